package com.bridazo.nutslock.protocol;

import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One choice of invoice type or content.
 */
public class INVOICE_VALUE extends JSON_PROTOCOL {

	public String id;
	public String value;

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return false;
		}
		id = jsonObject.optString("id");
		value = jsonObject.optString("value");
		return true;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("value", value);
		return localItemObject;
	}
}
