/*
 * Reads a user profile from a response whose fields sit under a "user" object. Id, name, rank,
 * picture address and collection count are read directly, order counts go through ORDER_NUM, and
 * points and cash come from the nested "integral" and "cash" objects. Only fields marked @Column
 * are mapped to table columns.
 */
package com.bridazo.nutslock.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "USER")
public class USER extends JSON_PROTOCOL {

    @Column(name = "USER_id", unique = true) public String id;
    @Column(name = "collection_num") public int collection_num;
    @Column(name = "order_num") public ORDER_NUM order_num;
    public int consumePoint;
    public int currentPoint;
    @Column(name = "name") public String name;
    @Column(name = "rank_name") public String rank_name;
    @Column(name = "rank_level") public int rank_level;
    public String photo_url;
    public double cash;

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        return localItemObject;
    }

    @Override
    public boolean fromJson(JSONObject ob) throws JSONException {

        if (ob == null) {return false;}

        // getJSONObject throws JSONException when "user" is missing or is not an object, unlike
        // the opt calls below.
        JSONObject userObj = ob.getJSONObject("user");
        collection_num = userObj.optInt("collection_num");
        id = userObj.optString("id");
        order_num = ORDER_NUM.fromJson(userObj.optJSONObject("order_num"));
        JSONObject integralObj = userObj.optJSONObject("integral");
        // An absent "integral" is replaced by an empty object, so both point values fall back to
        // zero instead of failing.
        if (integralObj == null) {integralObj = new JSONObject();}
        consumePoint = integralObj.optInt("consume_integral");
        currentPoint = integralObj.optInt("available_integral");
        name = userObj.optString("name");
        rank_name = userObj.optString("rank_name");
        rank_level = userObj.optInt("rank_level");
        photo_url = userObj.optString("picture_url");
        JSONObject cashObj = userObj.optJSONObject("cash");
        if (cashObj == null) {cashObj = new JSONObject();}
        // optDouble yields NaN, not zero, when "available_cash" or the whole "cash" object is
        // missing.
        cash = cashObj.optDouble("available_cash");
        return true;
    }

}
