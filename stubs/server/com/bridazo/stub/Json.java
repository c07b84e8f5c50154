// Stand-in for the app's remote servers (test code only): the small JSON reader and writer they share.
package com.bridazo.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Objects become LinkedHashMap, arrays ArrayList, integral numbers Long, other numbers Double.
 */
final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	static Object parse(String text) {
		Json p = new Json(text);
		Object v = p.value();
		p.skip();
		if (p.i != text.length()) {
			throw p.error();
		}
		return v;
	}

	/** Parses, or gives null for text that is no JSON. */
	static Object tryParse(String text) {
		try {
			return parse(text.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private IllegalArgumentException error() {
		return new IllegalArgumentException("bad JSON at " + i);
	}

	private void skip() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
	}

	private Object value() {
		skip();
		if (i >= s.length()) {
			throw error();
		}
		char c = s.charAt(i);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			i++;
			skip();
			if (s.charAt(i) == '}') {
				i++;
				return m;
			}
			while (true) {
				skip();
				String k = string();
				skip();
				expect(':');
				m.put(k, value());
				skip();
				if (s.charAt(i++) == '}') {
					return m;
				}
			}
		}
		if (c == '[') {
			List<Object> l = new ArrayList<Object>();
			i++;
			skip();
			if (s.charAt(i) == ']') {
				i++;
				return l;
			}
			while (true) {
				l.add(value());
				skip();
				if (s.charAt(i++) == ']') {
					return l;
				}
			}
		}
		if (c == '"') {
			return string();
		}
		if (s.startsWith("true", i)) {
			i += 4;
			return Boolean.TRUE;
		}
		if (s.startsWith("false", i)) {
			i += 5;
			return Boolean.FALSE;
		}
		if (s.startsWith("null", i)) {
			i += 4;
			return null;
		}
		int start = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
			i++;
		}
		String n = s.substring(start, i);
		if (n.isEmpty()) {
			throw error();
		}
		if (n.indexOf('.') < 0 && n.indexOf('e') < 0 && n.indexOf('E') < 0) {
			return Long.valueOf(n);
		}
		return Double.valueOf(n);
	}

	private void expect(char c) {
		if (i >= s.length() || s.charAt(i) != c) {
			throw error();
		}
		i++;
	}

	private String string() {
		expect('"');
		StringBuilder b = new StringBuilder();
		while (true) {
			char c = s.charAt(i++);
			if (c == '"') {
				return b.toString();
			}
			if (c == '\\') {
				char e = s.charAt(i++);
				switch (e) {
				case 'n': b.append('\n'); break;
				case 't': b.append('\t'); break;
				case 'r': b.append('\r'); break;
				case 'b': b.append('\b'); break;
				case 'f': b.append('\f'); break;
				case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
				default: b.append(e);
				}
			} else {
				b.append(c);
			}
		}
	}

	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(b, v);
		return b.toString();
	}

	private static void write(StringBuilder b, Object v) {
		if (v == null) {
			b.append("null");
		} else if (v instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (!first) {
					b.append(',');
				}
				first = false;
				quote(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
			}
			b.append('}');
		} else if (v instanceof List) {
			b.append('[');
			boolean first = true;
			for (Object o : (List<?>) v) {
				if (!first) {
					b.append(',');
				}
				first = false;
				write(b, o);
			}
			b.append(']');
		} else if (v instanceof Number || v instanceof Boolean) {
			b.append(v);
		} else {
			quote(b, v.toString());
		}
	}

	private static void quote(StringBuilder b, String s) {
		b.append('"');
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			switch (c) {
			case '"': b.append("\\\""); break;
			case '\\': b.append("\\\\"); break;
			case '\n': b.append("\\n"); break;
			case '\r': b.append("\\r"); break;
			case '\t': b.append("\\t"); break;
			default:
				if (c < 0x20) {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
		}
		b.append('"');
	}

	/** Builds an ordered object from key, value pairs. */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int k = 0; k + 1 < kv.length; k += 2) {
			m.put((String) kv[k], kv[k + 1]);
		}
		return m;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
	}

	@SuppressWarnings("unchecked")
	static List<Object> list(Object o) {
		return o instanceof List ? (List<Object>) o : new ArrayList<Object>();
	}

	static String str(Map<String, Object> m, String key) {
		Object v = m.get(key);
		if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
			return String.valueOf(((Double) v).longValue());
		}
		return v == null ? null : v.toString();
	}

	static int num(Map<String, Object> m, String key) {
		Object v = m.get(key);
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		try {
			return v == null ? 0 : Integer.parseInt(v.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
