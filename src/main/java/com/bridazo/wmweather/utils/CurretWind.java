/*
 * Maps single-character numeric codes to Chinese wind labels: a direction code to a
 * compass-direction text and a power code to a force-scale range. Matching is by exact string, so
 * "01" or " 1" are unrecognised. Unrecognised codes fall back to the same label as "0". A null
 * argument throws NullPointerException because equals is called on it.
 */
package com.bridazo.wmweather.utils;

public class CurretWind {
	public static String getCurretWindDirection(String current_windDirectionNum) {
		String windDirection = "";
		if (current_windDirectionNum.equals("0")) {
			windDirection = "无持续风向";
		} else if (current_windDirectionNum.equals("1")) {
			windDirection = "东北风";
		} else if (current_windDirectionNum.equals("2")) {
			windDirection = "东风";
		} else if (current_windDirectionNum.equals("3")) {
			windDirection = "东南风";
		} else if (current_windDirectionNum.equals("4")) {
			windDirection = "南风";
		} else if (current_windDirectionNum.equals("5")) {
			windDirection = "西南风";
		} else if (current_windDirectionNum.equals("6")) {
			windDirection = "西风";
		} else if (current_windDirectionNum.equals("7")) {
			windDirection = "西北风";
		} else if (current_windDirectionNum.equals("8")) {
			windDirection = "北风";
		} else if (current_windDirectionNum.equals("9")) {
			windDirection = "旋转风";
		}
		else {
			// Any code outside "0"–"9", such as "10", gets the same label as "0" rather than an
			// error.
			windDirection = "无持续风向";
		}
		return windDirection;
	}

	public static String getFutureWindPower(String Future1WindPower) {
		String windPower = "";
		if (Future1WindPower.equals("0")) {
			// Code "0" is the only power code without a numeric range. Unknown codes reuse this
			// label at the final else.
			windPower = "微风";
		} else if (Future1WindPower.equals("1")) {
			windPower = "3-4 级";
		} else if (Future1WindPower.equals("2")) {
			windPower = "4-5 级";
		} else if (Future1WindPower.equals("3")) {
			windPower = "5-6 级";
		} else if (Future1WindPower.equals("4")) {
			windPower = "6-7 级";
		} else if (Future1WindPower.equals("5")) {
			windPower = "7-8 级";
		} else if (Future1WindPower.equals("6")) {
			windPower = "8-9 级";
		} else if (Future1WindPower.equals("7")) {
			windPower = "9-10 级";
		} else if (Future1WindPower.equals("8")) {
			windPower = "10-11 级";
		} else if (Future1WindPower.equals("9")) {
			windPower = "11-12 级";
		}
		else {
			windPower = "微风";
		}
		return windPower;
	}
}
