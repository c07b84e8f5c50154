/*
 * Stand-in for com.external.androidquery.callback.AjaxCallback, the app's renamed copy of
 * android-query's AjaxCallback. The request itself is done by the served library
 * (com.googlecode.android-query 0.25.9); this class adds what the app's callbacks use and the
 * library hides: an overridable callback() step run when the reply is delivered, the status as
 * the renamed AjaxStatus (with the reply's bytes), and the params that were set.
 */
package com.external.androidquery.callback;

import java.util.HashMap;
import java.util.Map;

public abstract class AjaxCallback<T> extends com.androidquery.callback.AjaxCallback<T> {

	/** The outcome of the request, set when the reply is delivered. */
	protected AjaxStatus status;
	/** The params handed to the library for the request. */
	protected Map<String, Object> params;

	private byte[] data;

	@Override
	public AjaxCallback<T> param(String name, Object value) {
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		params.put(name, value);
		super.param(name, value);
		return this;
	}

	@SuppressWarnings("unchecked")
	@Override
	public AjaxCallback<T> params(Map<String, ?> params) {
		this.params = (Map<String, Object>) params;
		super.params(params);
		return this;
	}

	/**
	 * Keeps the reply's bytes for getData() before the library parses them.
	 */
	@Override
	protected T transform(String url, byte[] data, com.androidquery.callback.AjaxStatus status) {
		this.data = data;
		return super.transform(url, data, status);
	}

	/**
	 * The library delivers the reply here (on the UI thread); it goes on through callback().
	 */
	@Override
	public final void callback(String url, T object, com.androidquery.callback.AjaxStatus status) {
		this.status = new AjaxStatus(status, data);
		callback();
	}

	/**
	 * Delivery step: hands the url, the parsed result and the status to
	 * callback(String, T, AjaxStatus). Subclasses may add work around it.
	 */
	public void callback() {
		callback(getUrl(), getResult(), status);
	}

	/**
	 * Receives the reply: the url requested, the parsed result (null on failure) and the status.
	 */
	public abstract void callback(String url, T object, AjaxStatus status);
}
