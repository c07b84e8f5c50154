package com.bridazo.wmlock.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.wmlock.utils.NumberLockShare;
import com.bridazo.wmlock.view.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置图案密码：同一图案画两次，一致后用LockPatternUtils保存，写入gesturelock_key并清除数字密码，
 * 以结果码1返回LockSetModeActivity。
 */
public class CreateGestureActivity extends Activity implements View.OnClickListener {

	private LockPatternView mLockPatternView;
	private TextView mHeadTextView;
	private TextView tv_cancle;
	private int mHeadTextColor;
	/**
	 * 第一次画的图案，为null时表示还在第一步
	 */
	private List<LockPatternView.Cell> mChosenPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_creategesture);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);

		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_create_text);
		mHeadTextView.setText("请绘制手势密码");
		mHeadTextColor = mHeadTextView.getCurrentTextColor();
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);
		tv_cancle = (TextView) findViewById(R.id.gesturepwd_create_cancle);
		tv_cancle.setOnClickListener(this);
	}

	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

		public void onPatternStart() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern == null) {
				return;
			}
			if (pattern.size() < 4) {
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				mHeadTextView.setText("至少连接4个点，请重新绘制");
				mHeadTextView.setTextColor(Color.RED);
				mLockPatternView.postDelayed(mClearPatternRunnable, 1000);
				return;
			}
			if (mChosenPattern == null) {
				// 第一次：记下图案，等待确认
				mChosenPattern = new ArrayList<LockPatternView.Cell>(pattern);
				mHeadTextView.setText("请再次绘制手势密码");
				mHeadTextView.setTextColor(mHeadTextColor);
				mLockPatternView.clearPattern();
			} else if (samePattern(mChosenPattern, pattern)) {
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
				ShoujihApp.getLockInstance().getLockPatternUtils().saveLockPattern(mChosenPattern);
				NumberLockShare numberLockShare = NumberLockShare.getInstance().initSharedPreferences(CreateGestureActivity.this);
				numberLockShare.writeString("gesturelock_key", "gesturelock");
				numberLockShare.clearString("numberlock_key", "");
				Toast.makeText(CreateGestureActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
				setResult(1);
				finish();
			} else {
				// 不一致时只重画确认这一次，第一次的图案保留
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				mHeadTextView.setText("与第一次绘制的不一致，请重新绘制");
				mHeadTextView.setTextColor(Color.RED);
				mLockPatternView.postDelayed(mClearPatternRunnable, 1000);
			}
		}
	};

	private static boolean samePattern(List<LockPatternView.Cell> a, List<LockPatternView.Cell> b) {
		if (a.size() != b.size()) {
			return false;
		}
		for (int i = 0; i < a.size(); i++) {
			if (a.get(i).getRow() != b.get(i).getRow() || a.get(i).getColumn() != b.get(i).getColumn()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gesturepwd_create_cancle:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}
}
