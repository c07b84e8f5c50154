/*
 * Turns a forecast JSON object into a list of Forecast_class, one per element of the array found
 * under "f" then "f1". Each element's nine keys, fa through fi, are copied as strings without
 * conversion. The element order in the array is kept.
 */
package com.bridazo.wmweather.jsons;

import com.bridazo.wmweather.jsonclass.Forecast_class;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Forecast_json {
	public List<Forecast_class> getForecastWeather(JSONObject objects)
			throws JSONException {
		List<Forecast_class> list = new ArrayList<Forecast_class>();

		// getJSONObject and getJSONArray throw JSONException if "f" or "f1" is absent, so no
		// partial list is returned.
		JSONArray array_weather = objects.getJSONObject("f").getJSONArray("f1");
		for (int i = 0; i < array_weather.length(); i++) {
			JSONObject object = (JSONObject) array_weather.get(i);
			Forecast_class forecast_class = new Forecast_class();
			// getString throws if any of the nine keys is missing, so one incomplete entry aborts
			// the whole parse.
			String fa = object.getString("fa");
			String fb = object.getString("fb");
			String fc = object.getString("fc");
			String fd = object.getString("fd");
			String fe = object.getString("fe");
			String ff = object.getString("ff");
			String fg = object.getString("fg");
			String fh = object.getString("fh");
			String fi = object.getString("fi");


			forecast_class.setFa(fa);
			forecast_class.setFb(fb);
			forecast_class.setFc(fc);
			forecast_class.setFd(fd);
			forecast_class.setFe(fe);
			forecast_class.setFf(ff);
			forecast_class.setFg(fg);
			forecast_class.setFh(fh);
			forecast_class.setFi(fi);

			list.add(forecast_class);

		}
		return list;

	}
}
