package com.bridazo.nutslock.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer to a picture upload, read from its "status" part: the result code is its
 * succeed value (1 on success), -1 when the answer is not a status reply.
 */
public class PhotoUploadResult {
	private int resultCode = -1;
	private String content;

	public PhotoUploadResult(String content) {
		this.content = content;
		try {
			STATUS status = STATUS.fromJson(new JSONObject(content).optJSONObject("status"));
			if (status != null) {
				resultCode = status.succeed;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getResultCode() {
		return resultCode;
	}

	@Override
	public String toString() {
		return "PhotoUploadResult [resultCode=" + resultCode + ", content=" + content + "]";
	}
}
