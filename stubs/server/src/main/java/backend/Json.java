// Stand-in for the app's backend (part of the backend stand-in, not the app's code): a tiny JSON
// writer for its replies. Non-ASCII text is written as \\uXXXX, so the replies are pure ASCII.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json extends LinkedHashMap<String, Object> {

	static Json obj() {
		return new Json();
	}

	/** The reply frame: error (and code where the callers read code) and msg. */
	static Json reply(int error, String msg) {
		return obj().with("error", error).with("msg", msg);
	}

	Json with(String key, Object value) {
		put(key, value);
		return this;
	}

	static List<Object> list() {
		return new ArrayList<Object>();
	}

	/** A digit string becomes a number, anything else stays text ("" for unset). */
	static Object num(String value) {
		return value != null && value.matches("-?\\d{1,9}") ? (Object) Integer.valueOf(value) : (value == null ? "" : value);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		write(sb, this);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object v) {
		if (v == null) {
			sb.append("null");
		} else if (v instanceof Number || v instanceof Boolean) {
			sb.append(v);
		} else if (v instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				write(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (v instanceof List) {
			sb.append('[');
			boolean first = true;
			for (Object o : (List<?>) v) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				write(sb, o);
			}
			sb.append(']');
		} else {
			String s = v.toString();
			sb.append('"');
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20 || c > 0x7e) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		}
	}
}
