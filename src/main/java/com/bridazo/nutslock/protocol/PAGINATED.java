/*
 * Holds a paging summary (total, more, count) that is read from and written to JSON under the same
 * keys as its @Column names in the PAGINATED table. A null input returns false and leaves the
 * fields unchanged. Missing keys become 0 or false.
 */
package com.bridazo.nutslock.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PAGINATED")
public class PAGINATED extends JSON_PROTOCOL {
	@Column(name = "total")
	public int total;
	@Column(name = "more")
	public boolean more;
	@Column(name = "count")
	public int count;

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return false;
		} else {
			total = jsonObject.optInt("total");
			more = jsonObject.optBoolean("more");
			count = jsonObject.optInt("count");
			return true;
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("total", total);
		localItemObject.put("more", more);
		localItemObject.put("count", count);
		return localItemObject;
	}

}
