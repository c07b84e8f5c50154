package com.bridazo.nutslock.protocol;

import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One collected goods item; rec_id is the collection record to delete.
 */
@Table(name = "COLLECT_LIST")
public class COLLECT_LIST extends JSON_PROTOCOL {

	@Column(name = "rec_id")
	public int rec_id;
	@Column(name = "goods_id")
	public int goods_id;
	@Column(name = "name")
	public String name;
	@Column(name = "shop_price")
	public String shop_price;
	public PHOTO img;

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return false;
		}
		rec_id = jsonObject.optInt("rec_id");
		goods_id = jsonObject.optInt("goods_id");
		name = jsonObject.optString("name");
		shop_price = jsonObject.optString("shop_price");
		img = PHOTO.fromJson(jsonObject.optJSONObject("img"));
		return true;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("rec_id", rec_id);
		localItemObject.put("goods_id", goods_id);
		localItemObject.put("name", name);
		localItemObject.put("shop_price", shop_price);
		if (img != null) {
			localItemObject.put("img", img.toJson());
		}
		return localItemObject;
	}
}
