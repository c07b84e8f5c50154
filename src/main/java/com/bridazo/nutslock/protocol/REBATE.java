/*
 * Holds one goods item priced in points, built only through the static fromJson. Prices and the
 * points cost stay as the strings received. REBATEGOODS calls fromJson once for each element of
 * its goods array. Serializable lets instances be passed as a whole object.
 */
package com.bridazo.nutslock.protocol;

import com.external.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PAIMAIGOODS")
public class REBATE implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public int id;
	public String price;
	public String marketPrice;
	public String integral;
	public String brief;
	public int stockquantity;
	public String title;
	public PHOTO img;

	public static REBATE fromJson(JSONObject jsonObject) throws JSONException
	{
		// There is no null check, so a null jsonObject throws NullPointerException at the first
		// optInt. The title is read from the key "name".
		REBATE rebate = new REBATE();
		rebate.id = jsonObject.optInt("id");
		rebate.price = jsonObject.optString("shop_price");// 当前价格
		rebate.marketPrice = jsonObject.optString("market_price");// 市场价
		rebate.integral = jsonObject.optString("integral");// 兑换需要的积分
		rebate.brief = jsonObject.optString("brief");
		rebate.stockquantity = jsonObject.optInt("stockquantity");// 剩余库存
		rebate.title = jsonObject.optString("name");// 名字
		// optJSONObject gives null when "img" is missing; PHOTO.fromJson decides what that
		// produces.
		rebate.img = PHOTO.fromJson(jsonObject.optJSONObject("img"));
		return rebate;
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		return localItemObject;
	}
}
