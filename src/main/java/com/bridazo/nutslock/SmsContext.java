/*
 * Asks the server to send an SMS verification code for registration, password recovery or phone
 * binding. It posts a JSON body through the shared VolleyManager queue and passes the server's
 * reply to the caller's listener.
 */
package com.bridazo.nutslock;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talvelor.util.Common;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SmsContext {
	public enum CaptchaUsageType 
	{
		Register,//注册发送验证码
		RetrievePwd,//找回密码时发送验证码
		BindPhone//绑定手机时发送验证码
	}
	
	public static void sendCode(final Context context, String phone, CaptchaUsageType usageType, Response.Listener<JSONObject> listener)
	{
		Map<String,String> map=new HashMap<String,String>();
		map.put("account", phone);
		// Each purpose maps to a numeric usageType code: Register is 0, RetrievePwd is 1 and
		// BindPhone is 2; a null type sends only the account. Binding also sends the stored uid
		// and sid, and the sid falls back to the guest string when logged out.
		if(usageType == CaptchaUsageType.Register)
		{
			map.put("usageType", "0");
		}
		else if(usageType == CaptchaUsageType.RetrievePwd)
		{
			map.put("usageType", "1");
		}
		else if(usageType == CaptchaUsageType.BindPhone)
		{
			map.put("usageType", "2");
			map.put("cid", ShoujihApp.getUid());
			map.put("guid", ShoujihApp.getSid());
		}

		JSONObject params = new JSONObject(map);
		// Only a successful reply reaches the caller's listener; errors just show a toast on the
		// given context.
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, WebApi.PostSendSmsCode, params, listener, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Common.showToast(context, "服务端错误！");
			}
		});
		VolleyManager.getInstance().getRequestQueue().add(jsObjRequest);
	}
}
