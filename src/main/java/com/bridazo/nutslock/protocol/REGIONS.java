/*
 * Holds a list of REGION objects and an integer "more" value. fromJson fills the list through
 * JSONHelper, with a ModelCreator supplying a fresh REGION per element. toJson writes the list
 * back only when it is non-null, and always writes "more".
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

public class REGIONS extends JSON_PROTOCOL
{
	public List<REGION> regions = new ArrayList<REGION>();
	public int more;

	@Override
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		
		if (regions != null)
		{
			localItemObject.put("regions", JSONHelper.toJsonArray(regions));
		}
		localItemObject.put("more", more);
		return localItemObject;
	}

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
		{
			return false;
		}
		else
		{
			// getInt throws JSONException when "more" is missing or not numeric. That happens
			// before the regions list is touched.
			more = jsonObject.getInt("more");
			JSONArray array = jsonObject.optJSONArray("regions");
			if (array != null)
			{
				regions = JSONHelper.fromJsonArray(array, new ModelCreator<REGION>()
						{
					@Override
					public REGION create()
					{
						return new REGION();
					}
						});
			}else
			{
				// When "regions" is absent, the list is emptied instead of keeping entries from an
				// earlier parse. A reused instance therefore never shows regions from a previous
				// response.
				regions.clear();
			}
			return true;
		}
	}

}
