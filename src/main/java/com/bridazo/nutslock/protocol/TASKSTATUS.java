/*
 * Parses a task-status count from JSON into a table-mapped model, reading the "effectedTaskCount"
 * key into effectTaskCount.
 */
package com.bridazo.nutslock.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "STATUS")
public class TASKSTATUS extends Model {
    public int effectTaskCount;

    public TASKSTATUS() {

    }

    /**
     * Returns a new object on each call, or null for a null input; a missing key yields a count of
     * zero.
     */
    public static TASKSTATUS fromJson(JSONObject ob) throws JSONException {

        if (ob == null) {
            return null;
        }

        TASKSTATUS localItem = new TASKSTATUS();
        localItem.effectTaskCount = ob.optInt("effectedTaskCount");

        return localItem;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();


        return localItemObject;
    }

}
