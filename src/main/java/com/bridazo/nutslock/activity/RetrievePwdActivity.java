package com.bridazo.nutslock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.miberia.framework.activity.BaseActivity;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.WebApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码：按手机号（短信验证码）或邮箱（邮件验证码）取得验证码，再凭验证码重置密码，成功后到GoLoginActivity去登录。
 */
public class RetrievePwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText edit_account;
	private EditText edit_code;
	private EditText edit_newPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrievepwd);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);
		((Button) findViewById(R.id.title_back)).setText(R.string.retrieve_password);
		edit_account = (EditText) findViewById(R.id.edit_account);
		edit_code = (EditText) findViewById(R.id.edit_code);
		edit_newPwd = (EditText) findViewById(R.id.edit_newPwd);
		findViewById(R.id.btn_getCode).setOnClickListener(this);
		findViewById(R.id.btn_resetPwd).setOnClickListener(this);
	}

	private boolean isEmail(String account) {
		return account.contains("@");
	}

	@Override
	public void onClick(View v) {
		String account = edit_account.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			Common.showToast(this, R.string.account_cannot_be_empty);
			return;
		}
		if (!isEmail(account) && !account.matches("1\\d{10}")) {
			Common.showToast(this, R.string.phone_invalid);
			return;
		}
		switch (v.getId()) {
		case R.id.btn_getCode:
			if (isEmail(account)) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("email", account);
				post(WebApi.PostGetCodeByEmail, map, getString(R.string.code_sent_email), false);
			} else {
				BindMobilePhoneActivity.sendValidateCode(this, account,
						SmsCodeValidateActivity.FunctionType.ForgotPwd.toString());
				Common.showToast(this, R.string.code_sent_phone);
			}
			break;
		case R.id.btn_resetPwd:
			String code = edit_code.getText().toString().trim();
			String password = edit_newPwd.getText().toString();
			if (TextUtils.isEmpty(code)) {
				Common.showToast(this, R.string.code_cannot_be_empty);
				return;
			}
			if (TextUtils.isEmpty(password)) {
				Common.showToast(this, R.string.password_cannot_be_empty);
				return;
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put(isEmail(account) ? "email" : "phone", account);
			map.put("code", code);
			map.put("password", password);
			post(WebApi.PostResetPwd, map, getString(R.string.reset_password_success), true);
			break;
		}
	}

	/**
	 * 服务端以{"code":0}表示成功，否则msg为原因
	 */
	private void post(String url, Map<String, String> map, final String successMsg, final boolean finishOnSuccess) {
		JSONObject params = new JSONObject(map);
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getInt("code") == 0) {
								Common.showToast(RetrievePwdActivity.this, successMsg);
								if (finishOnSuccess) {
									// 密码已重置，转到"去登录"页
									startActivity(new Intent(RetrievePwdActivity.this, GoLoginActivity.class));
									finish();
								}
							} else {
								Common.showToast(RetrievePwdActivity.this, response.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Common.showToast(RetrievePwdActivity.this, "服务端错误！");
					}
				});
		VolleyManager.getInstance().getRequestQueue().add(jsObjRequest);
	}

	public void back$Click(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.remove(this);
	}
}
