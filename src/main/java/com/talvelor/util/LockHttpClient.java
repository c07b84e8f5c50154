package com.talvelor.util;

import java.io.IOException;
import java.net.URI;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * One shared asynchronous HTTP client for the lock-screen ad and task requests; replies come
 * back through the handler on the thread that made the request. The library reaches a handler's
 * messages only through a weak reference, so each handler is held here until its finish message
 * has been handled; otherwise a reply could be lost to garbage collection.
 */
public class LockHttpClient {

	private static final int TIMEOUT = 20 * 1000;

	private static AsyncHttpClient client = new AsyncHttpClient();

	private static final Set<AsyncHttpResponseHandler> pending = new HashSet<AsyncHttpResponseHandler>();

	static {
		client.setTimeout(TIMEOUT);
	}

	public static void get(String url, AsyncHttpResponseHandler responseHandler) {
		client.get(url, new Held(responseHandler));
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(url, params, new Held(responseHandler));
	}

	/** Hands every call on to the handler and lets it go once its finish message has run. */
	private static class Held implements ResponseHandlerInterface {
		private final AsyncHttpResponseHandler handler;
		private final Handler looper;

		Held(AsyncHttpResponseHandler handler) {
			this.handler = handler;
			Looper l = Looper.myLooper();
			this.looper = new Handler(l != null ? l : Looper.getMainLooper());
			synchronized (pending) {
				pending.add(handler);
			}
		}

		public void sendFinishMessage() {
			handler.sendFinishMessage();
			looper.post(new Runnable() {
				@Override
				public void run() {
					synchronized (pending) {
						pending.remove(handler);
					}
				}
			});
		}

		public void sendResponseMessage(HttpResponse response) throws IOException {
			handler.sendResponseMessage(response);
		}

		public void sendStartMessage() {
			handler.sendStartMessage();
		}

		public void sendProgressMessage(int bytesWritten, int bytesTotal) {
			handler.sendProgressMessage(bytesWritten, bytesTotal);
		}

		public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
			handler.sendSuccessMessage(statusCode, headers, responseBody);
		}

		public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			handler.sendFailureMessage(statusCode, headers, responseBody, error);
		}

		public void sendRetryMessage() {
			handler.sendRetryMessage();
		}

		public URI getRequestURI() {
			return handler.getRequestURI();
		}

		public Header[] getRequestHeaders() {
			return handler.getRequestHeaders();
		}

		public void setRequestURI(URI requestURI) {
			handler.setRequestURI(requestURI);
		}

		public void setRequestHeaders(Header[] requestHeaders) {
			handler.setRequestHeaders(requestHeaders);
		}

		public void setUseSynchronousMode(boolean value) {
			handler.setUseSynchronousMode(value);
		}
	}
}
