package com.bridazo.nutslock.protocol;

import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A payment option offered at checkout.
 */
@Table(name = "PAYMENT")
public class PAYMENT extends JSON_PROTOCOL {

	@Column(name = "pay_id")
	public int pay_id;
	@Column(name = "pay_name")
	public String pay_name;
	@Column(name = "pay_code")
	public String pay_code;

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return false;
		}
		pay_id = jsonObject.optInt("pay_id");
		pay_name = jsonObject.optString("pay_name");
		pay_code = jsonObject.optString("pay_code");
		return true;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("pay_id", pay_id);
		localItemObject.put("pay_name", pay_name);
		localItemObject.put("pay_code", pay_code);
		return localItemObject;
	}
}
