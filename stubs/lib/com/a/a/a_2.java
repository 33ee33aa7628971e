// Stand-in for fastjson JSON (com.alibaba.fastjson.JSON) under its obfuscated name com.a.a.a_2: hands on to the real
// com.alibaba:fastjson.
package com.a.a;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class a_2 {
	/** toJSONString */
	public static String a(Object object) {
		return JSON.toJSONString(object);
	}

	/** parseObject */
	public static <T> T a(String text, Class<T> clazz) {
		return JSON.parseObject(text, clazz);
	}

	/** parseArray */
	public static <T> List<T> b(String text, Class<T> clazz) {
		return JSON.parseArray(text, clazz);
	}
}
