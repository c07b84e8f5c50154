/*
 * Carries two long counters, your_integral and order_max_integral, to and from a JSON object that
 * uses the same key names.
 */
package com.bridazo.nutslock.protocol;

import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;

import org.json.JSONException;
import org.json.JSONObject;

public class INTEGRAL extends JSON_PROTOCOL
{
	public long your_integral = 0;
	public long order_max_integral = 0;

	@Override
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("your_integral", your_integral);
		localItemObject.put("order_max_integral", order_max_integral);
		return localItemObject;
	}

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
		{
			return false;
		}
		
		// getLong, not optLong, is used, so a missing or non-numeric key throws JSONException. If
		// the second key fails, the first field has already been overwritten.
		your_integral = jsonObject.getLong("your_integral");
		order_max_integral = jsonObject.getLong("order_max_integral");
		
		return true;
	}

}
