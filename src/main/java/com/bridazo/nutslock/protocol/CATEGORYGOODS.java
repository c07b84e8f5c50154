/*
 * Pairs a goods category's id and name with its list of SIMPLEGOODS and converts the whole thing
 * in both directions. The goods array goes through JSONHelper both when reading and when writing.
 */
package com.bridazo.nutslock.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.bridazo.nutslock.nopquery.JSONHelper;
import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;
import com.bridazo.nutslock.nopquery.ModelCreator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 商品分类项
@Table(name = "CATEGORYGOODS")
public class CATEGORYGOODS extends JSON_PROTOCOL {

	@Column(name = "CATEGORYGOODS_id")
	public int id;
	@Column(name = "name")
	public String name;
	public List<SIMPLEGOODS> goods;

	/**
	 * Starts with an empty list, so goods is non-null before any parse and toJson can always write
	 * a "goods" array.
	 */
	public CATEGORYGOODS() {
		goods = new ArrayList<SIMPLEGOODS>();
	}


    @Override
    public boolean fromJson(JSONObject localItemObject) throws JSONException {
        if (localItemObject == null){
            return  false;
        } else {
            id = localItemObject.optInt("id");
            name = localItemObject.optString("name");

            JSONArray subItemArray = localItemObject.optJSONArray("goods");
            if(subItemArray != null) {
                // A present array replaces the list with the helper's result; the creator returns
                // a new SIMPLEGOODS each time the helper asks for one.
                goods = JSONHelper.fromJsonArray(subItemArray, new ModelCreator<SIMPLEGOODS>(){
                    @Override
                    public SIMPLEGOODS create() {
                        return new SIMPLEGOODS();
                    }
                });
            } else {
                // Without a "goods" array, the existing list is emptied in place.
                goods.clear();
            }
        }
        // Reached only for non-null input; null input returns false earlier and leaves the fields
        // untouched.
        return true;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("id", id);
        localItemObject.put("name", name);

        localItemObject.put("goods", JSONHelper.toJsonArray(goods));

        return localItemObject;
    }
}
