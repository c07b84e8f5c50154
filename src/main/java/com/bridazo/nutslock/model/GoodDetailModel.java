package com.bridazo.nutslock.model;

import android.content.Context;

import com.miberia.framework.model.BaseModel;
import com.external.androidquery.callback.AjaxStatus;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.nopquery.EMPTY;
import com.bridazo.nutslock.nopquery.NopCallbackObject;
import com.bridazo.nutslock.protocol.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One goods item of the shop; collectCreate adds it to the user's collection.
 */
public class GoodDetailModel extends BaseModel {

	public int goodId;

	public GoodDetailModel(Context context) {
		super(context);
	}

	/**
	 * Collects the goods of model (its goodId) for the session's user.
	 */
	public void collectCreate(String sessionid, GoodDetailModel model) {
		NopCallbackObject<EMPTY> callback = new NopCallbackObject<EMPTY>(EMPTY.class) {

			@Override
			protected void onException(String url, Exception e, JSONObject jo, AjaxStatus status) {
			}

			@Override
			protected void onCompleted(String url, STATUS status, EMPTY jsonModel, JSONObject jo,
					AjaxStatus ajaxStatus) {
				if (status.succeed == 1) {
					try {
						OnMessageResponse(url, jo, ajaxStatus);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		callback.action(ProtocolConst.COLLECT_CREATE);
		callback.param("sessionid", sessionid);
		callback.param("goods_id", model.goodId);
		query.ajax(callback);
	}
}
