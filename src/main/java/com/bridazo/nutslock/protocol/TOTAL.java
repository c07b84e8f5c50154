package com.bridazo.nutslock.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Totals of the cart.
 */
public class TOTAL {
	public String goods_price;

	/**
	 * Returns null for null input, otherwise a new instance.
	 */
	public static TOTAL fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		TOTAL localItem = new TOTAL();
		localItem.goods_price = jsonObject.optString("goods_price");
		return localItem;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("goods_price", goods_price);
		return localItemObject;
	}
}
