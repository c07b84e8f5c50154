/*
 * Holds a user id and session id as a table-mapped record and converts them to and from JSON.
 * getInstance returns one lazily created shared instance, and fromJson2 fills that same instance,
 * so every caller sees the latest values written.
 */
package com.bridazo.nutslock.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SESSION")
public class SESSION extends JSON_PROTOCOL {

    @Column(name = "uid") public String uid;
    @Column(name = "sid") public String sid;

    private static SESSION instance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static SESSION getInstance ( ) {
        if (instance == null) {
            instance = new SESSION();
        }
        return instance;
    }

    @Override
    public boolean fromJson(JSONObject ob) throws JSONException {
        if (ob == null) { return false; }

        uid = ob.optString("uid");
        sid = ob.optString("sid");
        return true;
    }

    public static SESSION fromJson2(JSONObject ob) throws JSONException {
        if (ob == null) {return null;}

        // Writes into the shared instance instead of a new object, so references obtained earlier
        // also see the new uid and sid.
        SESSION localItem = SESSION.getInstance();
        localItem.uid = ob.optString("uid");
        localItem.sid = ob.optString("sid");

        return localItem;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray localArray = new JSONArray();
        localItemObject.put("uid", uid);
        localItemObject.put("sid", sid);
        return localItemObject;
    }
}
