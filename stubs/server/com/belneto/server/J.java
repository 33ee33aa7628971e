// Part of the stand-in for the app's backend: JSON helpers (org.json, whose put/parse throw checked
// exceptions), the error a handler throws and the reply with paging.
package com.belneto.server;

import org.json.*;

import java.util.*;

final class J {
	private J() {
	}

	static JSONObject o(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
		return o;
	}

	/** null is written as "" (the app reads every field with optString) */
	static JSONObject put(JSONObject o, String k, Object v) {
		try {
			o.put(k, v == null ? "" : v);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	static JSONObject parse(String s) {
		try {
			return s == null || s.trim().isEmpty() || "null".equals(s) ? new JSONObject() : new JSONObject(s);
		} catch (JSONException e) {
			throw new Fail(1, "参数格式错误");
		}
	}

	/** A failed answer: status.succeed=0 with errorCode/errorDesc and optional status fields and data. */
	static final class Fail extends RuntimeException {
		final int code;
		final JSONObject status = new JSONObject();
		Object data = "";

		Fail(int code, String desc) {
			super(desc);
			this.code = code;
		}

		Fail with(String k, Object v) {
			put(status, k, v);
			return this;
		}

		Fail data(Object d) {
			data = d;
			return this;
		}
	}

	/** data plus the paging and extends_data parts of the envelope */
	static final class Reply {
		Object data = "";
		JSONObject paginated, ext;

		Reply ext(Object... kv) {
			ext = o(kv);
			return this;
		}
	}

	/** One page (1-based) of a list; paginated.count is the page returned, data the cursor (now). */
	static Reply page(List<JSONObject> all, int page, int size, long now) {
		Reply r = new Reply();
		int from = Math.min((page - 1) * size, all.size()), to = Math.min(from + size, all.size());
		r.data = new JSONArray(all.subList(from, to));
		r.paginated = o("total", all.size(), "count", page, "more", to < all.size() ? 1 : 0, "data", now, "timestamp", now);
		return r;
	}
}
