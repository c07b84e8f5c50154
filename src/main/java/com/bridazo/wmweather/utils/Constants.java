package com.bridazo.wmweather.utils;

import android.text.TextUtils;

import com.bridazo.wmweather.db.WeatherDB;
import com.bridazo.wmweather.jsonclass.Province;

import java.util.List;

/**
 * Parses the weather site's area lists (www.weather.com.cn/data/list3/city*.xml). Each reply is one
 * line of entries "code|name" joined by commas, e.g. "01|北京,02|上海".
 */
public class Constants {

	/**
	 * 解析省份列表并存入数据库。Returns false for an empty reply; entries without exactly two
	 * fields are skipped.
	 */
	public static boolean ProvincesResponse(WeatherDB weatherDB, String response) {
		if (TextUtils.isEmpty(response)) {
			return false;
		}
		for (String p : response.split(",")) {
			String[] array = p.split("\\|");
			if (array.length == 2) {
				Province province = new Province();
				province.setProvinceCode(array[0]);
				province.setProvinceName(array[1]);
				weatherDB.saveProvince(province);
			}
		}
		return true;
	}

	/**
	 * 解析市或县列表：codes and names get one element per entry, in the reply's order. Returns false
	 * for an empty reply; entries without exactly two fields are skipped.
	 */
	public static boolean AreasResponse(String response, List<String> codes, List<String> names) {
		if (TextUtils.isEmpty(response)) {
			return false;
		}
		for (String c : response.split(",")) {
			String[] array = c.split("\\|");
			if (array.length == 2) {
				codes.add(array[0]);
				names.add(array[1]);
			}
		}
		return true;
	}
}
