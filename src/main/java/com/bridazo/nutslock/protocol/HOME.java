/*
 * Converts a JSON object holding a "player" array and a "promote_goods" array into two typed
 * lists, and back again. fromJson builds each list through JSONHelper.fromJsonArray, with a
 * ModelCreator that supplies a fresh PLAYER or SIMPLEGOODS for every element. toJson hands each
 * non-null list to JSONHelper.toJsonArray under the same key.
 */
package com.bridazo.nutslock.protocol;

import com.bridazo.nutslock.nopquery.JSONHelper;
import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;
import com.bridazo.nutslock.nopquery.ModelCreator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {
"player": [
player...
],
"promote_goods": [
goods...
]
}
 *
 */
public class HOME extends JSON_PROTOCOL
{
	public List<SIMPLEGOODS> promote_goods = new ArrayList<SIMPLEGOODS>();
	public List<PLAYER> player = new ArrayList<PLAYER>();

	@Override
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		if (player != null)
		{
			localItemObject.put("player", JSONHelper.toJsonArray(player));
		}
		
		if (promote_goods != null)
		{
			localItemObject.put("promote_goods", JSONHelper.toJsonArray(promote_goods));
		}
		return localItemObject;
	}

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException
	{
		// There is no null check here, so a null jsonObject throws NullPointerException. If the
		// key is absent or is not an array, optJSONArray returns null and the current list is
		// kept. The same holds for promote_goods below.
		JSONArray array = jsonObject.optJSONArray("player");
		if (array != null)
		{
			player = JSONHelper.fromJsonArray(array, new ModelCreator<PLAYER>()
			{
				@Override
				public PLAYER create()
				{
					return new PLAYER();
				}
			});
		}

		array = jsonObject.optJSONArray("promote_goods");
		if (array != null)
		{
			promote_goods = JSONHelper.fromJsonArray(array, new ModelCreator<SIMPLEGOODS>()
			{
				@Override
				public SIMPLEGOODS create()
				{
					return new SIMPLEGOODS();
				}
			});
		}
		return true;
	}

}
