package com.bridazo.nutslock.nopquery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts between JSON arrays and lists of protocol objects.
 */
public class JSONHelper {

	/**
	 * Builds one element per array entry with the creator and fills it with fromJson. A null
	 * array gives an empty list.
	 */
	public static <T extends JSON_PROTOCOL> List<T> fromJsonArray(JSONArray jsonArray, ModelCreator<T> creator)
			throws JSONException {
		List<T> list = new ArrayList<T>();
		if (jsonArray == null) {
			return list;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			T item = creator.create();
			item.fromJson(jsonArray.getJSONObject(i));
			list.add(item);
		}
		return list;
	}

	/**
	 * As above, with each element made by the class's no-arg constructor.
	 */
	public static <T extends JSON_PROTOCOL> List<T> fromJsonArray(JSONArray jsonArray, final Class<T> clazz)
			throws JSONException {
		return fromJsonArray(jsonArray, new ModelCreator<T>() {
			@Override
			public T create() {
				try {
					return clazz.newInstance();
				} catch (Exception e) {
					throw new IllegalArgumentException(clazz.getName() + " needs a public no-arg constructor", e);
				}
			}
		});
	}

	public static <T extends JSON_PROTOCOL> JSONArray toJsonArray(List<T> list) throws JSONException {
		JSONArray jsonArray = new JSONArray();
		if (list == null) {
			return jsonArray;
		}
		for (T item : list) {
			JSONObject jsonObject = item.toJson();
			jsonArray.put(jsonObject);
		}
		return jsonArray;
	}
}
