package com.bridazo.nutslock.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A goods picture in its sizes: thumb and small for lists, url for the full picture.
 * Serializable because it travels inside REBATE extras.
 */
public class PHOTO implements Serializable {
	private static final long serialVersionUID = 1L;

	public String thumb;
	public String small;
	public String url;

	/**
	 * Returns null for null input, otherwise a new instance.
	 */
	public static PHOTO fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		PHOTO localItem = new PHOTO();
		localItem.thumb = jsonObject.optString("thumb");
		localItem.small = jsonObject.optString("small");
		localItem.url = jsonObject.optString("url");
		return localItem;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("thumb", thumb);
		localItemObject.put("small", small);
		localItemObject.put("url", url);
		return localItemObject;
	}
}
