/*
 * Holds one entry of a points log: log time, message, points, points left and points used. Each
 * field is read from and written to the same JSON key.
 */
package com.bridazo.nutslock.protocol;

import com.external.activeandroid.annotation.Table;
import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PHOTO")
public class POINTHISTORY extends JSON_PROTOCOL
{
	public int integral;
	public String logTime;
	public String msg;
	public int points;
	public int pointRemained;
	public int pointUsed;

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException
	{
		// There is no null check, so a null jsonObject throws NullPointerException here instead of
		// returning false. Missing keys give an empty string or 0.
		logTime = jsonObject.optString("log_time");
		msg = jsonObject.optString("message");
		points = jsonObject.optInt("points");
		pointRemained = jsonObject.optInt("points_left");
		pointUsed = jsonObject.optInt("points_used");
		return true;
	}

	@Override
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("log_time", logTime);
		localItemObject.put("message", msg);
		localItemObject.put("points", points);
		localItemObject.put("points_left", pointRemained);
		localItemObject.put("points_used", pointUsed);
		return localItemObject;
	}
}
