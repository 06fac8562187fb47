/*
 * Wraps one shared Gson instance that turns JSON text into typed objects or lists, and objects
 * back into JSON.
 */
package org.elrerix.mobilehebut.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON与对象的转换（Gson）
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	public static <T> T toObj(TypeToken<T> typeToken, String json) {
		// The TypeToken carries the full generic type, which erasure would otherwise lose, so Gson
		// can build the right element types.
		return gson.fromJson(json, typeToken.getType());
	}

	public static <T> List<T> toList(String json, TypeToken<List<T>> typeToken) {
		return gson.fromJson(json, typeToken.getType());
	}

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}
}
