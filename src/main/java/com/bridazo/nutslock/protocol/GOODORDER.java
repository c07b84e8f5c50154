package com.bridazo.nutslock.protocol;

import com.bridazo.nutslock.nopquery.JSONHelper;
import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;
import com.bridazo.nutslock.nopquery.ModelCreator;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One order of the order list with its goods lines.
 */
@Table(name = "GOODORDER")
public class GOODORDER extends JSON_PROTOCOL {

	@Column(name = "order_id")
	public int order_id;
	@Column(name = "order_sn")
	public String order_sn;
	@Column(name = "order_time")
	public String order_time;
	@Column(name = "total_fee")
	public String total_fee;
	public List<GOODS_LIST> goods_list = new ArrayList<GOODS_LIST>();

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return false;
		}
		order_id = jsonObject.optInt("order_id");
		order_sn = jsonObject.optString("order_sn");
		order_time = jsonObject.optString("order_time");
		total_fee = jsonObject.optString("total_fee");
		goods_list = JSONHelper.fromJsonArray(jsonObject.optJSONArray("goods_list"), new ModelCreator<GOODS_LIST>() {
			@Override
			public GOODS_LIST create() {
				return new GOODS_LIST();
			}
		});
		return true;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("order_id", order_id);
		localItemObject.put("order_sn", order_sn);
		localItemObject.put("order_time", order_time);
		localItemObject.put("total_fee", total_fee);
		localItemObject.put("goods_list", JSONHelper.toJsonArray(goods_list));
		return localItemObject;
	}
}
