/*
 * Parses response text into a JSONObject without letting bad input throw. Two getters pass through
 * JSONObject's own throwing lookups unchanged.
 */
package com.o2o.app.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers for answers handled by hand.
 */
public class JSONUtil {

	/** The parsed object; null or text that is no JSON object gives an empty one. */
	public static JSONObject getJsonObject(String json) {
		try {
			// Null is mapped to "", which JSONObject also rejects. Null, "", and array text such
			// as "[1]" all end as an empty object.
			return new JSONObject(json == null ? "" : json);
		} catch (JSONException e) {
			LogUtils.D("not a JSON object: " + json);
			return new JSONObject();
		}
	}

	public static int getInt(JSONObject json, String key) throws JSONException {
		// Throws when the key is missing or its value isn't numeric. A numeric string such as "5"
		// is coerced to 5.
		return json.getInt(key);
	}

	public static String getString(JSONObject json, String key) throws JSONException {
		return json.getString(key);
	}
}
