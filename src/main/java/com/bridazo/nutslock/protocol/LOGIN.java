/*
 * Pairs a SESSION with a USER. toJson nests each non-null one under "session" and "user". fromJson
 * builds the session from the nested "session" object through SESSION.fromJson2. It always creates
 * a new USER filled from the top-level object.
 */
package com.bridazo.nutslock.protocol;

import com.external.activeandroid.annotation.Table;
import com.bridazo.nutslock.nopquery.JSON_PROTOCOL;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "LOGIN")
public class LOGIN extends JSON_PROTOCOL {
	private SESSION session;
	private USER user;

	public USER getUser() {
		return user;
	}

	public void setUser(USER user) {
		this.user = user;
	}

	public SESSION getSession() {
		return session;
	}

	public void setSession(SESSION session) {
		this.session = session;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		if (session != null) {
			localItemObject.put("session", session.toJson());
		}

		if (user != null) {
			localItemObject.put("user", user.toJson());
		}

		return localItemObject;
	}

	@Override
	public boolean fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return false;
		} else {
			// optJSONObject gives null when "session" is missing or is not an object;
			// SESSION.fromJson2 decides what that produces.
			session = SESSION.fromJson2(jsonObject
					.optJSONObject("session"));
			// USER fields are read from the top-level object, not from a nested "user" key. The
			// shape accepted here therefore differs from the one toJson writes.
			user = new USER();
			user.fromJson(jsonObject);
			return true;
		}
	}

}
