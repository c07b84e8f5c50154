/*
 * Reads the rebate offers for the current session and submits a rebate order. fetchRebates parses
 * the first object of the reply's data array into the long-lived rebateGood and then notifies
 * through OnMessageResponse. rebateCommit shows a progress dialog, sends the goods id, vendor name
 * and payment account, and reports the outcome to the user with toasts.
 */
package com.bridazo.nutslock.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.miberia.framework.model.BaseModel;
import com.external.androidquery.callback.AjaxStatus;
import com.talvelor.util.Common;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.nopquery.EMPTY;
import com.bridazo.nutslock.nopquery.NopCallbackObject;
import com.bridazo.nutslock.protocol.REBATEGOODS;
import com.bridazo.nutslock.protocol.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

public class DownModel extends BaseModel {

	/**
	 * Created lazily by rebateCommit on the first Activity passed in, and reused after that.
	 */
	private ProgressDialog dialog;

	/**
	 * Starts as an empty object, so readers never get null before the first fetch. Each successful
	 * fetch refills it in place, so adapters built over its rebateList see the new rebates.
	 */
	public REBATEGOODS rebateGood = new REBATEGOODS();

	public DownModel(Context context) {
		super(context);

	}

	public void fetchRebates(Context context) {

		// This fetch runs without a progress dialog.
		NopCallbackObject<REBATEGOODS> cbs = new NopCallbackObject<REBATEGOODS>(
				REBATEGOODS.class) {

			@Override
			protected void onException(String url, Exception e, JSONObject jo,
					AjaxStatus status) {
			}

			@Override
			protected void onCompleted(String url, STATUS status,
					REBATEGOODS jsonModel, JSONObject jo, AjaxStatus ajaxStatus) {

				// Only the first element of the data array is read. A failed status leaves the
				// previous rebates in place.
				if (status.succeed == 1) {
					try {
						rebateGood.rebateList.clear();
						rebateGood.fromJson(jo.optJSONArray("data")
								.optJSONObject(0));

						OnMessageResponse(url, jo, ajaxStatus);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		cbs.action(ProtocolConst.REBATE_ACTION);
		cbs.param("sessionid", ShoujihApp.getSid());
		query.ajax(cbs);
	}

	/**
	 * 返利
	 */
	public void rebateCommit(final Activity context, int goodsId,
			String goodName, String alipayAcount) {

		// Built once on the first Activity given; later calls show that same dialog even when
		// called from another Activity.
		if (dialog == null) {
			dialog = new ProgressDialog(context);
			dialog.setMessage(context.getResources().getString(R.string.wait));
		}
		dialog.show();

		NopCallbackObject<EMPTY> cbs = new NopCallbackObject<EMPTY>(EMPTY.class) {

			@Override
			protected void onException(String url, Exception e, JSONObject jo,
					AjaxStatus status) {
				Common.showToast(context, "订单失败，请重试");
			}

			@Override
			protected void onCompleted(String url, STATUS status,
					EMPTY jsonModel, JSONObject jo, AjaxStatus ajaxStatus) {

				dialog.dismiss();

				// On success the Activity is finished before listeners are notified. On failure
				// the server's error_desc is shown as a toast and listeners are not called.
				if (status.succeed == 1) {
					Common.showToast(context, "订单成功，等待发货...");
					context.finish();

					try {
						OnMessageResponse(url, jo, ajaxStatus);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Common.showToast(context, status.error_desc);

				}
			}
		};
		cbs.action(ProtocolConst.REBATE_COMMIT_ACTION);
		// goodName is sent as vendorname and alipayAcount as paymentusername.
		cbs.param("sessionid", ShoujihApp.getSid())
				.param("goodsid", goodsId)
				.param("vendorname", goodName)
				.param("paymentusername", alipayAcount);
		query.ajax(cbs);
	}
}
