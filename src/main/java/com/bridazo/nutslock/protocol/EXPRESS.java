package com.bridazo.nutslock.protocol;

import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One step of an order's delivery trace.
 */
@Table(name = "EXPRESS")
public class EXPRESS extends JSON_PROTOCOL {

	@Column(name = "time")
	public String time;
	@Column(name = "context")
	public String context;

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return false;
		}
		time = jsonObject.optString("time");
		context = jsonObject.optString("context");
		return true;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("time", time);
		localItemObject.put("context", context);
		return localItemObject;
	}
}
