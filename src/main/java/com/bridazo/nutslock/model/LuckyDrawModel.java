/*
 * Requests lucky-draw data from the server and keeps the parsed results in public lists for
 * callers to read. Each fetch method clears its target list, builds a NopCallbackArray for one
 * protocol action carrying the session id, sends it through the inherited query, and then may show
 * the one shared progress dialog. The callback dismisses that dialog, fills the list when the
 * status reports success and reports through OnMessageResponse. Callers should read the lists
 * after that report arrives, not right after the call returns.
 */
package com.bridazo.nutslock.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.miberia.framework.model.BaseModel;
import com.external.androidquery.callback.AjaxStatus;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.nopquery.EMPTY;
import com.bridazo.nutslock.nopquery.NopCallbackArray;
import com.bridazo.nutslock.protocol.LUCKYDRAW;
import com.bridazo.nutslock.protocol.LUCKYDRAWCategory;
import com.bridazo.nutslock.protocol.STATUS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckyDrawModel extends BaseModel {

	/**
	 * A single progress dialog is shared by all four requests. It is built once with the first
	 * context it receives and then reused, so overlapping requests show and dismiss the same
	 * window.
	 */
	private ProgressDialog dialog;
	
	/**
	 * Each list is cleared when its request is sent and filled only when the response reports
	 * succeed == 1, so between those points it reads as empty. Categories come from
	 * fetchLuckyDraws, history from fetchLuckyDrawsHistory and draw results from
	 * fetchLuckyDrawResult.
	 */
	public List<LUCKYDRAWCategory> luckyDrawCategoryList = new ArrayList<LUCKYDRAWCategory>();
	public List<LUCKYDRAW> luckyDrawHistoryList = new ArrayList<LUCKYDRAW>();
	public List<LUCKYDRAW> luckyDrawList = new ArrayList<LUCKYDRAW>();
	public String rootpath;
	String pkName;
	
	public LuckyDrawModel(Context context) {
		super(context);
	}

	public void fetchLuckyDraws(final Context context){
		// Nothing is cleared, requested or shown when no user is logged in.
		if(ShoujihApp.isLogined()){
			luckyDrawCategoryList.clear();
			NopCallbackArray<LUCKYDRAWCategory> callback = new NopCallbackArray<LUCKYDRAWCategory>(LUCKYDRAWCategory.class) {
				
				@Override
				protected void onException(String url, Exception e, JSONObject json,
						AjaxStatus status) {
					
				}
				
				@Override
				protected void onCompleted(String url, STATUS status, List<LUCKYDRAWCategory> jsonModelList,
						JSONObject json, AjaxStatus ajaxStatus) {
					// The dialog is dismissed before the status check, so it closes on failed
					// responses too.
					if(dialog !=null && dialog.isShowing()){
						dialog.dismiss();
					}
					// Listeners are told only on success here, unlike the history and result
					// requests, which report every completion.
					if (status.succeed == 1) {
						luckyDrawCategoryList.addAll(jsonModelList);
						try {
							OnMessageResponse(url, json, ajaxStatus);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			};
			// The request is sent before the dialog is shown, and the callback dismisses the
			// dialog only if it is showing at that moment.
			callback.action(ProtocolConst.LUCKYDRAW_LIST_ACTION);
			callback.param("sessionid", ShoujihApp.getSid());
			query.ajax(callback);
			// The dialog keeps the context passed in by the first caller; later calls reuse it.
			// NotifyService also fetches here, and a Service has no window to show a dialog on.
			if (context instanceof Activity) {
				if(dialog==null){
					dialog=new ProgressDialog(context);
					dialog.setMessage(context.getResources().getString(R.string.wait));
				}
				dialog.show();
			}
		}
	}
	
	public void fetchLuckyDrawsHistory(final Context context){
			luckyDrawHistoryList.clear();
			NopCallbackArray<LUCKYDRAW> callback = new NopCallbackArray<LUCKYDRAW>(LUCKYDRAW.class) {
				
				@Override
				protected void onException(String url, Exception e, JSONObject json,
						AjaxStatus status) {
					
				}
				
				@Override
				protected void onCompleted(String url, STATUS status, List<LUCKYDRAW> jsonModelList,
						JSONObject json, AjaxStatus ajaxStatus) {
					if(dialog !=null && dialog.isShowing()){
						dialog.dismiss();
					}
					if (status.succeed == 1) {
						luckyDrawHistoryList.addAll(jsonModelList);
					}
					// This is called whatever the status, so listeners are told of failed
					// responses as well.
					try {
						OnMessageResponse(url, json, ajaxStatus);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			callback.action(ProtocolConst.LUCKYDRAW_HISTORY_ACTION);
			callback.param("sessionid", ShoujihApp.getSid());
			query.ajax(callback);
			if(dialog==null){
				dialog=new ProgressDialog(context);
				dialog.setMessage(context.getResources().getString(R.string.wait));
			}
			dialog.show();
	}
	/**
	 * 抽奖结果
	 * @param context
	 */
	public void fetchLuckyDrawResult(int lotteryid, int times, final Context context){
		luckyDrawList.clear();
		NopCallbackArray<LUCKYDRAW> callback = new NopCallbackArray<LUCKYDRAW>(LUCKYDRAW.class) {
			
			@Override
			protected void onException(String url, Exception e, JSONObject json,
					AjaxStatus status) {
				
			}
			
			@Override
			protected void onCompleted(String url, STATUS status, List<LUCKYDRAW> jsonModelList,
					JSONObject json, AjaxStatus ajaxStatus) {
				if(dialog !=null && dialog.isShowing()){
					dialog.dismiss();
				}
				if (status.succeed == 1) {
					luckyDrawList.addAll(jsonModelList);
				}
				try {
					OnMessageResponse(url, json, ajaxStatus);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		callback.action(ProtocolConst.LUCKYDRAW_RESULT_ACTION);
		callback.param("sessionid", ShoujihApp.getSid());
		// Both arguments go to the server as given, with no range check here.
		callback.param("lotteryid",lotteryid);
		callback.param("times",times);
		query.ajax(callback);
		if(dialog==null){
			dialog=new ProgressDialog(context);
			dialog.setMessage(context.getResources().getString(R.string.wait));
		}
		dialog.show();
}
	
	/**
	 * 红包领取
	 * @param luckyId
	 * @param context
	 */
	public void takeAwayDraw(int luckyId, final Context context){
		// Claims one draw by id. The response carries no data, so nothing is stored and success is
		// signalled only through OnMessageResponse.
		NopCallbackArray<EMPTY> callback = new NopCallbackArray<EMPTY>(EMPTY.class) {
			
			@Override
			protected void onException(String url, Exception e, JSONObject json,
					AjaxStatus status) {
				
			}
			
			@Override
			protected void onCompleted(String url, STATUS status, List<EMPTY> jsonModelList,
					JSONObject json, AjaxStatus ajaxStatus) {
				if(dialog !=null && dialog.isShowing()){
					dialog.dismiss();
				}
				if (status.succeed == 1) {
					try {
						OnMessageResponse(url, json, ajaxStatus);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		callback.action(ProtocolConst.LUCKYDRAW_GETPRIZE_ACTION);
		callback.param("sessionid", ShoujihApp.getSid());
		callback.param("drawid",luckyId);
		query.ajax(callback);
		if(dialog==null){
			dialog=new ProgressDialog(context);
			dialog.setMessage(context.getResources().getString(R.string.wait));
		}
		dialog.show();
	}
}
