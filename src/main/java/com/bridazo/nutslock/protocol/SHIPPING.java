package com.bridazo.nutslock.protocol;

import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shipping option offered at checkout.
 */
@Table(name = "SHIPPING")
public class SHIPPING extends JSON_PROTOCOL {

	@Column(name = "shipping_id")
	public int shipping_id;
	@Column(name = "shipping_name")
	public String shipping_name;
	@Column(name = "format_shipping_fee")
	public String format_shipping_fee;

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return false;
		}
		shipping_id = jsonObject.optInt("shipping_id");
		shipping_name = jsonObject.optString("shipping_name");
		format_shipping_fee = jsonObject.optString("format_shipping_fee");
		return true;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("shipping_id", shipping_id);
		localItemObject.put("shipping_name", shipping_name);
		localItemObject.put("format_shipping_fee", format_shipping_fee);
		return localItemObject;
	}
}
