/*
 * Field-less protocol model: serializes to an empty JSON object, accepts any input as success, and
 * offers one shared instance.
 */
package com.bridazo.nutslock.nopquery;

import org.json.JSONException;
import org.json.JSONObject;

public class EMPTY extends JSON_PROTOCOL {
	static public final EMPTY instance = new EMPTY();
	@Override
	public JSONObject toJson() throws JSONException {
		return new JSONObject();
	}

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException {
		return true;
	}
}
