/*
 * Holds a count and a page number, serialized under the same keys as its @Column names in the
 * PAGINATION table. toJson always writes both values, including zeros.
 */
package com.bridazo.nutslock.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PAGINATION")
public class PAGINATION extends JSON_PROTOCOL {
	@Column(name = "count")
	public int count;
	@Column(name = "page")
	public int page;

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("count", count);
		localItemObject.put("page", page);
		return localItemObject;
	}

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException {
		// A null input returns false and keeps the current values. Missing or non-numeric keys
		// read as 0.
		if (jsonObject == null) {
			return false;
		} else {
			count = jsonObject.optInt("count");
			page = jsonObject.optInt("page");
			return true;
		}
	}

}
