/*
 * Wraps a single verification code string; parsing goes through a static factory that builds a new
 * instance rather than filling an existing one.
 */
package com.bridazo.nutslock.protocol;

import com.external.activeandroid.Model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 验证码有效性返回
public class CODEVALID extends Model {
	public String code;


	/**
	 * Returns null for null input; otherwise a missing "code" becomes "".
	 */
	static public CODEVALID fromJson(JSONObject json) throws JSONException {

		if (json == null) {
			return null;
		}
		CODEVALID localItem = new CODEVALID();

		localItem.code = json.optString("code");

		return localItem;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		JSONArray array = new JSONArray();
		localItemObject.put("code", code);

		return localItemObject;
	}
}
