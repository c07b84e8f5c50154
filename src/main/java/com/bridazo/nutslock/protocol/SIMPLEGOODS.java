package com.bridazo.nutslock.protocol;

import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Goods as lists show them: name, prices, the points they take, picture and whether the
 * user collected them.
 */
@Table(name = "SIMPLEGOODS")
public class SIMPLEGOODS extends JSON_PROTOCOL {

	@Column(name = "SIMPLEGOODS_id")
	public int id;
	@Column(name = "goods_id")
	public int goods_id;
	@Column(name = "name")
	public String name;
	@Column(name = "shop_price")
	public String shop_price;
	@Column(name = "brief")
	public String brief;
	@Column(name = "integral")
	public int integral_Int;
	@Column(name = "is_collect")
	public boolean isCollect;
	public PHOTO img;

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return false;
		}
		id = jsonObject.optInt("id");
		goods_id = jsonObject.optInt("goods_id");
		name = jsonObject.optString("name");
		shop_price = jsonObject.optString("shop_price");
		brief = jsonObject.optString("brief");
		integral_Int = jsonObject.optInt("integral");
		isCollect = jsonObject.optBoolean("is_collect");
		img = PHOTO.fromJson(jsonObject.optJSONObject("img"));
		return true;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("goods_id", goods_id);
		localItemObject.put("name", name);
		localItemObject.put("shop_price", shop_price);
		localItemObject.put("brief", brief);
		localItemObject.put("integral", integral_Int);
		localItemObject.put("is_collect", isCollect);
		if (img != null) {
			localItemObject.put("img", img.toJson());
		}
		return localItemObject;
	}
}
