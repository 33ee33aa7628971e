// Stand-in for xUtils 2 PreferencesCookieStore (com.lidroid.xutils.util.PreferencesCookieStore): a cookie store kept
// in SharedPreferences, so cookies outlive the process.
package com.lidroid.xutils.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PreferencesCookieStore implements CookieStore {
	private final SharedPreferences prefs;
	private final Map<String, Cookie> cookies = new LinkedHashMap<String, Cookie>();

	public PreferencesCookieStore(Context context) {
		prefs = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			try {
				// Entries must be JSON; cookies that xUtils saved in its own serialized form fail
				// here and are dropped on load.
				JSONObject o = new JSONObject(String.valueOf(e.getValue()));
				BasicClientCookie c = new BasicClientCookie(o.getString("name"), o.optString("value", null));
				c.setDomain(o.optString("domain", null));
				c.setPath(o.optString("path", null));
				c.setSecure(o.optBoolean("secure"));
				if (o.has("expiry")) c.setExpiryDate(new Date(o.getLong("expiry")));
				cookies.put(e.getKey(), c);
			} catch (JSONException ignored) {
				// an unreadable entry is dropped
			}
		}
		clearExpired(new Date());
	}

	private static String key(Cookie c) {
		return c.getName() + "|" + c.getDomain() + "|" + c.getPath();
	}

	@Override
	public synchronized void addCookie(Cookie cookie) {
		String key = key(cookie);
		if (cookie.isExpired(new Date())) {
			cookies.remove(key);
			prefs.edit().remove(key).commit();
			return;
		}
		cookies.put(key, cookie);
		try {
			JSONObject o = new JSONObject();
			o.put("name", cookie.getName());
			o.put("value", cookie.getValue());
			o.put("domain", cookie.getDomain());
			o.put("path", cookie.getPath());
			o.put("secure", cookie.isSecure());
			if (cookie.getExpiryDate() != null) o.put("expiry", cookie.getExpiryDate().getTime());
			prefs.edit().putString(key, o.toString()).commit();
		} catch (JSONException ignored) {
			// JSONObject.put only fails on non-finite numbers, which a cookie has none of
		}
	}

	@Override
	public synchronized List<Cookie> getCookies() {
		return new ArrayList<Cookie>(cookies.values());
	}

	@Override
	public synchronized boolean clearExpired(Date date) {
		boolean any = false;
		SharedPreferences.Editor editor = prefs.edit();
		for (Map.Entry<String, Cookie> e : new ArrayList<Map.Entry<String, Cookie>>(cookies.entrySet())) {
			if (e.getValue().isExpired(date)) {
				cookies.remove(e.getKey());
				editor.remove(e.getKey());
				any = true;
			}
		}
		editor.commit();
		return any;
	}

	@Override
	public synchronized void clear() {
		cookies.clear();
		prefs.edit().clear().commit();
	}
}
