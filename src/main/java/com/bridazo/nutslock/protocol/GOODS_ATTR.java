/*
 * Holds one goods attribute as a name and value pair; fromJson and toJson use the same two keys,
 * so the pair round-trips.
 */
package com.bridazo.nutslock.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "GOODS_ATTR")
public class GOODS_ATTR extends JSON_PROTOCOL {

	@Column(name = "name")
	public String name;
	@Column(name = "value")
	public String value;


    @Override
	public boolean fromJson(JSONObject json) throws JSONException {

		// Null input returns false without touching the fields; missing keys are read as "".
		if (json == null) {
			return false;
		}

        name = json.optString("name");
        value = json.optString("value");

		return true;
	}

    @Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("name", name);
		localItemObject.put("value", value);
		return localItemObject;
	}
}
