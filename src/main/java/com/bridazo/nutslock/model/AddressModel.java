/*
 * Sends address-book and region requests for a session and keeps the latest results in public
 * fields for callers to read. Each method builds a one-off callback, sets the protocol action and
 * form parameters, attaches a new progress dialog and hands the callback to query, so the reply is
 * handled later in onCompleted rather than when the method returns. On a reply, onCompleted stores
 * data when status.succeed is 1 and passes the raw JSON on through OnMessageResponse from
 * BaseModel. Callers should wait for that notification before reading the fields, not read them
 * right after a call.
 */
package com.bridazo.nutslock.model;

import android.app.ProgressDialog;
import android.content.Context;

import com.miberia.framework.model.BaseModel;
import com.external.androidquery.callback.AjaxStatus;
import com.talvelor.util.Common;
import com.bridazo.nutslock.constants.ProtocolConst;
import com.bridazo.nutslock.nopquery.EMPTY;
import com.bridazo.nutslock.nopquery.NopCallbackArray;
import com.bridazo.nutslock.nopquery.NopCallbackObject;
import com.bridazo.nutslock.protocol.ADDRESS;
import com.bridazo.nutslock.protocol.REGION;
import com.bridazo.nutslock.protocol.REGIONS;
import com.bridazo.nutslock.protocol.STATUS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressModel extends BaseModel {

	public AddressModel(Context context) {
		super(context);
	}

	/**
	 * Shared by getAddressList, addAddress and addressUpdate. Each empties it when sending and
	 * refills it from the reply's list only when status.succeed is 1, so it reads empty while a
	 * request is pending and after a failed one.
	 */
	public List<ADDRESS> addressList = new ArrayList<ADDRESS>();
	/**
	 * Set only by getAddressInfo on a successful reply; a failed reply leaves the previous value,
	 * or null if no fetch has succeeded yet.
	 */
	public ADDRESS address;
	/**
	 * Only region writes this list, and it swaps in a new reference rather than filling the old
	 * one, so code still holding the old list keeps an empty one.
	 */
	public List<REGION> regionsList0 = new ArrayList<REGION>();
	public List<REGION> regionsList1 = new ArrayList<REGION>();
	public List<REGION> regionsList2 = new ArrayList<REGION>();
	public List<REGION> regionsList3 = new ArrayList<REGION>();

	public void getAddressList(String sessionid) {

		// Emptied before sending so entries from an earlier fetch never mix with the new reply.
		addressList.clear();
		NopCallbackArray<ADDRESS> cbs = new NopCallbackArray<ADDRESS>(
				ADDRESS.class) {

			// This override does nothing, so on this path nothing is stored and OnMessageResponse
			// is not called.
			@Override
			protected void onException(String url, Exception e, JSONObject jo,
					AjaxStatus status) {
			}

			@Override
			protected void onCompleted(String url, STATUS status,
					List<ADDRESS> jsonModelList, JSONObject jo,
					AjaxStatus ajaxStatus) {
				if (status.succeed == 1) {
					addressList.addAll(jsonModelList);
				}
				try {
					// Runs whether or not the request succeeded, so listeners also hear about
					// server-side failures and can read the status from jo.
					OnMessageResponse(url, jo, ajaxStatus);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		cbs.action(ProtocolConst.ADDRESS_LIST).param("sessionid", sessionid);

		ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("请稍后...");
		// query.progress ties this dialog to the request; a new dialog is built on each call, on
		// the mContext given to the constructor.
		query.progress(progressDialog).ajax(cbs);

	}

	public void addAddress(String sessionid, String consignee, String tel,
			String email,String mobile, String zipcode, String address,
			String country, String province, String city, String district) {

		// addressList is emptied here too, so after adding it holds whatever list the server
		// returns for this action rather than the earlier fetch.
		addressList.clear();
		NopCallbackArray<ADDRESS> cbs = new NopCallbackArray<ADDRESS>(
				ADDRESS.class) {

			@Override
			protected void onException(String url, Exception e, JSONObject jo,
					AjaxStatus status) {
			}

			@Override
			protected void onCompleted(String url, STATUS status,
					List<ADDRESS> jsonModelList, JSONObject jo,
					AjaxStatus ajaxStatus) {
				if (status.succeed == 1) {
					addressList.addAll(jsonModelList);
				}
				try {
					OnMessageResponse(url, jo, ajaxStatus);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		cbs.action(ProtocolConst.ADDRESS_ADD);
		cbs.param("sessionid", sessionid);
		// The values are sent under keys that mirror the parameter names, with the text of the
		// address field under "address".
		cbs.param("consignee", consignee).param("tel", tel)
				.param("email", email)
				.param("mobile", mobile)
				.param("zipcode", zipcode).param("address", address)
				.param("country", country).param("province", province)
				.param("city", city).param("district", district);
		Common.log("emailt= "+email);
		Common.log("zipcode post= "+zipcode);
		ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("请稍后...");
		query.progress(progressDialog).ajax(cbs);

	}

	/**
	 * parent_id selects the parent region and the int id is sent as the level parameter. The
	 * result lands in regionsList0 whatever level is asked for.
	 */
	public void region(String parent_id, int id) {

		regionsList0.clear();
		NopCallbackObject<REGIONS> cbs = new NopCallbackObject<REGIONS>(
				REGIONS.class) {

			@Override
			protected void onException(String url, Exception e, JSONObject jo,
					AjaxStatus status) {
				e.getMessage();
			}

			@Override
			protected void onCompleted(String url, STATUS status,
					REGIONS jsonModel, JSONObject jo, AjaxStatus ajaxStatus) {
				if (status.succeed == 1) {
					// Assigns the parsed list directly, so the clear above only emptied the old
					// list object, and regionsList0 now refers to the reply's own list.
					regionsList0 = jsonModel.regions;
				}
				try {
					OnMessageResponse(url, jo, ajaxStatus);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		cbs.action(ProtocolConst.REGION).param("parent_id", parent_id)
				.param("level", id);

		ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("请稍后...");
		query.progress(progressDialog).ajax(cbs);

	}

	public void getAddressInfo(String sessionid, String addressId) {

		NopCallbackObject<ADDRESS> cbs = new NopCallbackObject<ADDRESS>(
				ADDRESS.class) {

			@Override
			protected void onException(String url, Exception e, JSONObject jo,
					AjaxStatus status) {
			}

			@Override
			protected void onCompleted(String url, STATUS status,
					ADDRESS jsonModel, JSONObject jo, AjaxStatus ajaxStatus) {
				// A failed reply leaves address unchanged, yet listeners are still notified below.
				if (status.succeed == 1) {
					address = jsonModel;
				}
				try {
					OnMessageResponse(url, jo, ajaxStatus);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		cbs.action(ProtocolConst.ADDRESS_INFO).param("sessionid", sessionid)
				.param("address_id", addressId);

		ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("请稍后...");
		query.progress(progressDialog).ajax(cbs);

	}

	public void addressDefault(String sessionid, String addressId) {

		NopCallbackObject<ADDRESS> cbs = new NopCallbackObject<ADDRESS>(
				ADDRESS.class) {

			@Override
			protected void onException(String url, Exception e, JSONObject jo,
					AjaxStatus status) {
			}

			@Override
			protected void onCompleted(String url, STATUS status,
					ADDRESS jsonModel, JSONObject jo, AjaxStatus ajaxStatus) {
				// Unlike the list calls, listeners are notified only on success; a failed reply
				// leads to no further action.
				if (status.succeed == 1) {
					try {
						OnMessageResponse(url, jo, ajaxStatus);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		cbs.action(ProtocolConst.ADDRESS_DEFAULT).param("sessionid", sessionid)
				.param("address_id", addressId);

		ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("请稍后...");
		query.progress(progressDialog).ajax(cbs);

	}

	public void addressDelete(String sessionid, String addressId) {

		// EMPTY is the model type for a reply whose data is not read; only its status decides what
		// happens.
		NopCallbackObject<EMPTY> cbs = new NopCallbackObject<EMPTY>(
				EMPTY.class) {

			@Override
			protected void onException(String url, Exception e, JSONObject jo,
					AjaxStatus status) {
			}

			@Override
			protected void onCompleted(String url, STATUS status,
					EMPTY jsonModel, JSONObject jo, AjaxStatus ajaxStatus) {
				// Same success-only notification as addressDefault; addressList is not touched, so
				// callers refetch to see the removal.
				if (status.succeed == 1) {

					try {
						OnMessageResponse(url, jo, ajaxStatus);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};
		cbs.action(ProtocolConst.ADDRESS_DELETE).param("sessionid", sessionid)
				.param("address_id", addressId);

		ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("请稍后...");
		query.progress(progressDialog).ajax(cbs);

	}

	public void addressUpdate(String sessionid, String address_id,
			String consignee, String tel, String email,String mobile, String zipcode,
			String address, String country, String province, String city,
			String district) {

		// Same request as addAddress plus address_id, which names the record to change;
		// addressList is again emptied here and refilled from the reply.
		addressList.clear();
		NopCallbackArray<ADDRESS> cbs = new NopCallbackArray<ADDRESS>(
				ADDRESS.class) {

			@Override
			protected void onException(String url, Exception e, JSONObject jo,
					AjaxStatus status) {
			}

			@Override
			protected void onCompleted(String url, STATUS status,
					List<ADDRESS> jsonModelList, JSONObject jo,
					AjaxStatus ajaxStatus) {
				if (status.succeed == 1) {
					addressList.addAll(jsonModelList);
				}
				try {
					OnMessageResponse(url, jo, ajaxStatus);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		cbs.action(ProtocolConst.ADDRESS_UPDATE);
		cbs.param("sessionid", sessionid).param("address_id", address_id)
				.param("consignee", consignee).param("tel", tel)
				.param("email", email)
				.param("mobile", mobile)
				.param("zipcode", zipcode).param("address", address)
				.param("country", country).param("province", province)
				.param("city", city).param("district", district);
		ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("请稍后...");
		query.progress(progressDialog).ajax(cbs);

	}
}
