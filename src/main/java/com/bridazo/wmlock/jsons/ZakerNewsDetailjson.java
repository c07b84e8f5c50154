/*
 * Reads the "list" array under the "data" object of a news detail response into new
 * ZakerNewsDetailclass objects, one per item in array order, copying pk, title, date, category,
 * author_name and url as strings.
 */
package com.bridazo.wmlock.jsons;

import com.bridazo.wmlock.jsonclass.ZakerNewsDetailclass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZakerNewsDetailjson {

	public ZakerNewsDetailjson() {

	}

	public List<ZakerNewsDetailclass> getZakerNewsDetailData(JSONObject datas)
			throws JSONException {
		List<ZakerNewsDetailclass> list = new ArrayList<ZakerNewsDetailclass>();

		// If either "data" or its "list" array is missing, JSONException is thrown before any item
		// is read.
		JSONObject data1 = datas.getJSONObject("data");
		JSONArray data = data1.getJSONArray("list");

		for (int i = 0; i < data.length(); i++) { // 遍历JSONArray
			JSONObject jsonObject = (JSONObject) data.get(i);
			ZakerNewsDetailclass znd  =new ZakerNewsDetailclass();

			// getString throws on any missing key, so all six keys are required for every item,
			// and one bad item fails the whole call.
			String pk = jsonObject.getString("pk");
			String title = jsonObject.getString("title");
			String date = jsonObject.getString("date");
			String category = jsonObject.getString("category");
			String author_name = jsonObject.getString("author_name");
			String url = jsonObject.getString("url");

			znd.setPk(pk);
			znd.setTitle(title);
			znd.setDate(date);
			znd.setCategory(category);
			znd.setAuthor_name(author_name);
			znd.setUrl(url);
	

			list.add(znd);

		}
		return list;
	}
}
