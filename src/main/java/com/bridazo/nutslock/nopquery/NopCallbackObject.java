/*
 * Callback whose business data is one object: createJsonModel builds the stored class with its
 * no-argument constructor and fills it via fromJson from the object under the data key, or returns
 * null if there is none.
 */
package com.bridazo.nutslock.nopquery;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NopCallbackObject<T extends JSON_PROTOCOL> extends NopCallbackBase<T> {

	protected Class<T> clazz;

	public NopCallbackObject(Class<T> clazz) {
		this.clazz = clazz;
	}

	
	@Override
	protected T createJsonModel(JSONObject jsonData) throws JSONException {
		T jsonObject = null;
		JSONObject _jsonData = jsonData.optJSONObject(super.jsonData);
		if (_jsonData != null) {
			try {
				jsonObject = clazz.newInstance();
			} catch (Exception e) {
				// Becomes code 0004 in the base callback.
				throw new JSONException(e.getMessage());
			}
			jsonObject.fromJson(_jsonData);
		}
		
		return jsonObject;
	}
	
	@Override
	protected T onCreateJsonModel() {
		return null;
	}

}
