package com.bridazo.nutslock.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.miberia.framework.activity.BaseActivity;
import com.miberia.framework.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.model.RegisterModel;
import com.bridazo.nutslock.protocol.SESSION;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册：用户名、邮箱、两次密码，经RegisterModel.signup注册；用户名是手机号时先经SmsCodeValidateActivity验证。成功后已处于登录状态，以RESULT_OK返回。
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

	private EditText nameEt;
	private EditText emailEt;
	private EditText passwordEt;
	private EditText password2Et;
	private RegisterModel registerModel;
	private static final int REQUEST_CODE_VALIDATE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);
		((Button) findViewById(R.id.title_back)).setText(R.string.register_title);

		nameEt = (EditText) findViewById(R.id.register_name);
		emailEt = (EditText) findViewById(R.id.register_email);
		passwordEt = (EditText) findViewById(R.id.register_password);
		password2Et = (EditText) findViewById(R.id.register_password2);
		findViewById(R.id.register_commit).setOnClickListener(this);

		registerModel = new RegisterModel(this);
		registerModel.addResponseListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_commit:
			String name = nameEt.getText().toString().trim();
			String email = emailEt.getText().toString().trim();
			String password = passwordEt.getText().toString();
			String password2 = password2Et.getText().toString();
			if (TextUtils.isEmpty(name)) {
				Common.showToast(this, R.string.user_name_cannot_be_empty);
				return;
			}
			if (TextUtils.isEmpty(email)) {
				Common.showToast(this, R.string.email_cannot_be_empty);
				return;
			}
			if (TextUtils.isEmpty(password)) {
				Common.showToast(this, R.string.password_cannot_be_empty);
				return;
			}
			if (!password.equals(password2)) {
				Common.showToast(this, R.string.password_not_match);
				return;
			}
			// 用户名是手机号时先发验证码，验证通过后再注册
			if (BindMobilePhoneActivity.isPhoneNumber(name)) {
				String register = SmsCodeValidateActivity.FunctionType.Register.toString();
				BindMobilePhoneActivity.sendValidateCode(this, name, register);
				Intent intent = new Intent(this, SmsCodeValidateActivity.class);
				intent.putExtra("FunctionType", register);
				startActivityForResult(intent, REQUEST_CODE_VALIDATE);
				return;
			}
			signup();
			break;
		}
	}

	private void signup() {
		// 注册没有附加字段
		registerModel.signup(nameEt.getText().toString().trim(), passwordEt.getText().toString(),
				emailEt.getText().toString().trim(), new JSONArray());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_VALIDATE && resultCode == RESULT_OK) {
			signup();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.SIGNUP) && registerModel.responseStatus.succeed == 1) {
			// RegisterModel已把uid、sid存进userInfo，这里让SESSION也用上新账号
			SharedPreferences shared = getSharedPreferences("userInfo", 0);
			SESSION.getInstance().uid = shared.getString("uid", "");
			SESSION.getInstance().sid = shared.getString("sid", "");
			Common.showToast(this, R.string.register_success);
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	public void back$Click(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		registerModel.removeResponseListener(this);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}
}
