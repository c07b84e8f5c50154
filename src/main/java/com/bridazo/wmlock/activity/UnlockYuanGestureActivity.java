package com.bridazo.wmlock.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.wmlock.view.LockPatternView;

import java.util.List;

/**
 * 修改解锁方式前先验证原图案密码，通过后打开LockSetModeActivity。
 */
public class UnlockYuanGestureActivity extends Activity implements View.OnClickListener {

	private LockPatternView mLockPatternView;
	private TextView mHeadTextView;
	private TextView gesturepwd_unlock_cancle;
	private Animation mShakeAnim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gesturepassword_unlock);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);

		// 没有保存的图案时无从验证，直接进入解锁方式设置
		if (!ShoujihApp.getLockInstance().getLockPatternUtils().savedPatternExists()) {
			openLockSetMode();
			return;
		}

		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		mLockPatternView.setOnPatternListener(mCheckPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);
		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		mHeadTextView.setText("请绘制原手势密码");
		mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		gesturepwd_unlock_cancle = (TextView) findViewById(R.id.gesturepwd_unlock_cancle);
		gesturepwd_unlock_cancle.setOnClickListener(this);
	}

	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	protected LockPatternView.OnPatternListener mCheckPatternListener = new LockPatternView.OnPatternListener() {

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
			if (ShoujihApp.getLockInstance().getLockPatternUtils().checkPattern(pattern)) {
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
				openLockSetMode();
			} else {
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				mHeadTextView.setText("密码错误，请重新绘制");
				mHeadTextView.setTextColor(Color.RED);
				mHeadTextView.startAnimation(mShakeAnim);
				mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
			}
		}
	};

	private void openLockSetMode() {
		Intent intent = new Intent(this, LockSetModeActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gesturepwd_unlock_cancle:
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
