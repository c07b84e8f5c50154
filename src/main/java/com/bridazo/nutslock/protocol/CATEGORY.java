/*
 * Represents one node of a category tree. fromJson fills id and name, then builds the children
 * list through JSONHelper with a creator that returns new CATEGORY objects. toJson writes the same
 * three keys and nests the children as a JSON array.
 */
package com.bridazo.nutslock.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.bridazo.nutslock.nopquery.JSONHelper;
import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;
import com.bridazo.nutslock.nopquery.ModelCreator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CATEGORY")
public class CATEGORY extends JSON_PROTOCOL {

	@Column(name = "CATEGORY_id")
	public int id;
	@Column(name = "name")
	public String name;
	/**
	 * Initialised so that children is never null, even before fromJson runs.
	 */
	public List<CATEGORY> children = new ArrayList<CATEGORY>();

	@Override
	public boolean fromJson(JSONObject json) throws JSONException {

		if (json == null) {
			return false;
		}

		id = json.optInt("id");
		name = json.optString("name");

		JSONArray jsonArray = json.optJSONArray("children");
		if (jsonArray != null) {
			children = JSONHelper.fromJsonArray(jsonArray,
					new ModelCreator<CATEGORY>() {
						@Override
						public CATEGORY create() {
							return new CATEGORY();
						}
					});

		} else {
			// With no "children" array, the old list is emptied so that a reused node keeps no
			// stale children; a present array replaces the list instead.
			children.clear();
		}

		return true;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		JSONArray array = new JSONArray();
		localItemObject.put("id", id);
		localItemObject.put("name", name);
		localItemObject.put("children", JSONHelper.toJsonArray(children));
		return localItemObject;
	}
}
