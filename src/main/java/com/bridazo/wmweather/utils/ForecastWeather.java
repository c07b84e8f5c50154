/*
 * Maps a two-digit weather code string to a Chinese weather-condition label. Codes "01"–"31", "53"
 * and "99" each have their own label. Every other string, including "00" and single-digit forms
 * like "1", gets the default label in the final else. Unlike the static helpers in CurretWind,
 * this is an instance method, so callers need an object.
 */
package com.bridazo.wmweather.utils;

public class ForecastWeather {
	public String getWeather(String weatherNum){
		// Every branch below assigns a label, so the method never returns null. A null argument
		// throws NullPointerException at the first equals.
		String weather = null;
		if (weatherNum.equals("01")) {
			weather = "多云";
		} else if (weatherNum.equals("02")) {
			weather = "阴";
		} else if (weatherNum.equals("03")) {
			weather = "阵雨";
		} else if (weatherNum.equals("04")) {
			weather = "雷阵雨";
		} else if (weatherNum.equals("05")) {
			weather = "雷阵雨伴有冰雹";
		} else if (weatherNum.equals("06")) {
			weather = "雨夹雪";
		} else if (weatherNum.equals("07")) {
			weather = "小雨";
		} else if (weatherNum.equals("08")) {
			weather = "中雨";
		} else if (weatherNum.equals("09")) {
			weather = "大雨";
		} else if (weatherNum.equals("10")) {
			weather = "暴雨";
		}else if (weatherNum.equals("11")) {
			weather = "大暴雨";
		}else if (weatherNum.equals("12")) {
			weather = "特大暴雨";
		}else if (weatherNum.equals("13")) {
			weather = "阵雪";
		}else if (weatherNum.equals("14")) {
			weather = "小雪";
		}else if (weatherNum.equals("15")) {
			weather = "中雪";
		}else if (weatherNum.equals("16")) {
			weather = "大雪";
		}else if (weatherNum.equals("17")) {
			weather = "暴雪";
		}else if (weatherNum.equals("18")) {
			weather = "雾";
		}else if (weatherNum.equals("19")) {
			weather = "冻雨";
		}else if (weatherNum.equals("20")) {
			weather = "沙尘暴";
		}else if (weatherNum.equals("21")) {
			weather = "小到中雨";
		}else if (weatherNum.equals("22")) {
			weather = "中到大雨";
		}else if (weatherNum.equals("23")) {
			weather = "大到暴雨";
		}else if (weatherNum.equals("24")) {
			weather = "暴雨到大暴雨";
		}else if (weatherNum.equals("25")) {
			weather = "大暴雨到特大暴雨";
		}else if (weatherNum.equals("26")) {
			weather = "小到中雪";
		}else if (weatherNum.equals("27")) {
			weather = "中到大雪";
		}else if (weatherNum.equals("28")) {
			weather = "大到暴雪";
		}else if (weatherNum.equals("29")) {
			weather = "浮尘";
		}else if (weatherNum.equals("30")) {
			weather = "扬沙";
		}else if (weatherNum.equals("31")) {
			weather = "强沙尘暴";
		}else if (weatherNum.equals("53")) {
			weather = "霾";
		}else if (weatherNum.equals("99")) {
			weather = "无";
		}
		else
		{
			// Unknown codes land here too, so an unexpected code displays the same label as a
			// genuine match on the default.
			weather = "晴";
		}
		
		return weather;
	}
}
