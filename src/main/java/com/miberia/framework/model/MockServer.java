package com.miberia.framework.model;

import com.external.androidquery.callback.AjaxStatus;
import com.miberia.framework.BeeFrameworkApp;
import com.bridazo.nutslock.nopquery.NopCallbackBase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers requests without the network in the mock-server environment: the reply to an action
 * is the asset file mockserver/<actionName>.json; an action without such a file gets a 404.
 */
public class MockServer {

	public static void ajax(NopCallbackBase<?> callback) {
		String url = callback.getUrl();
		String action = callback.actionName;
		byte[] data = null;
		JSONObject reply = null;
		int code = 200;
		String message = "OK";
		try {
			InputStream in = BeeFrameworkApp.getInstance().getAssets().open("mockserver/" + action + ".json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			data = out.toByteArray();
			reply = new JSONObject(new String(data, "UTF-8"));
		} catch (IOException e) {
			code = 404;
			message = "no mock reply for " + action;
		} catch (JSONException e) {
			code = -103;
			message = e.getMessage();
		}
		AjaxStatus status = new AjaxStatus(new com.androidquery.callback.AjaxStatus(code, message), data);
		callback.callback(url, reply, status);
	}
}
