/*
 * Converts between objects and JSON text with fastjson, plus one org.json path that flattens an
 * array of objects into string maps. The parse helpers return null on empty input or parse errors
 * and log the failing text, except jsonToList with a class, which returns an empty list, and
 * jsonToListOfMaps, which throws.
 */
package com.belneto.app.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 对JSON格式的处理。
 * 
 */
public class JsonUtils {
	/**
	 * 将对象转换成json字符串。
	 */
	public static <T> String toJson(T obj) {
		// Null returns null without calling fastjson; the Map and List overloads below are chosen
		// when the static type matches.
		return obj != null ? JSON.toJSONString(obj) : null;
	}

	/**
	 * 将Map数据组合成json字串
	 */
	public static <K, V> String toJson(Map<K, V> map) {
		return JSON.toJSONString(map);
	}
	
	/**
	 * 将List数据组合成json字串
	 */
	public static <T> String toJson(List<T> list) {
		return JSON.toJSONString(list);
	}

	/**
	 * json 转 map
	 */
	public static <K, V> Map<K, V> jsonToMap(String json) {
		if (!TextUtils.isEmpty(json)) {
			try {
				Map<K, V> map = (Map<K, V>) JSON
						.parseObject(json, HashMap.class);
				return map;
			} catch (Exception e) {
				LogUtils.d("json2Map error:" + json);
			}
		}
		return null;
	}
	
	public static List<Map<String, String>> jsonToListOfMaps(String json) throws org.json.JSONException {
		List<Map<String, String>> listMaps = new ArrayList<Map<String, String>>();
		// Malformed text throws JSONException to the caller instead of being logged.
		org.json.JSONArray jsonArray = new org.json.JSONArray(json);
		
		for(int i = 0; i < jsonArray.length(); i++) {
			org.json.JSONObject obj1 = jsonArray.getJSONObject(i);
			Map<String, String> tmpMaps = new HashMap<String, String>();
			Iterator<String> iterator = obj1.keys();
			
			while (iterator.hasNext()) {
				String key = iterator.next();
				// Each value is kept as its toString, so nested objects and arrays become JSON
				// text and a JSON null becomes "null".
				tmpMaps.put(key, obj1.get(key).toString());
			}
			listMaps.add(tmpMaps);
		}

		return listMaps;
	}
	
	/**
	 * json 转 list
	 */
	public static <T> List<T> jsonToList(String json) {
		if (!TextUtils.isEmpty(json)) {
			try {
				// Parsing to a raw List leaves element types to fastjson, so T is not checked
				// here.
				List<T> list = (List<T>) JSON.parseObject(json, List.class);
				return list;
			} catch (Exception e) {
				LogUtils.d("json2List error:" + json);
			}
		}
		return null;
	}
	
	/**
	 * json 转 list
	 */
	public static <T> List<T> jsonToList(String json, Class<T> clazz) {
		if (!TextUtils.isEmpty(json)) {
			try {
				List<T> list = JSON.parseArray(json, clazz);
				return list;
			} catch (Exception e) {
				LogUtils.d("json2List2 error:" + json);
			}
		}
		return new ArrayList<T>();
	}
	
	/**
	 * json 转 obj
	 */
	public static <T> T jsonToObject(String json, Class<T> clazz) {
		if (!TextUtils.isEmpty(json) && clazz != null) {
			try {
				T obj = JSON.parseObject(json, clazz);
				return obj;
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.d("json2Object error:" + json);
			}
		}
		return null;
	}

}
