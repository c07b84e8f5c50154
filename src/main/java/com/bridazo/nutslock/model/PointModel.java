/*
 * Loads the user's point history for display. Each fetch shows a shared progress dialog, clears
 * pointHisotryList, and requests POINT_HISTORY_ACTION with the session id taken from ShoujihApp.
 * The callback dismisses the dialog, keeps only entries with non-zero points, and then calls the
 * inherited OnMessageResponse. fetchMoneyHistory sends the same action and applies the same
 * filter, so both methods fill the same list.
 */
package com.bridazo.nutslock.model;

import android.app.ProgressDialog;
import android.content.Context;

import com.miberia.framework.model.BaseModel;
import com.external.androidquery.callback.AjaxStatus;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.nopquery.NopCallbackArray;
import com.bridazo.nutslock.protocol.POINTHISTORY;
import com.bridazo.nutslock.protocol.STATUS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PointModel extends BaseModel {

	
	/**
	 * Cleared at request time, so it is empty until a successful response is filtered into it.
	 */
	public List<POINTHISTORY> pointHisotryList = new ArrayList<POINTHISTORY>();
	
	public PointModel(Context c) {
		super(c);
	}
	/**
	 * Created on the first fetch using that call's Context, then reused for every later fetch.
	 */
	private ProgressDialog dialog;
	
	
	public void fetchPointHistory(Context c) {

		if(dialog==null){
			dialog = new ProgressDialog(c);
			dialog.setMessage(c.getResources().getString(R.string.wait));
		}
		dialog.show();
		pointHisotryList.clear();
		
		NopCallbackArray<POINTHISTORY> callback = new NopCallbackArray<POINTHISTORY>(
				POINTHISTORY.class) {

			@Override
			protected void onException(String url, Exception e,
					JSONObject object, AjaxStatus status) {
				
			}

			// 返回结果
			@Override
			protected void onCompleted(String url, STATUS status,
					List<POINTHISTORY> jsonModel, JSONObject object,
					AjaxStatus ajaxStatus) {
				// Dismissed before the status check, so the dialog also closes when the status is
				// not a success.
				dialog.dismiss();
				if (status.succeed == 1) {
					for (POINTHISTORY p : jsonModel) {
						// Drops zero-point rows. Entries with points 0, 5 and -3 leave 5 and -3 in
						// the list.
						if(p.points!=0){
							pointHisotryList.add(p);
						}						
					}
					try {
						OnMessageResponse(url, object, ajaxStatus);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		callback.action(ProtocolConst.POINT_HISTORY_ACTION);
		callback.param("sessionid", ShoujihApp.getSid());
		query.ajax(callback);
	}
	/**
	 * 拉取可提现记录
	 */
	public void fetchMoneyHistory(Context c) {
		// Same dialog handling and list clearing as fetchPointHistory.
		if(dialog==null){
			dialog = new ProgressDialog(c);
			dialog.setMessage(c.getResources().getString(R.string.wait));
		}
		dialog.show();
		pointHisotryList.clear();
		NopCallbackArray<POINTHISTORY> callback = new NopCallbackArray<POINTHISTORY>(
				POINTHISTORY.class) {

			@Override
			protected void onException(String url, Exception e,
					JSONObject object, AjaxStatus status) {
			}

			// 返回结果
			@Override
			protected void onCompleted(String url, STATUS status,
					List<POINTHISTORY> jsonModel, JSONObject object,
					AjaxStatus ajaxStatus) {
				dialog.dismiss();
				if (status.succeed == 1) {
					for (POINTHISTORY p : jsonModel) {
						if(p.points!=0){
							pointHisotryList.add(p);
						}
					}
					try {
						OnMessageResponse(url, object, ajaxStatus);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		callback.action(ProtocolConst.POINT_HISTORY_ACTION);
		callback.param("sessionid", ShoujihApp.getSid());
		query.ajax(callback);

	}
	

}
