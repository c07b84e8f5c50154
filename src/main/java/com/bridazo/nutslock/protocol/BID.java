/*
 * Maps one auction record from a server JSON object onto public fields. fromJson reads every
 * scalar with the org.json opt* getters and then rebuilds the image list and the accepted-integral
 * list. toJson returns a new JSONObject without putting any keys into it.
 */
package com.bridazo.nutslock.protocol;

import com.external.activeandroid.annotation.Table;
import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name="GOODS")
public class BID extends JSON_PROTOCOL{

    public int auctionid;
    public String name;
    public int goodsid;
    public String goods_name;
    public ArrayList<String> imgs;//img list
    public String goods_specifications;
    public String start_time,end_time;
    public int min_integral;
    public int takepart_count;
    public boolean takepart;
    public int my_integral;
    public int service_integral;
    public boolean accepted;
    public int max_accept_count;
    public ArrayList<Integer> acceptedIntegral;
    public boolean finished;
    public String desc;
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        return localItemObject;
    }

    @Override
    public boolean fromJson(JSONObject jsonObject) throws JSONException {
        // A null object returns false and leaves every field as it was.
        if (jsonObject == null) {
            return false;
        }else {
            // Missing or unconvertible keys fall back to defaults: optInt gives 0, optString gives
            // "" and optBoolean gives false, so a partial record still parses.
            auctionid = jsonObject.optInt("auctionid");
            goodsid = jsonObject.optInt("goodsid");
            min_integral = jsonObject.optInt("min_integral");
            takepart_count = jsonObject.optInt("takepart_count");
            my_integral = jsonObject.optInt("my_integral");
            service_integral = jsonObject.optInt("service_integral");
            max_accept_count = jsonObject.optInt("max_accept_count");

            name = jsonObject.optString("name");
            desc = jsonObject.optString("desc");
            goods_name = jsonObject.optString("goods_name");
            goods_specifications = jsonObject.optString("goods_specifications");
            start_time = jsonObject.optString("start_time");

            end_time = jsonObject.optString("end_time");

            finished = jsonObject.optBoolean("finished");
            accepted = jsonObject.optBoolean("accepted");
            takepart = jsonObject.optBoolean("takepart");
            JSONArray jsonArray = jsonObject.optJSONArray("imgs");
            JSONArray jsonArray2 = jsonObject.optJSONArray("acceptedIntegral");
            // Both lists are replaced by new instances on each call, so a reused object drops its
            // earlier entries and never holds null lists after parsing non-null input.
            acceptedIntegral = new ArrayList<Integer>();
            imgs = new ArrayList<String>();
            for(int i=0;jsonArray != null && i<jsonArray.length();i++){
                // Elements are read with optString and optInt, so an absent array or an odd
                // element leaves the list short or holding a default instead of throwing.
                imgs.add(jsonArray.optString(i));
            }

            // Element order follows the server array; with "acceptedIntegral": [5, "x"] the list
            // ends up as [5, 0].
            for(int i=0;jsonArray2 != null && i<jsonArray2.length();i++){
                acceptedIntegral.add(jsonArray2.optInt(i));
            }
            return true;
        }

    }
}
