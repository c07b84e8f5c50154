/*
 * Stand-in for com.external.androidquery.callback.AjaxStatus, the app's renamed copy of
 * android-query's AjaxStatus: the outcome of one request as the app reads it. It wraps the status
 * of the served library (com.googlecode.android-query 0.25.9) and adds the reply's bytes, which
 * the library keeps to itself.
 */
package com.external.androidquery.callback;

public class AjaxStatus {

	private final com.androidquery.callback.AjaxStatus status;
	private final byte[] data;

	public AjaxStatus(com.androidquery.callback.AjaxStatus status, byte[] data) {
		this.status = status;
		this.data = data;
	}

	/**
	 * The HTTP status code, or one of the library's negative codes (-101 network error, -102 auth
	 * error, -103 transform error).
	 */
	public int getCode() {
		return status.getCode();
	}

	public String getMessage() {
		return status.getMessage();
	}

	/**
	 * The raw bytes of the reply, or null when none came.
	 */
	public byte[] getData() {
		return data;
	}
}
