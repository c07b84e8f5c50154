package com.bridazo.nutslock.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How many of the user's orders are in each state, as the strings the server sends.
 */
public class ORDER_NUM {
	public String await_pay;
	public String await_ship;
	public String shipped;
	public String finished;

	/**
	 * Returns null for null input, otherwise a new instance.
	 */
	public static ORDER_NUM fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		ORDER_NUM localItem = new ORDER_NUM();
		localItem.await_pay = jsonObject.optString("await_pay");
		localItem.await_ship = jsonObject.optString("await_ship");
		localItem.shipped = jsonObject.optString("shipped");
		localItem.finished = jsonObject.optString("finished");
		return localItem;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("await_pay", await_pay);
		localItemObject.put("await_ship", await_ship);
		localItemObject.put("shipped", shipped);
		localItemObject.put("finished", finished);
		return localItemObject;
	}
}
