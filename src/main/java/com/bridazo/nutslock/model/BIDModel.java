/*
 * Loads auction goods, auction history and single auction details, and submits bids, each as an
 * asynchronous request carrying the session id from ShoujihApp.getSid(). Results go into public
 * fields and the raw JSON is then passed to OnMessageResponse. All four methods use one shared
 * progress dialog field. The two list fetches create it lazily from their context argument, show
 * it themselves and dismiss it in onCompleted. fetchBidDetail and commitBid replace it with a new
 * dialog on mContext and hand it to query.progress.
 */
package com.bridazo.nutslock.model;

import android.content.Context;

import com.miberia.framework.model.BaseModel;
import com.external.androidquery.callback.AjaxStatus;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.component.CustomProgressDialog;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.nopquery.EMPTY;
import com.bridazo.nutslock.nopquery.NopCallbackArray;
import com.bridazo.nutslock.nopquery.NopCallbackObject;
import com.bridazo.nutslock.protocol.BIDGOODS;
import com.bridazo.nutslock.protocol.STATUS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BIDModel extends BaseModel {

	public BIDModel(Context context) {
		super(context);
	}

	/**
	 * Filled by fetchPaimaiGoods; emptied at each call and refilled only on a successful reply.
	 */
	public List<BIDGOODS> paimaiGoodsList = new ArrayList<BIDGOODS>();
	public List<BIDGOODS> paimaiHistoryList = new ArrayList<BIDGOODS>();
	/**
	 * Set by fetchBidDetail only when the status is present, reports success, and a model was
	 * parsed.
	 */
	public BIDGOODS bidDetail;

	/**
	 * Reused once created. After fetchBidDetail or commitBid has run, the list fetches show the
	 * dialog those methods built on mContext instead of building one on their own context
	 * argument.
	 */
	private CustomProgressDialog dialog;

	public void fetchPaimaiGoods(Context context) {

		if (dialog == null) {
			dialog = new CustomProgressDialog(context);
			dialog.setMessage(context.getResources().getString(R.string.wait));
		}
		boolean b = ShoujihApp.sharepre.getBoolean("bid", true);
		if (b) {

		} else {
			dialog.show();
		}
		dialog.show();

		paimaiGoodsList.clear();
		NopCallbackArray<BIDGOODS> cbs = new NopCallbackArray<BIDGOODS>(
				BIDGOODS.class) {

			@Override
			protected void onException(String url, Exception e, JSONObject jo,
					AjaxStatus status) {
			}

			@Override
			protected void onCompleted(String url, STATUS status,
					List<BIDGOODS> jsonModelList, JSONObject jo,
					AjaxStatus ajaxStatus) {
				// Dismissed before the status check, so the dialog closes after a failed status as
				// well as after success.
				dialog.dismiss();
				if (status.succeed == 1) {
					paimaiGoodsList.addAll(jsonModelList);
				}
				try {
					OnMessageResponse(url, jo, ajaxStatus);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		cbs.action(ProtocolConst.BIDGOODS);
		String sid = ShoujihApp.getSid();
		cbs.param("sessionid", sid);

		// No query.progress here, because this method shows and dismisses the dialog itself.
		query.ajax(cbs);
	}

	public void fetchPaimaiHistroy(Context context) {
		if (dialog == null) {
			dialog = new CustomProgressDialog(context);
			dialog.setMessage(context.getResources().getString(R.string.wait));
		}
		dialog.show();

		paimaiHistoryList.clear();
		NopCallbackArray<BIDGOODS> cbs = new NopCallbackArray<BIDGOODS>(
				BIDGOODS.class) {

			@Override
			protected void onException(String url, Exception e, JSONObject jo,
					AjaxStatus status) {
				try {
					OnMessageResponse(url, jo, status);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

			@Override
			protected void onCompleted(String url, STATUS status,
					List<BIDGOODS> jsonModelList, JSONObject jo,
					AjaxStatus ajaxStatus) {

				Common.log("bid history onCompleted = " + jo);
				dialog.dismiss();
				// Unlike the goods list, history notifies listeners here only on success; a failed
				// request notifies them from onException.
				if (status.succeed == 1) {
					paimaiHistoryList.addAll(jsonModelList);
					try {
						OnMessageResponse(url, jo, ajaxStatus);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		cbs.action(ProtocolConst.BIDHISTORY);
		String sid = ShoujihApp.getSid();
		cbs.param("sessionid", sid);
		query.ajax(cbs);
	}

	public void fetchBidDetail(int id) {

		NopCallbackObject<BIDGOODS> cbs = new NopCallbackObject<BIDGOODS>(
				BIDGOODS.class) {

			@Override
			protected void onException(String url, Exception e, JSONObject jo,
					AjaxStatus status) {
				try {
					OnMessageResponse(url, jo, status);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

			@Override
			protected void onCompleted(String url, STATUS status,
					BIDGOODS jsonModel, JSONObject jo, AjaxStatus ajaxStatus) {

				// Both branches notify listeners. The split only decides whether bidDetail is
				// updated, and the null checks keep a missing status or model from throwing here.
				if (status != null && status.succeed == 1
						&& jsonModel != null) {
					bidDetail = jsonModel;
					try {
						OnMessageResponse(url, jo, ajaxStatus);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					try {
						OnMessageResponse(url, jo, ajaxStatus);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		cbs.action(ProtocolConst.BIDDETAIL).param("auctionid", id);
		cbs.param("sessionid", ShoujihApp.getSid());
		// A new dialog replaces the shared field on each call and is handed to query.progress for
		// this request.
		dialog = new CustomProgressDialog(mContext);
		dialog.setMessage("请稍后...");
		query.progress(dialog).ajax(cbs);

	}

	public void commitBid(int id, int point) {

		NopCallbackObject<EMPTY> cbs = new NopCallbackObject<EMPTY>(EMPTY.class) {

			@Override
			protected void onException(String url, Exception e, JSONObject jo,
					AjaxStatus status) {
			}

			@Override
			protected void onCompleted(String url, STATUS status,
					EMPTY jsonModel, JSONObject jo, AjaxStatus ajaxStatus) {

				// Listeners hear back only when status.succeed is 1; a failed status or an
				// exception leads to no call at all.
				if (status.succeed == 1) {
					try {
						OnMessageResponse(url, jo, ajaxStatus);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		};
		// point is sent under the integral key, together with the auction id and the session id.
		cbs.action(ProtocolConst.SETAUCTION).param("auctionid", id);
		cbs.param("integral", point).param("sessionid", ShoujihApp.getSid());

		dialog = new CustomProgressDialog(mContext);
		dialog.setMessage("请稍后...");
		query.progress(dialog).ajax(cbs);
	}
}
