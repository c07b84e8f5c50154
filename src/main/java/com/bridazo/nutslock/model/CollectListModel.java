/*
 * Fetches a session's collected items one page at a time and deletes single entries. Both fetch
 * methods empty collectList before sending. Only when status.succeed is 1 do they refill it, build
 * a new PAGINATED from the reply's paginated object and notify through OnMessageResponse.
 * collectDelete sends its request and notifies only on success.
 */
package com.bridazo.nutslock.model;

import android.app.ProgressDialog;
import android.content.Context;

import com.miberia.framework.model.BaseModel;
import com.external.androidquery.callback.AjaxStatus;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.nopquery.EMPTY;
import com.bridazo.nutslock.nopquery.NopCallbackArray;
import com.bridazo.nutslock.nopquery.NopCallbackObject;
import com.bridazo.nutslock.protocol.COLLECT_LIST;
import com.bridazo.nutslock.protocol.PAGINATED;
import com.bridazo.nutslock.protocol.STATUS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectListModel extends BaseModel {

	public CollectListModel(Context context) {
		super(context);
	}

	public ArrayList<COLLECT_LIST> collectList = new ArrayList<COLLECT_LIST>();
	public PAGINATED paginated;

	/**
	 * Page size sent as PageSize and used to work out which page comes next.
	 */
	private static int PAGE_COUNT = 10;

	public void getCollectList(String sessionid) {

		collectList.clear();
		NopCallbackArray<COLLECT_LIST> cbs = new NopCallbackArray<COLLECT_LIST>(
				COLLECT_LIST.class) {

			@Override
			protected void onException(String url, Exception e, JSONObject jo,
					AjaxStatus status) {
			}

			@Override
			protected void onCompleted(String url, STATUS status,
					List<COLLECT_LIST> jsonModelList, JSONObject jo,
					AjaxStatus ajaxStatus) {

				// A failed status or an exception leaves collectList empty and paginated as
				// before, and listeners are not notified.
				if (status.succeed == 1) {
					try {
						collectList.addAll(jsonModelList);
						paginated = new PAGINATED();
						// optJSONObject returns null when the reply has no paginated key; fromJson
						// receives that value as it is.
						paginated.fromJson(jo.optJSONObject("paginated"));

						OnMessageResponse(url, jo, ajaxStatus);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		// The first fetch always asks for page 1.
		cbs.action(ProtocolConst.COLLECT_LIST).param("sessionid", sessionid)
				.param("PageIndex", 1).param("PageSize", PAGE_COUNT);

		ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("请稍后...");
		query.progress(progressDialog).ajax(cbs);
	}

	public void getCollectListMore(String sessionid) {

		// next page follows the items already loaded
		int pageIndex = (int) Math.ceil(collectList.size() * 1.0 / PAGE_COUNT) + 1;
		// The page index is computed from the current size before this clear. For example, 10
		// loaded items give ceil(1.0)+1 = 2, 15 give ceil(1.5)+1 = 3, and 0 give page 1. After the
		// clear the list holds only the page that comes back, not the earlier ones.
		collectList.clear();
		NopCallbackArray<COLLECT_LIST> cbs = new NopCallbackArray<COLLECT_LIST>(
				COLLECT_LIST.class) {

			@Override
			protected void onException(String url, Exception e, JSONObject jo,
					AjaxStatus status) {
			}

			@Override
			protected void onCompleted(String url, STATUS status,
					List<COLLECT_LIST> jsonModelList, JSONObject jo,
					AjaxStatus ajaxStatus) {
				if (status.succeed == 1) {
					try {
						collectList.addAll(jsonModelList);
						paginated = new PAGINATED();
						paginated.fromJson(jo.optJSONObject("paginated"));
						OnMessageResponse(url, jo, ajaxStatus);
					} catch (JSONException e) {
						e.printStackTrace();

					}
				}
			}
		};

		int pageCount = PAGE_COUNT;

		cbs.action(ProtocolConst.COLLECT_LIST).param("sessionid", sessionid)
				.param("PageIndex", pageIndex).param("PageSize", pageCount);

		ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("请稍后...");
		query.progress(progressDialog).ajax(cbs);
	}

	public void collectDelete(String sessionid, String rec_id) {

		NopCallbackObject<EMPTY> cbs = new NopCallbackObject<EMPTY>(EMPTY.class) {

			@Override
			protected void onException(String url, Exception e, JSONObject jo,
					AjaxStatus status) {
			}

			@Override
			protected void onCompleted(String url, STATUS status,
					EMPTY jsonModel, JSONObject jo, AjaxStatus ajaxStatus) {
				// Listeners hear back only when the delete succeeds. collectList is not changed
				// here, so callers refetch to see the removal.
				if (status.succeed == 1) {
					try {
						OnMessageResponse(url, jo, ajaxStatus);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		cbs.action(ProtocolConst.COLLECT_DELETE).param("sessionid", sessionid)
				.param("rec_id", rec_id);
		// new_num is always sent as 0 alongside the record id.
		cbs.param("new_num", 0);

		ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("请稍后...");
		query.progress(progressDialog).ajax(cbs);
	}
}
