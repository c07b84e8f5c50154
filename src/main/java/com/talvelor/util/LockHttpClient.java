package com.talvelor.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * One shared asynchronous HTTP client for the lock-screen ad and task requests; replies come
 * back through the handler on the thread that made the request.
 */
public class LockHttpClient {

	private static final int TIMEOUT = 20 * 1000;

	private static AsyncHttpClient client = new AsyncHttpClient();

	static {
		client.setTimeout(TIMEOUT);
	}

	public static void get(String url, AsyncHttpResponseHandler responseHandler) {
		client.get(url, responseHandler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(url, params, responseHandler);
	}
}
