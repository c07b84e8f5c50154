/*
 * Holds an integral amount and its bonus money as a raw string and a formatted string. toJson and
 * fromJson use the same three keys, so a toJson result parses back to equal fields.
 */
package com.bridazo.nutslock.protocol;

import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;

import org.json.JSONException;
import org.json.JSONObject;

public class BONUS_INTEGRAL extends JSON_PROTOCOL {

    public int integral;
    public String bonus_money;
    public String bonus_money_formated;

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("integral", integral);
        localItemObject.put("bonus_money", bonus_money);
        localItemObject.put("bonus_money_formated", bonus_money_formated);

        return localItemObject;
    }

    @Override
    public boolean fromJson(JSONObject json) throws JSONException {
        // A null object returns false and leaves the fields unchanged.
        if(json == null){
            return false;
        }

        integral = json.optInt("integral");
        bonus_money = json.optString("bonus_money");
        bonus_money_formated = json.optString("bonus_money_formated");
        return true;
    }
}
