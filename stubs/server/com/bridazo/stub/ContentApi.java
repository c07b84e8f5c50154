// Stand-in for the content API of the app server 203.0.113.10:81 (test code only): ad positions,
// quotations, original articles, apps, help pages and the /mobile/* calls (ad detail, feedback, logs).
package com.bridazo.stub;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ContentApi implements StubServer.Service {
	private final Store s;

	ContentApi(Store s) {
		this.s = s;
	}

	@Override
	public Http.Response handle(Http.Request r) {
		String p = r.lpath();
		switch (p) {
		case "/api/adposition":
			return adPosition(s, r);
		case "/api/quotations":
			return quotation(r);
		case "/api/news":
			return articles(r);
		case "/news/newsitemcontent":
			return page(Store.byId(s.articles, "Id", r.intParam("newsItemId", 0)), r);
		case "/mobile/addetail":
			return adDetail(r);
		case "/mobile/appdetail":
			return appPage(r);
		case "/mobile/adclick":
			s.adClicks.add(fields(r));
			return Http.json(Json.obj("code", 0, "msg", "ok"));
		case "/mobile/postinstallationlog":
			s.installLogs.add(fields(r));
			return Http.json(Json.obj("code", 0, "msg", "ok"));
		case "/mobile/guestbook":
			return guestBook(r);
		case "/mobile/loadlockad":
		case "/mobile/cachelockad":
			return Http.json(Json.obj("code", 0, "data", LockAdApi.lockAds(s, r)));
		default:
		}
		if (p.startsWith("/api/app/")) {
			Map<String, Object> app = Store.byId(s.apps, "Id", GalleryApi.parseInt(p.substring(9)));
			return app == null ? Http.json(404, Json.obj("code", 1, "msg", "应用不存在")) : Http.json(app(app, r.base()));
		}
		if (p.startsWith("/api/news/")) {
			Map<String, Object> a = Store.byId(s.articles, "Id", GalleryApi.parseInt(p.substring(10)));
			return a == null ? Http.json(404, Json.obj("code", 1, "msg", "新闻不存在"))
					: Http.json(Json.obj("Id", a.get("Id"), "Title", a.get("Title"), "ImgUrl", r.base() + "/upload/article/" + a.get("Id") + ".png",
							"Url", r.base() + "/News/NewsItemContent?newsItemId=" + a.get("Id")));
		}
		return Http.notFound(r);
	}

	/** Every parameter the request carries, for the logs the server keeps. */
	static Map<String, String> fields(Http.Request r) {
		Map<String, String> m = new LinkedHashMap<String, String>(r.query);
		m.putAll(r.form);
		for (String k : r.json.keySet()) {
			m.put(k, Json.str(r.json, k));
		}
		return m;
	}

	static Map<String, Object> ad(Map<String, Object> a, String base) {
		int id = Json.num(a, "Id");
		List<Object> shots = new ArrayList<Object>();
		for (int k = 1; k <= Json.num(a, "Shots"); k++) {
			shots.add(Json.obj("Url", base + "/upload/adshot/" + id + "_" + k + ".png"));
		}
		return Json.obj("Id", id, "Title", a.get("Title"), "Details", a.get("Details"), "BannerUrl", base + "/upload/ad/" + id + ".png",
				"ADCategoryID", a.get("Category"), "Value", a.get("Value"), "ADPositionId", a.get("Position"), "DisplayIndex", a.get("Index"), "WebUrl",
				a.get("WebUrl"), "AppName", a.get("AppName"), "AppIcon", base + "/upload/appicon/" + id + ".png", "AppPackage",
				a.get("AppPackage"), "AppVersion", a.get("AppVersion"), "AppSize", a.get("AppSize"), "AppUrl",
				base + "/upload/apk/" + id + ".apk", "Images", shots);
	}

	/** The ads of one position in display order; a limit of 0 gives all. */
	static Http.Response adPosition(Store s, Http.Request r) {
		int pos = r.intParam("id", 0);
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : s.ads) {
			if (Json.num(a, "Position") == pos) {
				l.add(a);
			}
		}
		l.sort(Comparator.comparingInt(m -> Json.num(m, "Index")));
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> a : GalleryApi.slice(l, 0, r.intParam("limit", 0))) {
			out.add(ad(a, r.base()));
		}
		return Http.json(out);
	}

	private Http.Response adDetail(Http.Request r) {
		Map<String, Object> a = Store.byId(s.ads, "Id", r.intParam("id", 0));
		return Http.json(a == null ? Json.obj("code", 1, "msg", "广告不存在") : Json.obj("code", 0, "data", ad(a, r.base())));
	}

	/** The quotation of the day, or the one asked for by id. */
	private Http.Response quotation(Http.Request r) {
		List<Object> q = Json.list(s.seed.get("quotations"));
		int id = r.intParam("id", 0);
		int k = id > 0 ? id - 1 : Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % q.size();
		if (k >= q.size()) {
			return Http.json(404, Json.obj("code", 1, "msg", "没有这条语录"));
		}
		return Http.json(Json.obj("Id", k + 1, "content", q.get(k)));
	}

	private Http.Response articles(Http.Request r) {
		int cat = r.intParam("category", 1);
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : s.articles) {
			if (Json.num(a, "Category") == cat) {
				l.add(a);
			}
		}
		l.sort(Comparator.comparing((Map<String, Object> m) -> Boolean.TRUE.equals(m.get("Top"))).thenComparingInt(m -> Json.num(m, "Hours"))
				.reversed());
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> a : GalleryApi.slice(l, r.intParam("offset", 0), r.intParam("limit", 10))) {
			rows.add(Json.obj("Id", a.get("Id"), "Title", a.get("Title"), "Url", r.base() + "/News/NewsItemContent?newsItemId=" + a.get("Id"),
					"UpdateTime", s.time(Json.num(a, "Hours")), "IsTop", Boolean.TRUE.equals(a.get("Top")), "Imgs",
					List.of(Json.obj("Img_Url", r.base() + "/upload/article/" + a.get("Id") + ".png"))));
		}
		return Http.json(GalleryApi.rows(rows, l.size()));
	}

	private static Http.Response page(Map<String, Object> a, Http.Request r) {
		if (a == null) {
			return Http.notFound(r);
		}
		return Http.html(Json.str(a, "Title"), "<p>" + Http.esc(Json.str(a, "Body")) + "</p>");
	}

	private Map<String, Object> app(Map<String, Object> app, String base) {
		return Json.obj("Id", app.get("Id"), "AppName", app.get("AppName"), "IconUrl", base + "/upload/appicon/" + app.get("Id") + ".png",
				"Point", app.get("Point"), "Package", app.get("Package"), "WebUrl", base + "/mobile/appdetail?id=" + app.get("Id"));
	}

	private Http.Response appPage(Http.Request r) {
		Map<String, Object> app = Store.byId(s.apps, "Id", r.intParam("id", 0));
		if (app == null) {
			return Http.notFound(r);
		}
		return Http.html(Json.str(app, "AppName"), "<p>" + Http.esc(Json.str(app, "Details")) + "</p><p>安装并打开可得 " + app.get("Point")
				+ " 积分</p>");
	}

	private Http.Response guestBook(Http.Request r) {
		String content = r.param("content");
		if (content == null || content.trim().isEmpty()) {
			return Http.json(Json.obj("code", 1, "msg", "反馈内容不能为空"));
		}
		s.guestBook.add(fields(r));
		return Http.json(Json.obj("code", 0, "msg", "提交成功"));
	}
}
