package com.bridazo.nutslock.protocol;

import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One region (country, province, city or district) of the region picker.
 */
@Table(name = "REGION")
public class REGION extends JSON_PROTOCOL {

	@Column(name = "REGION_id")
	public String id;
	@Column(name = "name")
	public String name;

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return false;
		}
		id = jsonObject.optString("id");
		name = jsonObject.optString("name");
		return true;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("name", name);
		return localItemObject;
	}
}
