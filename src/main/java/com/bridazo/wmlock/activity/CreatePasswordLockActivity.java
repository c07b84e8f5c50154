/*
 * Two-step setup screen for a four-digit numeric lock password. A twelve-cell GridView keypad
 * (digits 1–9, clear, 0, delete) edits the password string through changePasswrod,
 * cleanAllPassword and deletePassword. Each edit refreshes the four indicator images via
 * setHideImageView. In SETTING_PASSWORD mode the confirm button copies the entry into fBuffer,
 * clears it and switches to SURE_SETTING_PASSWORD. In that confirm mode, a match saves the
 * password under "numberlock_key" through NumberLockShare, clears the other lock keys and
 * finishes; a mismatch only clears the entry. The activity stays in ShoujihApp.unLockList from
 * onCreate to onDestroy.
 */
package com.bridazo.wmlock.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.bridazo.wmlock.MyConstants;
import com.bridazo.wmlock.utils.NumberLockShare;

@SuppressWarnings("deprecation")
public class CreatePasswordLockActivity extends Activity implements View.OnClickListener {

	/**
	 * 用于输入密码的GridView
	 */
	GridView dcMyGameMyGridView;
	LinearLayout showNumberLayout;

	/**
	 * 用于加载数字按键布局
	 */
	LayoutInflater mInflater;

	private TextView tv_titlePassword;

	private Button btn_surePassword;

	private ImageView iv_password_indicator1;

	private ImageView iv_password_indicator2;

	private ImageView iv_password_indicator3;

	private ImageView iv_password_indicator4;

	/**
	 * Digits typed so far. changePasswrod refuses to add a digit once four are present, so its
	 * length stays between 0 and 4.
	 */
	private String password = "";

	/**
	 * Filled in initView from the first four children of R.id.llayout, so that layout must have at
	 * least four ImageView children.
	 */
	private ImageView[] imgs = new ImageView[4];

	private Button btn_canclePassword;
	private NumberLockShare numberLockShare;


	/**
	 * 数字按键图片，下标9为数字0
	 */
	private int[] phoneNumberImgs = new int[] { R.drawable.selector_password_button1, R.drawable.selector_password_button2,
			R.drawable.selector_password_button3, R.drawable.selector_password_button4, R.drawable.selector_password_button5,
			R.drawable.selector_password_button6, R.drawable.selector_password_button7, R.drawable.selector_password_button8,
			R.drawable.selector_password_button9, R.drawable.selector_password_button0, };

	/**
	 * 用于将第一次输入的密码暂存
	 * 最后将输入密码进行比较
	 */
	private StringBuffer fBuffer = new StringBuffer();

	/**
	 * 0 第一次输入密码 <br />
	 * 2 确认密码
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_passwordlock);
		ShoujihApp shoujihApp = (ShoujihApp) getApplication();
		shoujihApp.unLockList.add(this);
		type = getIntent().getIntExtra("type", 0);
		initView();
	}

	private void initView() {
		mInflater = LayoutInflater.from(this);
		tv_titlePassword = (TextView) findViewById(R.id.tv_titlePassword);
		tv_titlePassword.setText("请选择密码");
		/**设置密码数字的小图片*/
		iv_password_indicator1 = (ImageView) findViewById(R.id.iv_password_indicator1);
		iv_password_indicator2 = (ImageView) findViewById(R.id.iv_password_indicator2);
		iv_password_indicator3 = (ImageView) findViewById(R.id.iv_password_indicator3);
		iv_password_indicator4 = (ImageView) findViewById(R.id.iv_password_indicator4);
		iv_password_indicator1.setBackgroundResource(R.drawable.page_indicator_bg);
		iv_password_indicator2.setBackgroundResource(R.drawable.page_indicator_bg);
		iv_password_indicator3.setBackgroundResource(R.drawable.page_indicator_bg);
		iv_password_indicator4.setBackgroundResource(R.drawable.page_indicator_bg);


