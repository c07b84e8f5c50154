/*
 * Base for Model subclasses that write themselves to a JSONObject and read one back, with fromJson
 * returning success.
 */
package com.bridazo.nutslock.nopquery;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSON_PROTOCOL extends Model{

	public abstract JSONObject toJson() throws JSONException;

	public abstract boolean fromJson(JSONObject jsonObject) throws JSONException;

	
}
