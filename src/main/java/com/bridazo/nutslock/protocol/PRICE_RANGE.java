/*
 * Holds an integer minimum and maximum price as an ActiveAndroid Model. Parsing is a static
 * factory that returns a new instance, or null for null input, so callers must check the result
 * before use.
 */
package com.bridazo.nutslock.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PRICE_RANGE extends Model {
	@Column(name = "price_min")
	public int price_min;
	@Column(name = "price_max")
	public int price_max;

	public static PRICE_RANGE fromJson(JSONObject jsonObject) throws JSONException {
		PRICE_RANGE localItem = null;
		if (jsonObject == null) {
			localItem = null;
		} else {
			localItem = new PRICE_RANGE();
			// Missing or non-numeric keys read as 0. For example, {"price_min":100} yields min 100
			// and max 0. Nothing checks that min is at most max.
			localItem.price_min = jsonObject.optInt("price_min");
			localItem.price_max = jsonObject.optInt("price_max");
		}
		return localItem;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		localItemObject.put("price_min", price_min);
		localItemObject.put("price_max", price_max);
		return localItemObject;
	}
}