		showNumberLayout = (LinearLayout) findViewById(R.id.llayout);
		for (int i = 0; i < 4; i++) {
			imgs[i] = (ImageView) showNumberLayout.getChildAt(i);
			imgs[i].setEnabled(true);
			imgs[i].setTag(i);
		}
		// The password is empty at this point, so this enables all four indicators.
		setHideImageView();
		dcMyGameMyGridView = (GridView) findViewById(R.id.phone_number);
		// A transparent selector hides the grid's default press highlight; the key drawables
		// provide their own pressed look.
		dcMyGameMyGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		PhoneNumberAdapter phoneNumberAdapter = new PhoneNumberAdapter();
		dcMyGameMyGridView.setAdapter(phoneNumberAdapter);
		dcMyGameMyGridView.setOnItemClickListener(new PhoneNumberItemClickListener());

		btn_surePassword = (Button) findViewById(R.id.btn_surePassword);
		btn_canclePassword = (Button) findViewById(R.id.btn_canclePassword);
		btn_surePassword.setOnClickListener(this);
		btn_canclePassword.setOnClickListener(this);
		// The confirm button is not disabled here, but its handler checks for four digits, so an
		// early tap only shows a toast.
		btn_surePassword.setVisibility(View.VISIBLE);
		btn_canclePassword.setVisibility(View.VISIBLE);
		
