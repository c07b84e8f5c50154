package com.bridazo.nutslock.protocol;

import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One slide of the home banner: its picture and the page it opens.
 */
@Table(name = "PLAYER")
public class PLAYER extends JSON_PROTOCOL {

	public PHOTO photo;
	@Column(name = "description")
	public String description;
	@Column(name = "url")
	public String url;

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return false;
		}
		photo = PHOTO.fromJson(jsonObject.optJSONObject("photo"));
		description = jsonObject.optString("description");
		url = jsonObject.optString("url");
		return true;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (photo != null) {
			localItemObject.put("photo", photo.toJson());
		}
		localItemObject.put("description", description);
		localItemObject.put("url", url);
		return localItemObject;
	}
}
