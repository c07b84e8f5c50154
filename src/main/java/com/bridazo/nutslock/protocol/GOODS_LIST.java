package com.bridazo.nutslock.protocol;

import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One line of the cart or of an order: the goods and how many of them.
 */
@Table(name = "GOODS_LIST")
public class GOODS_LIST extends JSON_PROTOCOL {

	@Column(name = "rec_id")
	public int rec_id;
	@Column(name = "goods_id")
	public int goods_id;
	@Column(name = "goods_name")
	public String goods_name;
	@Column(name = "goods_price")
	public String goods_price;
	@Column(name = "goods_number")
	public int goods_number;
	public PHOTO img;

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return false;
		}
		rec_id = jsonObject.optInt("rec_id");
		goods_id = jsonObject.optInt("goods_id");
		goods_name = jsonObject.optString("goods_name");
		goods_price = jsonObject.optString("goods_price");
		goods_number = jsonObject.optInt("goods_number");
		img = PHOTO.fromJson(jsonObject.optJSONObject("img"));
		return true;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("rec_id", rec_id);
		localItemObject.put("goods_id", goods_id);
		localItemObject.put("goods_name", goods_name);
		localItemObject.put("goods_price", goods_price);
		localItemObject.put("goods_number", goods_number);
		if (img != null) {
			localItemObject.put("img", img.toJson());
		}
		return localItemObject;
	}
}
