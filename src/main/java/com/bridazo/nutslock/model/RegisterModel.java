/*
 * Handles sign-up and password change through the app's protocol API. On success, signup saves the
 * returned SESSION, writes uid and sid to the private userInfo preferences, notifies through
 * OnMessageResponse, and then queues a background Volley POST carrying uid, sid and the device
 * IMEI. modifyPassword shows a lazily created progress dialog, sends the old and new password with
 * the session id, and shows a toast when the status is not a success. Both callbacks record the
 * latest STATUS in responseStatus before checking it.
 */
package com.bridazo.nutslock.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.miberia.framework.model.BaseModel;
import com.external.androidquery.callback.AjaxStatus;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.VolleyManager;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.nopquery.EMPTY;
import com.bridazo.nutslock.nopquery.NopCallbackObject;
import com.bridazo.nutslock.protocol.SESSION;
import com.bridazo.nutslock.protocol.SIGNUPFILEDS;
import com.bridazo.nutslock.protocol.STATUS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterModel extends BaseModel {
	private SharedPreferences shared;//手机本地保存用户信息的Sp
	/**
	 * Created once in the constructor and reused for every write.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * Overwritten at the start of each callback, including failed ones, so it always holds the
	 * latest outcome.
	 */
	public STATUS responseStatus;
	
	public RegisterModel(Context c) {
		super(c);
		shared = c.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
	}
	
	public ArrayList<SIGNUPFILEDS> signupfiledslist = new ArrayList<SIGNUPFILEDS>();
	public void signupFields(){
		
	}
	
	/**
	 * Sends name, password and email to the sign-up action.
	 */
	public void signup(String name,String password,String email,JSONArray field){
		NopCallbackObject<SESSION> callback = new NopCallbackObject<SESSION>(
				SESSION.class) {

			@Override
			protected void onException(String url, Exception e,
					JSONObject object, AjaxStatus status) {
			}

			// 返回结果
			@Override
			protected void onCompleted(String url, STATUS status,
					SESSION jsonModel, JSONObject object,
					AjaxStatus ajaxStatus) {
				responseStatus = status;
				if (status.succeed == 1) {
					jsonModel.save();
					editor.putString("uid", jsonModel.uid);
					editor.putString("sid", jsonModel.sid);
					// commit writes synchronously, so uid and sid are stored before listeners are
					// notified.
					editor.commit();
					try {
						// Notification happens before the extra Volley request is queued, so it
						// does not wait on that request.
						OnMessageResponse(url, object, ajaxStatus);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Volley后台发请求注册
					Map<String, String> params = new HashMap<String, String>();
					// The new account's uid is sent as cid and its sid as guid.
					params.put("cid", jsonModel.uid);
					params.put("guid", jsonModel.sid);
					params.put("imei", ShoujihApp.IMEI);
					JSONObject mJsonObject = new JSONObject(params);
					JsonObjectRequest jsObjRequest = new JsonObjectRequest(
							Request.Method.POST,
							"http://203.0.113.10:81/api/CustomerExtInfo?registe=true",
							mJsonObject,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									// The reply is only logged, and neither this outcome nor the
									// error affects the sign-up result.
									Log.e("response", response.toString());
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									Log.e("response", "error");
								}
							});
					VolleyManager.getInstance().getRequestQueue()
							.add(jsObjRequest);
				}
			}
		};

		callback.action(ProtocolConst.SIGNUP);
		callback.param("name", name);
		callback.param("password", password);
		callback.param("email", email);
		
		query.ajax(callback);
	}
	
	/**
	 * Created on the first password change using that call's Context, then reused.
	 */
	private ProgressDialog dialog;
	
	public void modifyPassword(Context c,String sessionId,String oldPassword,String newPassword){
		if(dialog==null){
			dialog = new ProgressDialog(c);
			dialog.setMessage(c.getResources().getString(R.string.wait));
		}
		dialog.show();
		NopCallbackObject<EMPTY> callback = new NopCallbackObject<EMPTY>(
				EMPTY.class) {

			@Override
			protected void onException(String url, Exception e,
					JSONObject object, AjaxStatus status) {
			}

			@Override
			protected void onCompleted(String url, STATUS status,
					EMPTY jsonModel, JSONObject object, AjaxStatus ajaxStatus) {
				// Dismissed before the status check, so it closes on both outcomes.
				dialog.dismiss();
				responseStatus = status;
				if (status.succeed == 1) {
					try {
						OnMessageResponse(url, object, ajaxStatus);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					// Shown through the static ShoujihApp.mContext rather than the Context passed
					// in. No notification is sent on this path.
					Common.showToast(ShoujihApp.mContext, "修改失败");
				}
			}
		};

		callback.action(ProtocolConst.MODIFY_PASSWORD);
		callback.param("sessionid", sessionId);
		callback.param("old_password", oldPassword);
		callback.param("new_password", newPassword);
		query.ajax(callback);
	}
}
