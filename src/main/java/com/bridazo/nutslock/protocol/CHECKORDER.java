/*
 * Holds a checkout summary: consignee address, goods, shipping and payment options, integral data
 * and a shipping flag. fromJson fills each part only when its key is present. It uses ADDRESS and
 * INTEGRAL for the nested objects and JSONHelper with a creator per type for the three arrays.
 * toJson writes whichever parts are non-null.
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

public class CHECKORDER extends JSON_PROTOCOL {


	public ADDRESS consignee;
	public List<GOODS_LIST> goods_list = new ArrayList<GOODS_LIST>();

	public List<SHIPPING> shipping_list = new ArrayList<SHIPPING>();
	public List<PAYMENT> payment_list = new ArrayList<PAYMENT>();

	public INTEGRAL integral;

    public INVOICE_CHOICE invoice_choice;

	public boolean requireShip;


	@Override
	public JSONObject toJson() throws JSONException {

		JSONObject localItemObject = new JSONObject();

		// Null members are skipped, so a key appears only for a part that exists; requireShip and
		// invoice_choice are not written.
		if (consignee != null) {
			localItemObject.put("consignee", consignee.toJson());
		}
		if (goods_list != null) {
			localItemObject.put("goods_list", JSONHelper.toJsonArray(goods_list));
		}
		if (shipping_list != null) {
			localItemObject.put("shipping_list", JSONHelper.toJsonArray(shipping_list));
		}
		if (payment_list != null) {
			localItemObject.put("payment_list", JSONHelper.toJsonArray(payment_list));
		}
		if (integral != null) {
			localItemObject.put("integral", integral.toJson());
		}

		return localItemObject;
	}

	@Override
	public boolean fromJson(JSONObject json) throws JSONException {

        // json must be non-null, because this method has no null check. "requires_shipping"
        // defaults to false when it is missing.
        requireShip = json.optBoolean("requires_shipping");
        JSONObject jsonObject = json.optJSONObject("consignee");
        // An absent consignee or integral leaves the previous object in place, which is null on a
        // new instance; the nested fromJson result is not checked.
        if (jsonObject != null) {
            consignee = new ADDRESS();
            consignee.fromJson(jsonObject);
        }

        jsonObject = json.optJSONObject("integral");
        if (jsonObject != null) {
            integral = new INTEGRAL();
            integral.fromJson(jsonObject);
        }

        JSONArray jsonArray = json.optJSONArray("goods_list");
        // An absent array keeps the current list, which starts empty, rather than clearing it.
        if (jsonArray != null) {

			goods_list = JSONHelper.fromJsonArray(jsonArray,
					new ModelCreator<GOODS_LIST>() {
						@Override
						public GOODS_LIST create() {
							return new GOODS_LIST();
						}
					});
		}

        jsonArray = json.optJSONArray("shipping_list");
        if (jsonArray != null) {
			shipping_list = JSONHelper.fromJsonArray(jsonArray,
					new ModelCreator<SHIPPING>() {
						@Override
						public SHIPPING create() {
							return new SHIPPING();
						}
					});
		}

        jsonArray = json.optJSONArray("payment_list");
        if (jsonArray != null) {
			payment_list = JSONHelper.fromJsonArray(jsonArray,
					new ModelCreator<PAYMENT>() {
						@Override
						public PAYMENT create() {
							return new PAYMENT();
						}
					});
		}
		return true;
	}

}
