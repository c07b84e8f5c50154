package com.bridazo.wmlock.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.wmlock.utils.NumberLockShare;

/**
 * 修改解锁方式前先输入原数字密码，正确后打开LockSetModeActivity。
 */
public class UnlockYuanPasswordActivity extends Activity implements View.OnClickListener {

	private LayoutInflater mInflater;
	private TextView tv_titlePassword;
	private Button btn_surePassword;
	private Button btn_canclePassword;
	private GridView dcMyGameMyGridView;
	private LinearLayout showNumberLayout;
	private ImageView[] imgs = new ImageView[4];
	private NumberLockShare numberLockShare;
	private String password = "";

	/**
	 * 数字按键图片，下标9为数字0
	 */
	private int[] phoneNumberImgs = new int[] { R.drawable.selector_password_button1, R.drawable.selector_password_button2,
			R.drawable.selector_password_button3, R.drawable.selector_password_button4, R.drawable.selector_password_button5,
			R.drawable.selector_password_button6, R.drawable.selector_password_button7, R.drawable.selector_password_button8,
			R.drawable.selector_password_button9, R.drawable.selector_password_button0, };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_passwordlock);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);
		initView();
	}

	private void initView() {
		mInflater = LayoutInflater.from(this);
		tv_titlePassword = (TextView) findViewById(R.id.tv_titlePassword);
		tv_titlePassword.setText("请输入原密码");
		((ImageView) findViewById(R.id.iv_password_indicator1)).setBackgroundResource(R.drawable.page_indicator_bg);
		((ImageView) findViewById(R.id.iv_password_indicator2)).setBackgroundResource(R.drawable.page_indicator_bg);
		((ImageView) findViewById(R.id.iv_password_indicator3)).setBackgroundResource(R.drawable.page_indicator_bg);
		((ImageView) findViewById(R.id.iv_password_indicator4)).setBackgroundResource(R.drawable.page_indicator_bg);

		showNumberLayout = (LinearLayout) findViewById(R.id.llayout);
		for (int i = 0; i < 4; i++) {
			imgs[i] = (ImageView) showNumberLayout.getChildAt(i);
		}
		setHideImageView();

		dcMyGameMyGridView = (GridView) findViewById(R.id.phone_number);
		dcMyGameMyGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		dcMyGameMyGridView.setAdapter(new PhoneNumberAdapter());
		dcMyGameMyGridView.setOnItemClickListener(new PhoneNumberItemClickListener());

		// 输满4位即校验，不需要确认按钮
		btn_surePassword = (Button) findViewById(R.id.btn_surePassword);
		btn_surePassword.setVisibility(View.GONE);
		btn_canclePassword = (Button) findViewById(R.id.btn_canclePassword);
		btn_canclePassword.setVisibility(View.VISIBLE);
		btn_canclePassword.setOnClickListener(this);

		numberLockShare = NumberLockShare.getInstance().initSharedPreferences(this);
	}

	private void changePasswrod(String number) {
		if (password.length() >= 4) {
			return;
		}
		password += number;
		setHideImageView();
		if (password.length() == 4) {
			if (password.equals(numberLockShare.readString("numberlock_key"))) {
				Intent intent = new Intent(this, LockSetModeActivity.class);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
				cleanAllPassword();
			}
		}
	}

	private void deletePassword() {
		if (password.length() == 0) {
			return;
		}
		password = password.substring(0, password.length() - 1);
		setHideImageView();
	}

	private void cleanAllPassword() {
		password = "";
		setHideImageView();
	}

	/**
	 * 已输入的位数对应的指示图不可用，其余可用
	 */
	private void setHideImageView() {
		for (int i = 0; i < 4; i++) {
			imgs[i].setEnabled(i >= password.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_canclePassword:
			finish();
			break;
		}
	}

	/**
	 * 位置0-8为数字1-9，9为清除，10为数字0，11为删除，与PhoneNumberAdapter一致
	 */
	private class PhoneNumberItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			if (position < 9) {
				changePasswrod(String.valueOf(position + 1));
			} else if (position == 9) {
				cleanAllPassword();
			} else if (position == 10) {
				changePasswrod("0");
			} else if (position == 11) {
				deletePassword();
			}
		}
	}

	@SuppressLint("InflateParams")
	private class PhoneNumberAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 12;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			if (position == 9 || position == 11) {
				contentView = mInflater.inflate(R.layout.phone_number_text_layout, null);
				TextView info = (TextView) contentView.findViewById(R.id.phone_number_info);
				info.setText(position == 9 ? "清除" : "删除");
			} else {
				contentView = mInflater.inflate(R.layout.phone_number_layout, null);
				ImageView imageView = (ImageView) contentView.findViewById(R.id.phone_number_view);
				imageView.setImageResource(phoneNumberImgs[position < 9 ? position : 9]);
			}
			return contentView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}
}
