package com.bridazo.nutslock.protocol;

import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An extra field the sign-up form asks for.
 */
@Table(name = "SIGNUPFILEDS")
public class SIGNUPFILEDS extends JSON_PROTOCOL {

	@Column(name = "SIGNUPFILEDS_id")
	public String id;
	@Column(name = "name")
	public String name;
	@Column(name = "need")
	public String need;

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return false;
		}
		id = jsonObject.optString("id");
		name = jsonObject.optString("name");
		need = jsonObject.optString("need");
		return true;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("name", name);
		localItemObject.put("need", need);
		return localItemObject;
	}
}
