/*
 * Loads the user's order list page by page and requests payment data for an order, keeping the
 * results in public fields. getOrder fetches the first page and replaces order_list. getOrderMore
 * derives the next page number from how many orders are already held and appends to the list. Both
 * show a progress dialog through the shared query, store pagination info in paginated and always
 * pass the response on through OnMessageResponse. orderPay stores the returned data string in
 * payHtml and reports only on success.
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
import com.bridazo.nutslock.protocol.EXPRESS;
import com.bridazo.nutslock.protocol.GOODORDER;
import com.bridazo.nutslock.protocol.PAGINATED;
import com.bridazo.nutslock.protocol.STATUS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderModel extends BaseModel {
	/**
	 * Holds the last pagination block parsed from a successful list response. It keeps its old
	 * value when a response has no such block.
	 */
	public PAGINATED paginated;
	private int pageIndex = 1;
	/**
	 * This page size is sent with each list request and is also used to derive the next page
	 * number.
	 */
	private int pageSize = 10;
	public List<GOODORDER> order_list = new ArrayList<GOODORDER>();
	public List<EXPRESS> express_list = new ArrayList<EXPRESS>();
	public String payHtml;

	public OrderModel(Context context) {
		super(context);
	}

	/**
	 * 获取订单列表第一页
	 * @param sessionid session id
	 * @param type 订单类型
	 */
	public void getOrder(String sessionid, String type) {
		NopCallbackArray<GOODORDER> callback = new NopCallbackArray<GOODORDER>(GOODORDER.class) {

			@Override
			protected void onException(String url, Exception e,
					JSONObject json, AjaxStatus status) {
			}

			@Override
			protected void onCompleted(String url, STATUS status, List<GOODORDER> list, JSONObject json,
					AjaxStatus ajaxStatus) {
				if (status.succeed == 1) {
					// The list is cleared only on success, so a failed refresh leaves the previous
					// orders in place.
					order_list.clear();
					// The response key is spelled pagenated. A missing key gives null, which
					// leaves paginated unchanged.
					setupPaginated(json.optJSONObject("pagenated"));
					order_list.addAll(list);
				}
				try {
					OnMessageResponse(url, json, ajaxStatus);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		callback.action(ProtocolConst.ORDER_LIST);
		callback.param("sessionid", sessionid);
		callback.param("type", type);
		callback.param("PageSize", pageSize);
		callback.param("PageIndex", 1);
		ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("请稍后...");
		// The dialog is built on the model's own context and given to query.progress before the
		// request, so it covers this call.
		query.progress(progressDialog);
		query.ajax(callback);
	}
	/**
	 * 获取订单列表下一页
	 * @param sessionid session id
	 * @param type 订单类型
	 */
	public void getOrderMore(String sessionid, String type) {
		NopCallbackArray<GOODORDER> callback = new NopCallbackArray<GOODORDER>(GOODORDER.class) {

			@Override
			protected void onException(String url, Exception e, JSONObject json, AjaxStatus status) {
			}

			@Override
			protected void onCompleted(String url, STATUS status, List<GOODORDER> list, JSONObject json,
					AjaxStatus ajaxStatus) {
				if (status.succeed == 1) {
					setupPaginated(json.optJSONObject("pagenated"));
					order_list.addAll(list);
				}
				try {
					OnMessageResponse(url, json, ajaxStatus);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// The next page number comes from the count already held. With 20 orders and pageSize 10
		// this is 20/10+1 = 3, and because of integer division 25 orders also give 3.
		pageIndex = order_list.size()/pageSize+1;
		callback.action(ProtocolConst.ORDER_LIST);
		callback.param("sessionid", sessionid);
		callback.param("type", type);
		callback.param("PageSize", pageSize);
		callback.param("PageIndex", pageIndex);
		ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("请稍后...");
		query.progress(progressDialog);
		query.ajax(callback);
	}

	private void setupPaginated(JSONObject pagination) {
		if (pagination != null) {
			PAGINATED p = new PAGINATED();

			try {
				// A parse failure is only logged, and the partly filled object is still stored.
				p.fromJson(pagination);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			paginated = p;
		}

	}
	
	public void orderPay(String sessionid,long order_id) {
		NopCallbackObject<EMPTY> callback = new NopCallbackObject<EMPTY>(EMPTY.class) {

			@Override
			protected void onException(String url, Exception e,
					JSONObject json, AjaxStatus status) {
			}

			@Override
			protected EMPTY onCreateJsonModel() {
				// Returns the shared EMPTY instance instead of building a model, since only the
				// raw data field is read.
				return EMPTY.instance;
			}

			@Override
			protected void onCompleted(String url, STATUS status, EMPTY result, JSONObject json,
					AjaxStatus ajaxStatus) {
				if (status.succeed == 1) {
					try {
						// getString throws when data is missing, which also skips the
						// OnMessageResponse call below, so listeners are not told.
						payHtml = json.getString("data");
						OnMessageResponse(url, json, ajaxStatus);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		callback.action(ProtocolConst.ORDER_PAY);
		callback.param("sessionid", sessionid);
		callback.param("OrderId", order_id);
		query.ajax(callback);
	}
	
	public void orderCancle(String sessionid,long order_id){
		
	}
	
	public void affirmReceived(String sessionid,long order_id){
		
	}

}