		//初始化SharedPreferences对象
		numberLockShare = NumberLockShare.getInstance().initSharedPreferences(this);
	}

	/**
	 * 修改密码并设置图像
	 */
	private void changePasswrod(String number) {
		// The password is built by concatenation. For example, "123" plus "4" gives "1234", which
		// reaches length 4 and enables the confirm button with white text.
		String passwordString = getPassword();
		if (!TextUtils.isEmpty(passwordString) && passwordString.length() >= 4) {
			Toast.makeText(CreatePasswordLockActivity.this, "密码已为4位", Toast.LENGTH_SHORT).show();
			return;
		}
		setPassword(passwordString + number);
		setHideImageView();
		// The button is only ever enabled here. It is disabled again only when the first entry
		// moves to the confirm step.
		if (getPassword().length() == 4) {
			btn_surePassword.setEnabled(true);
			int color_white = getResources().getColor(R.color.lock_white);
			btn_surePassword.setTextColor(color_white);
		}
	}

	/**
	 * 删除最后一位密码
	 */
	private void deletePassword() {
		String passwordString = getPassword();
		// For a non-null string this is just an emptiness test. Returning early avoids
		// substring(0, -1), which would throw.
		if (TextUtils.isEmpty(passwordString) && passwordString.length() <= 0) {
			Toast.makeText(CreatePasswordLockActivity.this, "密码已清空", Toast.LENGTH_SHORT).show();
			return;
		}
		// The last digit is dropped, so "12" becomes "1".
		setPassword(passwordString.substring(0, passwordString.length() - 1));
		setHideImageView();
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 按已输入位数更新密码指示图片
	 */
	public void setHideImageView() {
		// Indicators for typed digits are disabled and the rest enabled. With length 3, imgs[0..2]
		// are disabled and the second loop runs once to enable imgs[3].
		int length = this.getPassword().length();
		for (int i = 0; i < length; i++) {
			imgs[i].setEnabled(false);
		}
		for (int i = 0; i < 4 - length; i++) {
			imgs[3 - i].setEnabled(true);
		}
	}

	/**
	 * 清空已输入的密码
	 */
	public void cleanAllPassword() {
		this.setPassword("");
		setHideImageView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_surePassword: {
				String passwordString = getPassword();
				// Both steps need exactly four digits; changePasswrod caps the length at four.
				if (passwordString.length() < 4) {
					Toast.makeText(this, "密码不足4位", Toast.LENGTH_SHORT).show();
					return;
				}
				if (type == MyConstants.SETTING_PASSWORD) {
					tv_titlePassword.setText("确认密码");
					fBuffer.append(getPassword());
					cleanAllPassword();
					type = MyConstants.SURE_SETTING_PASSWORD;
					// Graying out the button forces the user to type four new digits before
					// confirming.
					btn_surePassword.setEnabled(false);
					int color_gray = getResources().getColor(R.color.lock_gray);
					btn_surePassword.setTextColor(color_gray);
				} else if (type == MyConstants.SURE_SETTING_PASSWORD) {
					// The second entry must equal the first entry held in fBuffer.
					if (getPassword().equals(fBuffer.toString())) {
						showToastMsg(getString(R.string.setting_pwd_success));
						//密码设置成功，存储数字锁密码
						numberLockShare.writeString("numberlock_key",fBuffer.toString());
						//清空各个锁类型
						numberLockShare.clearString("gesturelock_key","");
						numberLockShare.clearString("camera_key","");
						numberLockShare.clearString("set_key","");
						numberLockShare.clearString("calculator_key","");
						numberLockShare.clearString("alarmClock_key","");
						numberLockShare.clearString("weixin_key","");
						numberLockShare.clearString("sms_key","");
						numberLockShare.clearString("call_key","");
						numberLockShare.clearString("zhixun_key","");
						numberLockShare.clearString("upload_key","");
						numberLockShare.clearString("flymode_key","");
						numberLockShare.clearString("tuiguang_key","");
						numberLockShare.clearString("down_key","");
						numberLockShare.clearString("share_key","");
						numberLockShare.clearString("app_key","");
						numberLockShare.clearString("ad_key","");
						numberLockShare.clearString("tuku_key","");

						// Success is reported with RESULT_CANCELED, the same code as a plain
						// finish. A caller can tell the two apart only by reading the stored
						// "numberlock_key".
						setResult(RESULT_CANCELED);
						finish();
					} else {
						showToastMsg(getString(R.string.not_equals));
						// Only the current entry is cleared. The screen stays in confirm mode and
						// the first password is kept.
						cleanAllPassword();
					}
				}
				break;
			}
			case R.id.btn_canclePassword:
				// Cancel sets no result, so the caller receives the default RESULT_CANCELED and
				// nothing is stored.
				finish();
				break;
		}
	}

	/**
	 * 自定义提示消息
	 */
	private void showToastMsg(final String text) {
		Toast.makeText(CreatePasswordLockActivity.this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * GridView点击事件
	 * 用于输入密码
	 */
	private class PhoneNumberItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// Positions 0–8 type digits 1–9, 9 clears all, 10 types 0 and 11 deletes one digit;
			// this must match the cell order in PhoneNumberAdapter.getView.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp shoujihApp = (ShoujihApp) getApplication();
		shoujihApp.unLockList.remove(this);
	}

	/**
	 * 设置GridView显示内容
	 *
	 */
	@SuppressLint( "InflateParams")
	private class PhoneNumberAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Twelve cells: nine digit keys, clear, 0 and delete.
			return 12;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup arg2) {
			// Every call inflates a new view and ignores the recycled contentView, so each cell
			// always gets the layout its position needs.
			if (position < 9) {
				contentView = mInflater.inflate(R.layout.phone_number_layout, null);
				ImageView imageView = (ImageView) contentView.findViewById(R.id.phone_number_view);
				imageView.setImageResource(phoneNumberImgs[position]);
			} else if (position == 9) {
				contentView = mInflater.inflate(R.layout.phone_number_text_layout, null);
				TextView infoTextView = (TextView) contentView.findViewById(R.id.phone_number_info);
				infoTextView.setText("清除");
				infoTextView.setTextSize(14);
			} else if (position == 10) {
				contentView = mInflater.inflate(R.layout.phone_number_layout, null);
				ImageView imageView = (ImageView) contentView.findViewById(R.id.phone_number_view);
				imageView.setImageResource(phoneNumberImgs[9]);
			} else if (position == 11) {
				contentView = mInflater.inflate(R.layout.phone_number_text_layout, null);
				TextView infoTextView = (TextView) contentView.findViewById(R.id.phone_number_info);
				infoTextView.setText("删除");
				infoTextView.setTextSize(14);
			}
			return contentView;
		}
	}
}
