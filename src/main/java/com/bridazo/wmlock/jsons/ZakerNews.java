/*
 * Reads the "list" array inside the "data" object of a news response and builds a new
 * ZakerNewsclass for each item, holding its pk, title, icon and api_url strings, in array order.
 */
package com.bridazo.wmlock.jsons;

import com.bridazo.wmlock.jsonclass.ZakerNewsclass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZakerNews {

	public ZakerNews() {

	}

	public List<ZakerNewsclass> getZakerNewsData(JSONObject datas)
			throws JSONException {
		List<ZakerNewsclass> list = new ArrayList<ZakerNewsclass>();

		JSONObject data1 = datas.getJSONObject("data");
		JSONArray data = data1.getJSONArray("list");

		for (int i = 0; i < data.length(); i++) { // 遍历JSONArray
			JSONObject jsonObject = (JSONObject) data.get(i);

			ZakerNewsclass zn = new ZakerNewsclass();

			// All four keys are required; a missing one throws JSONException and the partly built
			// list is discarded.
			String pk = jsonObject.getString("pk");
			String title = jsonObject.getString("title");
			String icon = jsonObject.getString("icon");
			String api_url = jsonObject.getString("api_url");

			zn.setPk(pk);
			zn.setTitle(title);
			zn.setIcon(icon);
			zn.setApi_url(api_url);

			list.add(zn);

		}
		return list;
	}

}
