// Stand-in for the Zaker news hosts iphone.myzaker.com and zkres.myzaker.com (test code only): the
// article list of a channel (app_id), the channel list, article pages, channel logos and thumbnails.
package com.bridazo.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ZakerNews implements StubServer.Service {
	private static final String API = "http://iphone.myzaker.com";
	private static final String RES = "http://zkres.myzaker.com";
	private static final Pattern PICTURE = Pattern.compile("/data/image/(logo|article)/([\\w-]+)\\.png");
	private final Store s;

	ZakerNews(Store s) {
		this.s = s;
	}

	private Map<String, Object> channels() {
		return Json.map(s.seed.get("zaker"));
	}

	@Override
	public Http.Response handle(Http.Request r) {
		String p = r.lpath();
		Matcher m = PICTURE.matcher(p);
		if (m.matches()) {
			return Files.picture(r, m.group(2).hashCode());
		}
		if (p.equals("/zaker/article_telecom.php")) {
			String id = r.param("app_id");
			Map<String, Object> ch = Json.map(channels().get(id));
			if (ch.isEmpty()) {
				return Http.json(Json.obj("stat", 1, "msg", "ok", "data", Json.obj("list", channelList())));
			}
			return Http.json(Json.obj("stat", 1, "msg", "ok", "data", Json.obj("list", articles(id, ch))));
		}
		if (p.equals("/zaker/article.php")) {
			String pk = r.param("pk") == null ? "" : r.param("pk");
			int dash = pk.lastIndexOf('-');
			Map<String, Object> ch = Json.map(channels().get(dash < 0 ? "" : pk.substring(0, dash)));
			List<Object> arts = Json.list(ch.get("articles"));
			int k = dash < 0 ? -1 : GalleryApi.parseInt(pk.substring(dash + 1)) - 1;
			if (k < 0 || k >= arts.size()) {
				return Http.notFound(r);
			}
			List<Object> a = Json.list(arts.get(k));
			return Http.html((String) a.get(0), "<p>" + Http.esc((String) a.get(1)) + " · " + Http.esc(Json.str(ch, "title")) + "</p><p>"
					+ Http.esc((String) a.get(0)) + "</p>");
		}
		return Http.notFound(r);
	}

	private List<Object> channelList() {
		List<Object> out = new ArrayList<Object>();
		for (Map.Entry<String, Object> e : channels().entrySet()) {
			out.add(Json.obj("pk", e.getKey(), "title", Json.str(Json.map(e.getValue()), "title"), "icon",
					RES + "/data/image/logo/" + e.getKey() + ".png", "api_url", API + "/zaker/article_telecom.php?app_id=" + e.getKey()
							+ "&for=nutslock"));
		}
		return out;
	}

	/** A channel's articles, newest first, one hour apart counting back from when the seed was read. */
	private List<Object> articles(String id, Map<String, Object> ch) {
		List<Object> out = new ArrayList<Object>();
		List<Object> arts = Json.list(ch.get("articles"));
		for (int k = 0; k < arts.size(); k++) {
			List<Object> a = Json.list(arts.get(k));
			String pk = id + "-" + (k + 1);
			String thumb = RES + "/data/image/article/" + pk + ".png";
			out.add(Json.obj("pk", pk, "id", k + 1, "title", a.get(0), "author_name", a.get(1), "date", s.time(-k - 1), "category",
					ch.get("title"), "url", API + "/zaker/article.php?pk=" + pk, "thumbnail_pic", thumb, "thumbnail_pic_s",
					thumb + "?size=small", "thumbnail_pic_m", thumb + "?size=list", "thumbnail_pic_w", thumb + "?size=preview",
					"thumbnail_pic_h", thumb + "?size=preview"));
		}
		return out;
	}
}
