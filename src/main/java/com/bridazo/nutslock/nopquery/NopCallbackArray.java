/*
 * Callback whose business data is a list: createJsonModel reads the JSON array under the data key
 * and has JSONHelper turn its elements into instances of the stored class, so subclasses only
 * implement onCompleted.
 */
package com.bridazo.nutslock.nopquery;

import com.external.androidquery.callback.AjaxStatus;
import com.bridazo.nutslock.protocol.STATUS;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NopCallbackArray<T extends JSON_PROTOCOL> extends NopCallbackBase<List<T>>{
	protected Class<T> clazz;
	
	public NopCallbackArray(Class<T> clazz){
		this.clazz = clazz;
	}
	
	@Override
	protected List<T> onCreateJsonModel() {
		return null;
	}

	@Override
	protected List<T> createJsonModel(JSONObject jsonData) throws JSONException {
		// optJSONArray gives null when the key is missing or holds no array.
		JSONArray _jsonData = jsonData.optJSONArray(super.jsonData);
		List<T> model = JSONHelper.fromJsonArray(_jsonData, clazz);
		return model;
	}

	@Override
	protected abstract void onCompleted(String url, STATUS status, List<T> model,
			JSONObject jo, AjaxStatus ajaxStatus);
}
