package com.bridazo.nutslock.protocol;

import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Goods search filter handed to the goods list as JSON.
 */
public class FILTER extends JSON_PROTOCOL {

	public String keywords;
	public String category_id;

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return false;
		}
		keywords = jsonObject.optString("keywords");
		category_id = jsonObject.optString("category_id");
		return true;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("keywords", keywords);
		localItemObject.put("category_id", category_id);
		return localItemObject;
	}
}
