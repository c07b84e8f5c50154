/*
 * Returns the Chinese weekday name for one, two or three days after today. Each method reads the
 * default-zone Calendar afresh and computes all three offsets but uses one. DAY_OF_WEEK runs from
 * 1 (Sunday) to 7 (Saturday), and adding n then taking mod 7 yields 1–6 for Sunday–Friday and 0
 * for Saturday. Every result in 0–6 has a branch, so "" is never returned.
 */
package com.bridazo.wmweather.utils;

import java.util.Calendar;

public class FutureWeek {
	public static String getafter1Day() {
		Calendar c = Calendar.getInstance();
		int today = c.get(Calendar.DAY_OF_WEEK);
		// Example: on Friday today is 6, and (6 + 1) % 7 = 0, which the branch below maps to
		// Saturday.
		int after1Day = (today + 1) % 7;
		int after2Day = (today + 2) % 7;
		int after3Day = (today + 3) % 7;
		String after1DayWeek = "";
		if (after1Day == 1) {
			after1DayWeek = "星期日";
		} else if (after1Day == 2) {
			after1DayWeek = "星期一";
		} else if (after1Day == 3) {
			after1DayWeek = "星期二";
		} else if (after1Day == 4) {
			after1DayWeek = "星期三";
		} else if (after1Day == 5) {
			after1DayWeek = "星期四";
		} else if (after1Day == 6) {
			after1DayWeek = "星期五";
		} else if (after1Day == 0) {
			// Saturday is 7 in Calendar, but 7 % 7 becomes 0, which is why 0 and not 7 is tested
			// here.
			after1DayWeek = "星期六";
		}

		return after1DayWeek;
	}

	public static String getafter2Day() {
		Calendar c = Calendar.getInstance();
		int today = c.get(Calendar.DAY_OF_WEEK);
		// Example: on Friday (6), (6 + 2) % 7 = 1, giving Sunday.
		int after1Day = (today + 1) % 7;
		int after2Day = (today + 2) % 7;
		int after3Day = (today + 3) % 7;
		String after2DayWeek = "";
		if (after2Day == 1) {
			after2DayWeek = "星期日";
		} else if (after2Day == 2) {
			after2DayWeek = "星期一";
		} else if (after2Day == 3) {
			after2DayWeek = "星期二";
		} else if (after2Day == 4) {
			after2DayWeek = "星期三";
		} else if (after2Day == 5) {
			after2DayWeek = "星期四";
		} else if (after2Day == 6) {
			after2DayWeek = "星期五";
		} else if (after2Day == 0) {
			after2DayWeek = "星期六";
		}

		return after2DayWeek;
	}

	public static String getafter3Day() {
		Calendar c = Calendar.getInstance();
		int today = c.get(Calendar.DAY_OF_WEEK);
		// Example: on Thursday (5), (5 + 3) % 7 = 1, giving Sunday, three days on.
		int after1Day = (today + 1) % 7;
		int after2Day = (today + 2) % 7;
		int after3Day = (today + 3) % 7;
		String after3DayWeek = "";
		if (after3Day == 1) {
			after3DayWeek = "星期日";
		} else if (after3Day == 2) {
			after3DayWeek = "星期一";
		} else if (after3Day == 3) {
			after3DayWeek = "星期二";
		} else if (after3Day == 4) {
			after3DayWeek = "星期三";
		} else if (after3Day == 5) {
			after3DayWeek = "星期四";
		} else if (after3Day == 6) {
			after3DayWeek = "星期五";
		} else if (after3Day == 0) {
			after3DayWeek = "星期六";
		}

		
		return after3DayWeek;
	}
}
