/*
 * Keeps a list of protocol models and converts it to and from a JSON array through JSONHelper,
 * using createModel to build each parsed element.
 */
package com.bridazo.nutslock.nopquery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class JSONARRAY_PROTOCOL<T extends JSON_PROTOCOL> {
	private List<T> list = new ArrayList<T>();
	
	public JSONArray toJson() throws JSONException{
		return JSONHelper.toJsonArray(list);
	}

	public boolean fromJson(JSONArray jsonArray) throws JSONException {
		// A null array returns false and leaves the old list; otherwise the list is replaced, not
		// merged.
		if(jsonArray == null)
			return false;
		
		list = JSONHelper.fromJsonArray(jsonArray, new ModelCreator<T>(){
			@Override
			public T create() {
				return createModel();
			}});
		
		return true;
	}
	
	public List<T> getList(){
		return list;
	}
	
	public abstract T createModel();
}
