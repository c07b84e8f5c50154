package com.bridazo.nutslock.protocol;

import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One value of a goods specification, as the picker shows it.
 */
public class SPECIFICATION_VALUE extends JSON_PROTOCOL {

	public String id;
	public String label;
	public String price;

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return false;
		}
		id = jsonObject.optString("id");
		label = jsonObject.optString("label");
		price = jsonObject.optString("price");
		return true;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("label", label);
		localItemObject.put("price", price);
		return localItemObject;
	}
}
