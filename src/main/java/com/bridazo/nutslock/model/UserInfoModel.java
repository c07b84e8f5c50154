package com.bridazo.nutslock.model;

import android.content.Context;

import com.miberia.framework.model.BaseModel;
import com.external.androidquery.callback.AjaxStatus;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.component.CustomProgressDialog;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.nopquery.NopCallbackObject;
import com.bridazo.nutslock.protocol.STATUS;
import com.bridazo.nutslock.protocol.USER;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's account: name, level, points, cash and order counts. Each fetch also
 * brings the phone's point count in line with the server's.
 */
public class UserInfoModel extends BaseModel {

	public USER user;

	public UserInfoModel(Context context) {
		super(context);
	}

	/**
	 * showProgress shows a waiting dialog on context until the reply arrives.
	 */
	public void getUserInfo(String sessionid, Context context, boolean showProgress) {
		NopCallbackObject<USER> callback = new NopCallbackObject<USER>(USER.class) {

			@Override
			protected void onException(String url, Exception e, JSONObject jo, AjaxStatus status) {
			}

			@Override
			protected void onCompleted(String url, STATUS status, USER jsonModel, JSONObject jo,
					AjaxStatus ajaxStatus) {
				if (status.succeed == 1 && jsonModel != null) {
					user = jsonModel;
					ShoujihApp.replacePoint(user.currentPoint);
					try {
						OnMessageResponse(url, jo, ajaxStatus);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		callback.action(ProtocolConst.USERINFO);
		callback.param("sessionid", sessionid);
		if (showProgress) {
			CustomProgressDialog dialog = new CustomProgressDialog(context);
			dialog.setMessage(context.getResources().getString(R.string.hold_on));
			query.progress(dialog);
		}
		query.ajax(callback);
	}
}
