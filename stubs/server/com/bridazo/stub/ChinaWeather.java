// Stand-in for China weather (test code only): the city lists of www.weather.com.cn/data/list3/
// and the signed data API of webapi.weather.com.cn / open.weather.com.cn (type observe and forecast_v).
package com.bridazo.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ChinaWeather implements StubServer.Service {
	private static final Pattern LIST = Pattern.compile("/data/list3/city(\\d*)\\.xml");
	private final Store s;

	ChinaWeather(Store s) {
		this.s = s;
	}

	@Override
	public Http.Response handle(Http.Request r) {
		Matcher m = LIST.matcher(r.lpath());
		if (m.matches()) {
			String list = cityList(m.group(1));
			return list == null ? Http.notFound(r) : Http.text("text/plain", list);
		}
		if (r.lpath().equals("/data/")) {
			return data(r);
		}
		return Http.notFound(r);
	}

	/**
	 * "" gives the provinces ("01|北京,02|上海"), a province code its cities, a city code its
	 * counties, and a county code "code|area id".
	 */
	private String cityList(String code) {
		List<String> out = new ArrayList<String>();
		for (Map<String, Object> p : s.provinces) {
			if (code.isEmpty()) {
				out.add(p.get("code") + "|" + p.get("name"));
			}
			for (Object c : Json.list(p.get("cities"))) {
				Map<String, Object> city = Json.map(c);
				if (code.equals(p.get("code"))) {
					out.add(city.get("code") + "|" + city.get("name"));
				}
				for (Object k : Json.list(city.get("counties"))) {
					Map<String, Object> county = Json.map(k);
					if (code.equals(city.get("code"))) {
						out.add(county.get("code") + "|" + county.get("name"));
					} else if (code.equals(county.get("code"))) {
						out.add(county.get("code") + "|" + county.get("area"));
					}
				}
			}
		}
		return out.isEmpty() ? null : String.join(",", out);
	}

	/** [province, city, county] for an area id, or null. */
	private List<Map<String, Object>> place(String area) {
		for (Map<String, Object> p : s.provinces) {
			for (Object c : Json.list(p.get("cities"))) {
				for (Object k : Json.list(Json.map(c).get("counties"))) {
					if (area.equals(Json.str(Json.map(k), "area"))) {
						return List.of(p, Json.map(c), Json.map(k));
					}
				}
			}
		}
		return null;
	}

	/** The weather held for the area, or null. */
	private Map<String, Object> weather(List<Map<String, Object>> place) {
		Object w = Json.map(s.seed.get("weather")).get(Json.str(place.get(2), "area"));
		return w == null ? null : Json.map(w);
	}

	private Http.Response data(Http.Request r) {
		String area = r.param("areaid");
		String type = r.param("type");
		List<Map<String, Object>> place = area == null ? null : place(area);
		Map<String, Object> w = place == null ? null : weather(place);
		if (w == null || r.param("key") == null || r.param("appid") == null || r.param("date") == null) {
			return Http.text("text/plain", "data error");
		}
		if ("observe".equals(type)) {
			List<Object> now = Json.list(w.get("now"));
			return Http.json(Json.obj("l", Json.obj("l1", str(now.get(0)), "l2", str(now.get(1)), "l3", str(now.get(2)), "l4",
					str(now.get(3)), "l5", str(now.get(4)), "l6", str(now.get(5)), "l7", new SimpleDateFormat("HH:mm").format(new Date()))));
		}
		if (type != null && type.startsWith("forecast")) {
			// the days held are a cycle; today's place in it moves on each day
			List<Object> days = Json.list(w.get("days"));
			int first = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % days.size();
			List<Object> f1 = new ArrayList<Object>();
			String[] keys = { "fa", "fb", "fc", "fd", "fe", "ff", "fg", "fh", "fi" };
			for (int d = 0; d < 3; d++) {
				List<Object> day = Json.list(days.get((first + d) % days.size()));
				Map<String, Object> f = Json.obj();
				for (int k = 0; k < keys.length; k++) {
					f.put(keys[k], str(day.get(k)));
				}
				f1.add(f);
			}
			Map<String, Object> county = place.get(2);
			return Http.json(Json.obj("c", Json.obj("c1", area, "c2", county.get("en"), "c3", county.get("name"), "c4", county.get("en"),
					"c5", place.get(1).get("name"), "c7", place.get(0).get("name"), "c9", "中国"), "f",
					Json.obj("f1", f1, "f0", new SimpleDateFormat("yyyyMMddHHmm").format(new Date()))));
		}
		return Http.text("text/plain", "data error");
	}

	private static String str(Object o) {
		return String.valueOf(o);
	}
}
