// Stands in for the maker's in-house library class com.talrono.technology.util.analytical.JsonHelper,
// written from its callers in this app.
package com.talrono.technology.util.analytical;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON to and from the app's beans with Gson. Only fields marked with Gson's @Expose are read
 * and written.
 */
public class JsonHelper {

	private static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	private JsonHelper() {
	}

	/** The bean read from json, or null when json is null, empty or not a valid cls. */
	public static <T> T parseObject(String json, Class<T> cls) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			return gson.fromJson(json, cls);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static String toJson(Object bean) {
		return gson.toJson(bean);
	}
}
