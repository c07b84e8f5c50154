// Stand-in for the wallpaper API of the app server 203.0.113.10:81 (test code only): /ImageApi/*,
// image clicks, praises and reviews.
package com.bridazo.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class GalleryApi implements StubServer.Service {
	private final Store s;

	GalleryApi(Store s) {
		this.s = s;
	}

	@Override
	public Http.Response handle(Http.Request r) {
		String p = r.lpath();
		switch (p) {
		case "/imageapi/getimagelist":
			return imageList(r);
		case "/imageapi/getimageupdatinglist":
			return updatingList(r);
		case "/imageapi/getimagealbumlist":
			return albumList(r);
		case "/imageapi/getimagealbumdetails":
			return albumDetails(r);
		case "/imageapi/getimagecategories":
			return Http.json(categories(s));
		case "/imageapi/getimagealbumrecomend":
			return recommend(r);
		case "/imageapi/gethotkeywords":
			return hot(r);
		case "/imageapi/getimagesbytag":
			return byTag(r);
		case "/imageapi/search":
			return search(r);
		case "/imageapi/getadposition":
			return ContentApi.adPosition(s, r);
		case "/mobile/addimagecount":
			return click(r, r.intParam("id", 0));
		default:
		}
		if (p.startsWith("/api/image/")) {
			return click(r, parseInt(p.substring("/api/image/".length())));
		}
		if (p.startsWith("/api/praises")) {
			return "true".equalsIgnoreCase(r.param("checkPraise")) ? checkPraise(r) : praise(r);
		}
		if (p.startsWith("/api/reviews")) {
			return r.query.containsKey("type") ? postReview(r) : reviews(r);
		}
		return Http.notFound(r);
	}

	static int parseInt(String v) {
		try {
			return Integer.parseInt(v.replace("/", "").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---- views of catalogue entries, shared with the old image API

	static Map<String, Object> image(Store s, Map<String, Object> img, String base) {
		int id = Json.num(img, "Id");
		List<Object> tags = new ArrayList<Object>();
		for (Object t : Json.list(img.get("Tags"))) {
			Map<String, Object> tag = Store.byId(s.tags, "Id", ((Number) t).intValue());
			if (tag != null) {
				tags.add(Json.obj("Id", tag.get("Id"), "Name", tag.get("Name")));
			}
		}
		List<Object> albums = new ArrayList<Object>();
		for (Map<String, Object> a : s.albums) {
			if (Json.list(a.get("Images")).contains((long) id)) {
				albums.add(Json.obj("Id", a.get("Id"), "Title", a.get("Title"), "BannerUrl", base + "/upload/album/" + a.get("Id") + ".png"));
			}
		}
		int praises = 0;
		for (String k : s.praises) {
			if (k.endsWith(":" + id)) {
				praises++;
			}
		}
		return Json.obj("Id", id, "Title", img.get("Title"), "Url", base + "/upload/image/" + id + ".png", "CategoryId",
				img.get("Category"), "CountClick", s.clicks(id), "CountPraise", praises, "CountReview", s.reviewsOf(id).size(),
				"PublishTime", s.time(Json.num(img, "Hours")), "Tags", tags, "Albums", albums);
	}

	static List<Object> images(Store s, List<Map<String, Object>> l, String base) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> img : l) {
			out.add(image(s, img, base));
		}
		return out;
	}

	static Map<String, Object> album(Store s, Map<String, Object> a, String base) {
		return Json.obj("Id", a.get("Id"), "Title", a.get("Title"), "Details", a.get("Details"), "NickName", a.get("NickName"),
				"BannerUrl", base + "/upload/album/" + a.get("Id") + ".png", "IsSpecial", a.get("Special"), "CategoryId",
				a.get("Category"), "ImageCount", Json.list(a.get("Images")).size(), "PublishTime", s.time(Json.num(a, "Hours")));
	}

	/** Icons are paths on the picture CDN (http://cdn.example), where the app looks for them. */
	static List<Object> categories(Store s) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> c : s.categories) {
			int n = 0;
			for (Map<String, Object> img : s.images) {
				n += Json.num(img, "Category") == Json.num(c, "Id") ? 1 : 0;
			}
			out.add(Json.obj("Id", c.get("Id"), "Name", c.get("Name"), "Icon", "/upload/category/" + c.get("Id") + ".png", "Count", n));
		}
		return out;
	}

	private Map<String, Object> updating(Map<String, Object> u, String base) {
		List<Map<String, Object>> imgs = new ArrayList<Map<String, Object>>();
		for (Object id : Json.list(u.get("Images"))) {
			Map<String, Object> img = s.image(((Number) id).intValue());
			if (img != null) {
				imgs.add(img);
			}
		}
		return Json.obj("Id", u.get("Id"), "Title", u.get("Title"), "PublishTime", s.time(Json.num(u, "Hours")), "Images",
				images(s, imgs, base));
	}

	/** One page (1-based) of a list. */
	static <T> List<T> page(List<T> l, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return size <= 0 ? l : l.subList(Math.min(from, l.size()), Math.min(from + size, l.size()));
	}

	static <T> List<T> slice(List<T> l, int offset, int limit) {
		int from = Math.min(Math.max(0, offset), l.size());
		return limit <= 0 ? l.subList(from, l.size()) : l.subList(from, Math.min(from + limit, l.size()));
	}

	static Map<String, Object> rows(List<Object> rows, int total) {
		return Json.obj("total", total, "rows", rows);
	}

	// ---- images

	private boolean matches(Map<String, Object> img, String kw) {
		if (str(img, "Title").contains(kw)) {
			return true;
		}
		Map<String, Object> c = Store.byId(s.categories, "Id", Json.num(img, "Category"));
		if (c != null && str(c, "Name").contains(kw)) {
			return true;
		}
		for (Object t : Json.list(img.get("Tags"))) {
			Map<String, Object> tag = Store.byId(s.tags, "Id", ((Number) t).intValue());
			if (tag != null && str(tag, "Name").contains(kw)) {
				return true;
			}
		}
		return false;
	}

	private static String str(Map<String, Object> m, String key) {
		String v = Json.str(m, key);
		return v == null ? "" : v;
	}

	private List<Map<String, Object>> findImages(int tag, int category, String keyword, String sort, String order) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> img : s.images) {
			if ((tag <= 0 || Json.list(img.get("Tags")).contains((long) tag)) && (category <= 0 || Json.num(img, "Category") == category)
					&& (keyword == null || keyword.isEmpty() || matches(img, keyword))) {
				l.add(img);
			}
		}
		Comparator<Map<String, Object>> c = "click".equals(sort) ? Comparator.comparingInt(m -> s.clicks(Json.num(m, "Id")))
				: Comparator.comparingInt(m -> Json.num(m, "Hours"));
		l.sort("asc".equals(order) ? c : c.reversed());
		return l;
	}

	private Http.Response imageList(Http.Request r) {
		List<Map<String, Object>> l = findImages(r.intParam("tag", 0), r.intParam("category", 0), r.param("keyword"), r.param("sort"),
				r.param("order"));
		return Http.json(rows(images(s, page(l, r.intParam("page", 1), r.intParam("size", 12)), r.base()), l.size()));
	}

	private Http.Response updatingList(Http.Request r) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>(s.updatings);
		l.sort(Comparator.comparingInt((Map<String, Object> m) -> Json.num(m, "Hours")).reversed());
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> u : slice(l, r.intParam("offset", 0), r.intParam("limit", 10))) {
			out.add(updating(u, r.base()));
		}
		return Http.json(rows(out, l.size()));
	}

	// ---- albums

	private List<Map<String, Object>> findAlbums(String special, int category, String keyword) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : s.albums) {
			if ((special == null || special.isEmpty() || special.equalsIgnoreCase(String.valueOf(a.get("Special"))))
					&& (category <= 0 || Json.num(a, "Category") == category)
					&& (keyword == null || keyword.isEmpty() || str(a, "Title").contains(keyword) || str(a, "Details").contains(keyword))) {
				l.add(a);
			}
		}
		l.sort(Comparator.comparingInt((Map<String, Object> m) -> Json.num(m, "Hours")).reversed());
		return l;
	}

	private List<Object> albums(List<Map<String, Object>> l, String base) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> a : l) {
			out.add(album(s, a, base));
		}
		return out;
	}

	private Http.Response albumList(Http.Request r) {
		List<Map<String, Object>> l = findAlbums(r.param("isSpecial"), r.intParam("category", 0), r.param("keyword"));
		return Http.json(rows(albums(page(l, r.intParam("page", 1), r.intParam("size", 10)), r.base()), l.size()));
	}

	private Http.Response albumDetails(Http.Request r) {
		Map<String, Object> a = Store.byId(s.albums, "Id", r.intParam("id", 0));
		if (a == null) {
			return Http.json(404, Json.obj("code", 1, "msg", "专辑不存在"));
		}
		List<Map<String, Object>> imgs = new ArrayList<Map<String, Object>>();
		for (Object id : Json.list(a.get("Images"))) {
			Map<String, Object> img = s.image(((Number) id).intValue());
			if (img != null) {
				imgs.add(img);
			}
		}
		List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
		for (Object id : Json.list(a.get("Albums"))) {
			Map<String, Object> child = Store.byId(s.albums, "Id", ((Number) id).intValue());
			if (child != null) {
				children.add(child);
			}
		}
		Map<String, Object> out = album(s, a, r.base());
		out.put("Images", images(s, imgs, r.base()));
		out.put("Albums", albums(children, r.base()));
		return Http.json(out);
	}

	private Http.Response recommend(Http.Request r) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : findAlbums("special".equals(r.param("type")) ? "true" : "false", 0, null)) {
			if (Boolean.TRUE.equals(a.get("Recommend"))) {
				l.add(a);
			}
		}
		return Http.json(rows(albums(slice(l, 0, r.intParam("size", 6)), r.base()), l.size()));
	}

	// ---- hot words, tags and search

	private Http.Response hot(Http.Request r) {
		List<String> words = new ArrayList<String>();
		if ("GetHotTags".equalsIgnoreCase(r.param("method"))) {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>(s.tags);
			l.sort(Comparator.comparingInt((Map<String, Object> t) -> findImages(Json.num(t, "Id"), 0, null, null, null).size()).reversed());
			for (Map<String, Object> t : slice(l, 0, 10)) {
				words.add(t.get("Name") + ":" + t.get("color"));
			}
		} else {
			List<Map.Entry<String, Integer>> l = new ArrayList<Map.Entry<String, Integer>>(s.searches.entrySet());
			l.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
			for (Map.Entry<String, Integer> e : slice(l, 0, 10)) {
				words.add(e.getKey());
			}
		}
		return Http.json(Json.obj("code", 0, "data", String.join("|", words)));
	}

	private Http.Response byTag(Http.Request r) {
		int tag = r.intParam("tagid", 0);
		if (Store.byId(s.tags, "Id", tag) == null) {
			return Http.json(Json.obj("code", 1, "msg", "标签不存在"));
		}
		int exclude = r.intParam("excludeId", 0);
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> img : findImages(tag, 0, null, "click", null)) {
			if (Json.num(img, "Id") != exclude) {
				l.add(img);
			}
		}
		return Http.json(Json.obj("code", 0, "data", images(s, slice(l, 0, r.intParam("size", 10)), r.base())));
	}

	private Http.Response search(Http.Request r) {
		String kw = r.param("keyword") == null ? "" : r.param("keyword").trim();
		if (kw.isEmpty()) {
			return Http.json(Json.obj("code", 1, "msg", "请输入关键字"));
		}
		s.searches.merge(kw, 1, Integer::sum);
		List<Object> cats = new ArrayList<Object>();
		for (Object c : categories(s)) {
			if (str(Json.map(c), "Name").contains(kw)) {
				cats.add(c);
			}
		}
		List<Object> tags = new ArrayList<Object>();
		for (Map<String, Object> t : s.tags) {
			if (str(t, "Name").contains(kw)) {
				tags.add(Json.obj("Id", t.get("Id"), "Name", t.get("Name")));
			}
		}
		List<Map<String, Object>> albums = findAlbums(null, 0, kw);
		List<Object> ups = new ArrayList<Object>();
		for (Map<String, Object> u : s.updatings) {
			if (str(u, "Title").contains(kw)) {
				ups.add(updating(u, r.base()));
			}
		}
		List<Map<String, Object>> imgs = findImages(0, 0, kw, null, null);
		return Http.json(Json.obj("code", 0, "data", Json.obj("Categories", cats, "Tags", tags, "Albums",
				Json.obj("total", albums.size(), "data", albums(slice(albums, 0, 6), r.base())), "Updatings",
				Json.obj("total", ups.size(), "data", slice(ups, 0, 3)), "Images",
				Json.obj("total", imgs.size(), "data", images(s, slice(imgs, 0, 12), r.base())))));
	}

	// ---- clicks, praises, reviews

	private Http.Response click(Http.Request r, int id) {
		if (s.image(id) == null) {
			return Http.json(404, Json.obj("code", 1, "msg", "图片不存在"));
		}
		s.clicks.merge(id, 1, Integer::sum);
		return Http.json(Json.obj("code", 0, "data", s.clicks(id)));
	}

	private Http.Response checkPraise(Http.Request r) {
		Store.Account a = s.bySession(r.param("UserId"), r.param("UserGuid"));
		int id = r.intParam("imageId", 0);
		if (s.image(id) == null) {
			return Http.json(Json.obj("code", 1, "msg", "图片不存在"));
		}
		return Http.json(Json.obj("code", 0, "data", a != null && s.praises.contains(a.id + ":" + id) ? 1 : 0));
	}

	private Http.Response praise(Http.Request r) {
		Store.Account a = s.bySession(r.param("UserId"), r.param("UserGuid"));
		int id = r.intParam("DataId", 0);
		if (a == null) {
			return Http.json(Json.obj("code", 2, "msg", "请先登录"));
		}
		if (s.image(id) == null) {
			return Http.json(Json.obj("code", 3, "msg", "图片不存在"));
		}
		if (!s.praises.add(a.id + ":" + id)) {
			return Http.json(Json.obj("code", 1, "msg", "您已经赞过了"));
		}
		s.taskEvent(a, "praise", 1);
		return Http.json(Json.obj("code", 0, "data", image(s, s.image(id), r.base()).get("CountPraise")));
	}

	private static Map<String, Object> review(Store.Review v) {
		return Json.obj("Id", v.id, "UserId", v.userId, "Username", v.username, "Content", v.content, "CreatedOn", v.time);
	}

	private Http.Response reviews(Http.Request r) {
		List<Store.Review> l = s.reviewsOf(r.intParam("imageid", 0));
		List<Object> out = new ArrayList<Object>();
		for (int k = l.size() - 1; k >= 0; k--) {
			out.add(review(l.get(k)));
		}
		return Http.json(rows(slice(out, r.intParam("skip", 0), r.intParam("size", 10)), l.size()));
	}

	private Http.Response postReview(Http.Request r) {
		Map<String, Object> user = Json.map(r.json.get("PostUser"));
		Store.Account a = s.bySession(Json.str(user, "UserId"), Json.str(user, "UserGuid"));
		String content = r.param("Content");
		int id = r.intParam("DataId", 0);
		if (a == null) {
			return Http.json(401, Json.obj("code", 2, "msg", "请先登录"));
		}
		if (content == null || content.trim().isEmpty()) {
			return Http.json(400, Json.obj("code", 1, "msg", "评论内容不能为空"));
		}
		if (s.image(id) == null) {
			return Http.json(404, Json.obj("code", 3, "msg", "图片不存在"));
		}
		Store.Review v = new Store.Review();
		v.id = s.newId();
		v.image = id;
		v.userId = a.id;
		v.username = a.nickname != null && !a.nickname.isEmpty() ? a.nickname : a.name;
		v.content = content.trim();
		v.time = Store.now();
		s.reviews.add(v);
		s.taskEvent(a, "review", 1);
		return Http.json(review(v));
	}
}
