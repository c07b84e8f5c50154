package com.miberia.framework.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.bridazo.nutslock.nopquery.NopQuery;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the business models: holds the context and the request object query, and passes each
 * reply on to the registered listeners.
 */
public class BaseModel implements BusinessResponse {

	protected Context mContext;
	protected NopQuery query;
	protected ArrayList<BusinessResponse> businessResponseArrayList = new ArrayList<BusinessResponse>();

	public BaseModel(Context context) {
		mContext = context;
		query = new NopQuery(context);
	}

	public void addResponseListener(BusinessResponse listener) {
		// A listener is registered once, so it never hears the same reply twice.
		if (!businessResponseArrayList.contains(listener)) {
			businessResponseArrayList.add(listener);
		}
	}

	public void removeResponseListener(BusinessResponse listener) {
		businessResponseArrayList.remove(listener);
	}

	/**
	 * Passes the reply to every listener. A copy is walked, so a listener that removes itself in its
	 * callback does not cut the others off.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		ArrayList<BusinessResponse> listeners = new ArrayList<BusinessResponse>(businessResponseArrayList);
		for (BusinessResponse listener : listeners) {
			listener.OnMessageResponse(url, jo, status);
		}
	}
}
