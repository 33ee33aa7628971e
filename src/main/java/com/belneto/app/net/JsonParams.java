/*
 * Thin wrapper over an org.json JSONObject for building request bodies: each put overload stores a
 * value under a key, printing and swallowing any exception, and toJsonString serialises the
 * result.
 */
package com.belneto.app.net;

import org.json.JSONObject;

public class JsonParams {

	private JSONObject json = null;

	public JsonParams() {
		if (json == null) {
			json = new JSONObject();
		}
	}

	public void put(String key, int value) {
		try {
			json.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void put(String key, double value) {
		try {
			json.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void put(String key, long value) {
		try {
			json.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void put(String key, boolean value) {
		try {
			json.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void put(String key, String value) {
		try {
			json.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void put(String key, Object value) {
		try {
			json.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String toJsonString() {
		return json.toString();
	}

	/**
	 * Returns the live object, so changes made through it show up in later toJsonString calls.
	 */
	public JSONObject getJson() {
		return json;
	}
}
