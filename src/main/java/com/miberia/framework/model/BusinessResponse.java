package com.miberia.framework.model;

import com.external.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener of a model's replies: the model calls it with the request url once a reply has arrived.
 */
public interface BusinessResponse {
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException;
}
