// Stand-in for the picture, download and web-page hosts the app reads from (test code only):
// /upload/<kind>/<id>.png placeholders on any host, uploaded avatars, APK downloads, the default
// avatar and the few web pages named in the seed.
package com.bridazo.stub;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Files implements StubServer.Service {
	private static final Pattern UPLOAD = Pattern.compile("/upload/([a-z]+)/(\\d+)(?:_\\d+)?\\.(png|apk)");
	private final Store s;

	Files(Store s) {
		this.s = s;
	}

	@Override
	public Http.Response handle(Http.Request r) {
		Matcher m = UPLOAD.matcher(r.path);
		if (m.find()) {
			String kind = m.group(1);
			int id = Integer.parseInt(m.group(2));
			if (m.group(3).equals("apk")) {
				return apk(r, id);
			}
			if (kind.equals("avatar")) {
				Store.Account a = s.accounts.get(id);
				if (a == null || a.photo == null) {
					return Http.notFound(r);
				}
				boolean jpeg = a.photo.length > 1 && (a.photo[0] & 255) == 0xFF && (a.photo[1] & 255) == 0xD8;
				return new Http.Response(200, jpeg ? "image/jpeg" : "image/png", a.photo);
			}
			return picture(r, (kind + id).hashCode());
		}
		if (r.lpath().equals("/content/images/default-image.gif")) {
			return Http.png(0xBDBDBD, 48, 48);
		}
		String key = r.host + r.path;
		Object page = Json.map(s.seed.get("pages")).get(key);
		if (page != null) {
			return Http.html(Json.str(Json.map(page), "title"), "<p>" + Http.esc(Json.str(Json.map(page), "body")) + "</p>");
		}
		return Http.notFound(r);
	}

	/**
	 * A PNG in a colour made from the picture's name; the size follows ?size= (thumb, small, list,
	 * preview) or ?w=&h=, scaled down so no side passes 256 pixels; cacheable, as a picture host's are.
	 */
	static Http.Response picture(Http.Request r, int hash) {
		String size = r.query.getOrDefault("size", "");
		int w = size.equals("thumb") ? 32 : size.equals("small") ? 64 : size.equals("list") ? 60 : size.equals("preview") ? 120 : 90;
		int h = size.equals("thumb") || size.equals("small") ? w : w * 16 / 9;
		w = r.intParam("w", w);
		h = r.intParam("h", h);
		int big = Math.max(w, h);
		if (big > 256) {
			w = Math.max(1, w * 256 / big);
			h = Math.max(1, h * 256 / big);
		}
		Http.Response png = Http.png((hash * 0x9E3779B1) >>> 8 & 0xFFFFFF, Math.max(1, w), Math.max(1, h));
		png.cache = "max-age=86400";
		return png;
	}

	/** The app an ad offers, as a placeholder file of the ad's AppSize bytes. */
	private Http.Response apk(Http.Request r, int id) {
		Map<String, Object> ad = Store.byId(s.ads, "Id", id);
		if (ad == null || Json.num(ad, "AppSize") <= 0) {
			return Http.notFound(r);
		}
		byte[] b = new byte[Json.num(ad, "AppSize")];
		b[0] = 'P';
		b[1] = 'K';
		return new Http.Response(200, "application/vnd.android.package-archive", b);
	}
}
