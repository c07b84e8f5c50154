/*
 * Models a cart as one TOTAL plus a list of GOODS_LIST entries and maps it to and from JSON.
 * fromJson parses "total" through TOTAL.fromJson and rebuilds the goods list from "goods_list"
 * with JSONHelper, using a creator that makes each GOODS_LIST. toJson writes the same two keys
 * back.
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

public class SHOPPINGCART extends JSON_PROTOCOL {

    private TOTAL total;
    private List<GOODS_LIST> goodsList;

    public TOTAL getTotal() {
        return total;
    }

    public void setTotal(TOTAL total) {
        this.total = total;
    }

    public List<GOODS_LIST> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GOODS_LIST> goodsList) {
        this.goodsList = goodsList;
    }

    public SHOPPINGCART() {
        // Starts with a non-null list because fromJson calls clear on it before any null check.
        this.goodsList = new ArrayList<GOODS_LIST>();
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (total != null) {
            jsonObject.put("total", total.toJson());
        } else {
            // With org.json, putting a null value leaves no "total" key in the output.
            jsonObject.put("total", null);
        }
        if (goodsList != null) {
            jsonObject.put("goods_list", JSONHelper.toJsonArray(goodsList));
        }

        return jsonObject;
    }

    @Override
    public boolean fromJson(JSONObject ob) throws JSONException {

        if (ob == null) {
            return false;
        }

        JSONObject totalObj = ob.optJSONObject("total");
        total = TOTAL.fromJson(totalObj);

        JSONArray jsonArray = ob.optJSONArray("goods_list");
        // Clears the current list object in place, so a list obtained earlier from getGoodsList is
        // emptied too. When "goods_list" is absent, the cart ends with no goods.
        goodsList.clear();
        if (jsonArray != null) {
            goodsList = JSONHelper.fromJsonArray(jsonArray, new ModelCreator<GOODS_LIST>() {
                        @Override
                        public GOODS_LIST create() {
                            return new GOODS_LIST();
                        }
                    }
            );
        }

        return true;
    }
}
