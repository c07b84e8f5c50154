// Stand-in for the app's remote servers (test code only): HTTP/1.x requests read from a tunnel,
// replies written back, and the placeholder PNGs they serve.
package com.bridazo.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Http {

	private Http() {
	}

	static final class Request {
		String method;
		/** Path without the query, as sent. */
		String path;
		/** Host name or address from the Host header (else the tunnel's target), lower case, no port. */
		String host;
		int port;
		final Map<String, String> headers = new LinkedHashMap<String, String>();
		final Map<String, String> query = new LinkedHashMap<String, String>();
		/** Fields of a form-urlencoded or multipart body. */
		final Map<String, String> form = new LinkedHashMap<String, String>();
		final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		/** The body parsed as JSON when it is an object, else an empty map. */
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		byte[] body = new byte[0];
		boolean close;

		/** A parameter from the query, the form body or the JSON body, in that order. */
		String param(String name) {
			if (query.containsKey(name)) {
				return query.get(name);
			}
			if (form.containsKey(name)) {
				return form.get(name);
			}
			return Json.str(json, name);
		}

		int intParam(String name, int def) {
			String v = param(name);
			try {
				return v == null || v.trim().isEmpty() ? def : Integer.parseInt(v.trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The path in lower case, for matching. */
		String lpath() {
			return path.toLowerCase(Locale.ROOT);
		}

		/** "http://host[:port]" as the client addressed this server. */
		String base() {
			return "http://" + host + (port == 80 ? "" : ":" + port);
		}
	}

	static final class Response {
		final int status;
		final String type;
		final byte[] body;
		/** Cache-Control of the reply; pictures set a max-age. */
		String cache = "no-cache";

		Response(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	static Response json(Object o) {
		return json(200, o);
	}

	static Response json(int status, Object o) {
		return new Response(status, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
	}

	static Response text(String type, String s) {
		return new Response(200, type + "; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	static Response html(String title, String bodyHtml) {
		return text("text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
				+ "</title></head><body><h1>" + esc(title) + "</h1>" + bodyHtml + "</body></html>");
	}

	static Response notFound(Request r) {
		return new Response(404, "text/plain; charset=utf-8", ("no such page: " + r.path).getBytes(StandardCharsets.UTF_8));
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			// a lone '%' or a bad escape: keep the text as sent
			return s;
		}
	}

	static void parsePairs(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(k), decode(v));
		}
	}

	/** Reads one request, or returns null when the client closed the tunnel first. */
	static Request read(InputStream in, String tunnelHost, int tunnelPort) throws IOException {
		String line = line(in);
		while (line != null && line.isEmpty()) {
			line = line(in);
		}
		if (line == null) {
			return null;
		}
		String[] parts = line.split(" ");
		if (parts.length < 2) {
			throw new IOException("bad request line: " + line);
		}
		Request r = new Request();
		r.method = parts[0].toUpperCase(Locale.ROOT);
		String target = parts[1];
		if (target.startsWith("http://")) {
			int slash = target.indexOf('/', 7);
			target = slash < 0 ? "/" : target.substring(slash);
		}
		for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
			int c = h.indexOf(':');
			if (c > 0) {
				r.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
			}
		}
		int q = target.indexOf('?');
		r.path = q < 0 ? target : target.substring(0, q);
		if (q >= 0) {
			parsePairs(target.substring(q + 1), r.query);
		}
		String host = r.headers.get("host");
		r.host = tunnelHost;
		r.port = tunnelPort;
		if (host != null && !host.isEmpty()) {
			int c = host.lastIndexOf(':');
			r.host = c > 0 ? host.substring(0, c) : host;
			r.port = c > 0 ? Integer.parseInt(host.substring(c + 1)) : 80;
		}
		r.host = r.host.toLowerCase(Locale.ROOT);
		String conn = r.headers.getOrDefault("connection", "");
		r.close = parts.length > 2 && parts[2].endsWith("1.0") ? !conn.equalsIgnoreCase("keep-alive") : conn.equalsIgnoreCase("close");
		if ("chunked".equalsIgnoreCase(r.headers.get("transfer-encoding"))) {
			r.body = chunked(in);
		} else if (r.headers.containsKey("content-length")) {
			r.body = in.readNBytes(Integer.parseInt(r.headers.get("content-length")));
		}
		body(r);
		return r;
	}

	private static void body(Request r) {
		String type = r.headers.getOrDefault("content-type", "").toLowerCase(Locale.ROOT);
		String text = new String(r.body, StandardCharsets.UTF_8);
		if (type.startsWith("application/x-www-form-urlencoded")) {
			parsePairs(text, r.form);
		} else if (type.startsWith("multipart/form-data")) {
			multipart(r, r.headers.get("content-type"));
		} else if (r.body.length > 0) {
			Object o = Json.tryParse(text);
			if (o instanceof Map) {
				r.json = Json.map(o);
			}
		}
	}

	private static void multipart(Request r, String contentType) {
		int b = contentType.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
		// ISO-8859-1 keeps one char per byte, so indexes match the raw body
		String raw = new String(r.body, StandardCharsets.ISO_8859_1);
		int pos = raw.indexOf(boundary);
		while (pos >= 0) {
			int headStart = pos + boundary.length();
			if (raw.startsWith("--", headStart)) {
				break;
			}
			int headEnd = raw.indexOf("\r\n\r\n", headStart);
			int next = raw.indexOf("\r\n" + boundary, headEnd);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = raw.substring(headStart, headEnd);
			String name = attr(head, "name");
			byte[] data = new byte[next - headEnd - 4];
			System.arraycopy(r.body, headEnd + 4, data, 0, data.length);
			if (name != null) {
				if (attr(head, "filename") != null) {
					r.files.put(name, data);
				} else {
					r.form.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next + 2;
		}
	}

	private static String attr(String head, String key) {
		int k = head.indexOf(key + "=\"");
		if (k < 0) {
			return null;
		}
		int s = k + key.length() + 2;
		return head.substring(s, head.indexOf('"', s));
	}

	private static byte[] chunked(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		while (true) {
			String size = line(in);
			int n = Integer.parseInt(size.split(";")[0].trim(), 16);
			if (n == 0) {
				for (String t = line(in); t != null && !t.isEmpty(); t = line(in)) {
					// trailers are dropped
				}
				return out.toByteArray();
			}
			out.write(in.readNBytes(n));
			line(in);
		}
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0) {
			if (c == '\n') {
				break;
			}
			if (c != '\r') {
				b.write(c);
			}
		}
		if (c < 0 && b.size() == 0) {
			return null;
		}
		return b.toString(StandardCharsets.ISO_8859_1);
	}

	static void write(OutputStream out, Response r, boolean head, boolean close) throws IOException {
		String reason = r.status == 200 ? "OK" : r.status == 404 ? "Not Found" : r.status == 302 ? "Found" : "Error";
		StringBuilder h = new StringBuilder();
		h.append("HTTP/1.1 ").append(r.status).append(' ').append(reason).append("\r\n");
		h.append("Content-Type: ").append(r.type).append("\r\n");
		h.append("Content-Length: ").append(r.body.length).append("\r\n");
		h.append("Cache-Control: ").append(r.cache).append("\r\n");
		h.append("Connection: ").append(close ? "close" : "keep-alive").append("\r\n\r\n");
		out.write(h.toString().getBytes(StandardCharsets.ISO_8859_1));
		if (!head) {
			out.write(r.body);
		}
		out.flush();
	}

	/** A plain PNG of one colour (0xRRGGBB), w by h pixels. */
	static Response png(int rgb, int w, int h) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(raw);
			byte[] row = new byte[1 + w * 3];
			for (int x = 0; x < w; x++) {
				row[1 + x * 3] = (byte) (rgb >> 16);
				row[2 + x * 3] = (byte) (rgb >> 8);
				row[3 + x * 3] = (byte) rgb;
			}
			for (int y = 0; y < h; y++) {
				z.write(row);
			}
			z.close();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			byte[] ihdr = new byte[13];
			int32(ihdr, 0, w);
			int32(ihdr, 4, h);
			ihdr[8] = 8; // bit depth
			ihdr[9] = 2; // truecolour
			chunk(png, "IHDR", ihdr);
			chunk(png, "IDAT", raw.toByteArray());
			chunk(png, "IEND", new byte[0]);
			return new Response(200, "image/png", png.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] len = new byte[4];
		int32(len, 0, data.length);
		out.write(len);
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int32(len, 0, (int) crc.getValue());
		out.write(len);
	}

	private static void int32(byte[] b, int off, int v) {
		b[off] = (byte) (v >>> 24);
		b[off + 1] = (byte) (v >>> 16);
		b[off + 2] = (byte) (v >>> 8);
		b[off + 3] = (byte) v;
	}
}
