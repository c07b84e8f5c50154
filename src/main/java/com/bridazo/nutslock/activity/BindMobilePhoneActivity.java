package com.bridazo.nutslock.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.miberia.framework.utils.InstallationLogHelper;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.WebApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机：输入手机号，发送验证码后到SmsCodeValidateActivity输入验证码完成绑定。
 */
public class BindMobilePhoneActivity extends Activity implements View.OnClickListener {

	private static final int REQUEST_CODE_VALIDATE = 1;

	/**
	 * 验证码发送记录（手机号、发送时间），SmsCodeValidateActivity按它计算重发倒计时
	 */
	private static SharedPreferences smsPreferences;

	private EditText edit_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindmobilephone);
		ShoujihApp app = (ShoujihApp) getApplication();
		app.unLockList.add(this);
		initSDK(this);
		((Button) findViewById(R.id.title_back)).setText(R.string.bind_phone);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		findViewById(R.id.btn_sendCode).setOnClickListener(this);
	}

	/**
	 * 打开验证码发送记录
	 */
	public static void initSDK(Context context) {
		smsPreferences = context.getApplicationContext().getSharedPreferences("sharesdk_sms", 0);
	}

	/**
	 * 发送验证码。先记下手机号和发送时间，调用方随后即可进入验证界面。
	 * @param functionType SmsCodeValidateActivity.FunctionType的名字
	 */
	public static void sendValidateCode(final Context context, String phone, String functionType) {
		initSDK(context);
		SharedPreferences.Editor editor = smsPreferences.edit();
		editor.putString("phone", phone);
		editor.putString("sendtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		editor.commit();

		// usageType：0 注册（号码未注册）、1 找回密码（账号已存在）、2 绑定手机（需登录，号码未绑定）
		int usageType = 0;
		if (SmsCodeValidateActivity.FunctionType.ForgotPwd.toString().equals(functionType)) {
			usageType = 1;
		} else if (SmsCodeValidateActivity.FunctionType.BindPhone.toString().equals(functionType)) {
			usageType = 2;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("zone", "86");
		map.put("usageType", String.valueOf(usageType));
		map.put("imei", InstallationLogHelper.getIMEI(context));
		map.put("cid", ShoujihApp.getUid());
		map.put("guid", ShoujihApp.getSid());
		JSONObject params = new JSONObject(map);
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, WebApi.PostSendSmsCode, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getInt("code") != 0) {
								Common.showToast(context, response.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Common.showToast(context, "服务端错误！");
					}
				});
		VolleyManager.getInstance().getRequestQueue().add(jsObjRequest);
	}

	/** 是否是手机号（1开头的11位数字） */
	public static boolean isPhoneNumber(String phone) {
		return phone.matches("1\\d{10}");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sendCode:
			final String phone = edit_phone.getText().toString().trim();
			if (!isPhoneNumber(phone)) {
				Common.showToast(this, R.string.phone_invalid);
				return;
			}
			new AlertDialog.Builder(this).setTitle("确认手机号码")
					.setMessage("我们将发送验证码短信到这个号码：" + SmsCodeValidateActivity.splitPhoneNum(phone))
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sendValidateCode(BindMobilePhoneActivity.this, phone,
									SmsCodeValidateActivity.FunctionType.BindPhone.toString());
							Intent intent = new Intent(BindMobilePhoneActivity.this, SmsCodeValidateActivity.class);
							intent.putExtra("FunctionType", SmsCodeValidateActivity.FunctionType.BindPhone.toString());
							startActivityForResult(intent, REQUEST_CODE_VALIDATE);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 绑定成功后回到个人信息，那里重新读取绑定的手机号
		if (requestCode == REQUEST_CODE_VALIDATE && resultCode == RESULT_OK) {
			finish();
		}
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
