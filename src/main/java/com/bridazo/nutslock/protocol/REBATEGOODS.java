/*
 * Reads a group id and a "goods" array, turning each array element into a REBATE through
 * REBATE.fromJson and collecting them in rebateList.
 */
package com.bridazo.nutslock.protocol;

import com.external.activeandroid.annotation.Table;
import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PAIMAIGOODS")
public class REBATEGOODS extends JSON_PROTOCOL
{
	public int id;
	public ArrayList<REBATE> rebateList = new ArrayList<REBATE>();

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
		{
			return false;
		}
		else
		{
			id = jsonObject.optInt("id");
			REBATE rebate = null;

			// New items are appended without clearing rebateList, so parsing twice into one
			// instance accumulates entries. getJSONObject throws JSONException if an element is
			// not an object.
			JSONArray goods = jsonObject.optJSONArray("goods");
			if (goods != null && goods.length() > 0)
			{
				for (int i = 0; i < goods.length(); i++)
				{
					rebate = REBATE.fromJson(goods.getJSONObject(i));
					rebateList.add(rebate);
				}
			}
			return true;
		}
	}

	@Override
	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		return localItemObject;
	}
	
	
}
