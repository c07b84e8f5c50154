// Stand-in for the older image API on 203.0.113.1:81 (test code only): /api/ImageCategory and
// /api/Image with pSize/pIndex and where=recommend or orderby=datetime|click.
package com.bridazo.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class LegacyImageApi implements StubServer.Service {
	private final Store s;

	LegacyImageApi(Store s) {
		this.s = s;
	}

	@Override
	public Http.Response handle(Http.Request r) {
		String p = r.lpath();
		if (p.equals("/api/imagecategory")) {
			return Http.json(Json.obj("code", 0, "data", GalleryApi.categories(s)));
		}
		if (p.equals("/api/image")) {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			if ("recommend".equals(r.param("where"))) {
				for (Map<String, Object> img : s.images) {
					for (Map<String, Object> a : s.albums) {
						if (Boolean.TRUE.equals(a.get("Recommend")) && Json.list(a.get("Images")).contains(img.get("Id")) && !l.contains(img)) {
							l.add(img);
						}
					}
				}
			} else {
				l.addAll(s.images);
				l.sort("click".equals(r.param("orderby")) ? Comparator.comparingInt((Map<String, Object> m) -> s.clicks(Json.num(m, "Id"))).reversed()
						: Comparator.comparingInt((Map<String, Object> m) -> Json.num(m, "Hours")).reversed());
			}
			List<Map<String, Object>> page = GalleryApi.page(l, r.intParam("pIndex", 1), r.intParam("pSize", 12));
			return Http.json(Json.obj("code", 0, "total", l.size(), "data", GalleryApi.images(s, page, r.base())));
		}
		return Http.notFound(r);
	}
}
