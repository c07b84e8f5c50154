// Stand-in for Umeng's analytics SDK (MobclickAgent). Nothing is sent anywhere: every session, page
// and event call is recorded in memory, in call order, where tests can read it with getEvents().
package com.umeng.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.content.Context;

public class MobclickAgent {
	private static final List<String> events = new ArrayList<String>();

	public static void onResume(Context context) {
		record("resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		record("pause " + context.getClass().getSimpleName());
	}

	public static void onPageStart(String page) {
		record("pageStart " + page);
	}

	public static void onPageEnd(String page) {
		record("pageEnd " + page);
	}

	public static void onEvent(Context context, String eventId) {
		record("event " + eventId);
	}

	/** Recorded as "event id {map} value", for example "event news_click {title=T, url=U} 1". */
	public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
		record("event " + eventId + " " + map + " " + value);
	}

	/** The recorded calls, oldest first. */
	public static synchronized List<String> getEvents() {
		return new ArrayList<String>(events);
	}

	private static synchronized void record(String entry) {
		events.add(entry);
	}
}
