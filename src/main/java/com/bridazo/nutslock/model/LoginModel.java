package com.bridazo.nutslock.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.miberia.framework.model.BaseModel;
import com.external.androidquery.callback.AjaxStatus;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.component.CustomProgressDialog;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.nopquery.NopCallbackObject;
import com.bridazo.nutslock.protocol.SESSION;
import com.bridazo.nutslock.protocol.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the user in, with an account and password or with a third-party account. On success the
 * session's uid and sid are kept in the "userInfo" prefs, as after registration.
 */
public class LoginModel extends BaseModel {
	private SharedPreferences shared;//手机本地保存用户信息的Sp
	private SharedPreferences.Editor editor;
	public STATUS responseStatus;

	public LoginModel(Context c) {
		super(c);
		shared = c.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
	}

	public void login(Context context, String name, String password) {
		NopCallbackObject<SESSION> callback = createCallback(false);
		callback.action(ProtocolConst.SIGNIN);
		callback.param("name", name);
		callback.param("password", password);
		send(context, callback);
	}

	/**
	 * Signs in with the account of a sharing platform (its name, the user's name and id there);
	 * the server answers as for SIGNIN.
	 */
	public void thirdLogin(Context context, String platform, String userName, String userId) {
		NopCallbackObject<SESSION> callback = createCallback(true);
		callback.action(ProtocolConst.SIGNIN);
		callback.param("platform", platform);
		callback.param("name", userName);
		callback.param("openid", userId);
		send(context, callback);
	}

	private NopCallbackObject<SESSION> createCallback(final boolean isThird) {
		return new NopCallbackObject<SESSION>(SESSION.class) {

			@Override
			protected void onException(String url, Exception e, JSONObject object, AjaxStatus status) {
			}

			// 返回结果
			@Override
			protected void onCompleted(String url, STATUS status, SESSION jsonModel, JSONObject object,
					AjaxStatus ajaxStatus) {
				responseStatus = status;
				if (status.succeed == 1) {
					jsonModel.save();
					editor.putString("uid", jsonModel.uid);
					editor.putString("sid", jsonModel.sid);
					editor.putBoolean("isThird", isThird);
					editor.commit();
				}
				// The screen reads responseStatus, so it hears of failures too.
				try {
					OnMessageResponse(url, object, ajaxStatus);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	private void send(Context context, NopCallbackObject<SESSION> callback) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		dialog.setMessage(context.getResources().getString(R.string.hold_on));
		query.progress(dialog).ajax(callback);
	}
}
