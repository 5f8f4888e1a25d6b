package com.zalnevio.xtools.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** JSON helpers over fastjson. */
public class Lazy_Json {

	public static <T> T getObject(String json, Class<T> cls) {
		return JSON.parseObject(json, cls);
	}

	/** The array as a list; empty when the text is null or empty. */
	public static <T> ArrayList<T> getObjects(String json, Class<T> cls) {
		List<T> list = JSON.parseArray(json, cls);
		// The result is always a new ArrayList that the caller may change.
		return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
	}

	/** The value of key as text (objects and arrays as their JSON), null when absent. */
	public static String getString(String json, String key) {
		JSONObject o = JSON.parseObject(json);
		// Null or empty text parses to null, which gives null here.
		return o == null ? null : o.getString(key);
	}

	/** The value of key as int, 0 when absent. */
	public static int getInt(String json, String key) {
		JSONObject o = JSON.parseObject(json);
		// A missing key also gives 0, so it cannot be told apart from a stored 0.
		return o == null ? 0 : o.getIntValue(key);
	}
}
