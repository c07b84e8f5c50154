package com.bridazo.nutslock.protocol;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "status" part of every reply: succeed is 1 on success; otherwise error_code and error_desc
 * tell what went wrong. A new STATUS is a failed one.
 */
public class STATUS extends Model {
	public int succeed;
	public int error_code;
	public String error_desc;

	/**
	 * Returns null for null input, otherwise a new instance.
	 */
	public static STATUS fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		STATUS localItem = new STATUS();
		localItem.succeed = jsonObject.optInt("succeed");
		localItem.error_code = jsonObject.optInt("error_code");
		localItem.error_desc = jsonObject.optString("error_desc");
		return localItem;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("succeed", succeed);
		localItemObject.put("error_code", error_code);
		localItemObject.put("error_desc", error_desc);
		return localItemObject;
	}
}
