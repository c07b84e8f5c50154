package com.bridazo.nutslock.model;

import com.bridazo.nutslock.nopquery.NopCallbackBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Log of the requests sent in the development environment; each callback describes its request
 * and reply through toString.
 */
public class DebugMessageModel {

	/**
	 * Only the latest requests are kept.
	 */
	private static final int MAX_MESSAGES = 50;

	public static List<NopCallbackBase<?>> messageList = new ArrayList<NopCallbackBase<?>>();

	public static void addMessage(NopCallbackBase<?> callback) {
		messageList.add(callback);
		if (messageList.size() > MAX_MESSAGES) {
			messageList.remove(0);
		}
	}
}
