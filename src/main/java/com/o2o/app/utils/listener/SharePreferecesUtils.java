/*
 * Thin wrapper over one private SharedPreferences file. Every value is stored with toString and
 * read back as a String, whatever type was saved.
 */
package com.o2o.app.utils.listener;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings of the news screens (chosen tag, community or estate, estate id), kept as
 * Strings in one preferences file.
 */
public class SharePreferecesUtils {

	private static final String FILE_NAME = "share_data";

	public static void saveData(Context context, String key, Object value) {
		// For a null value, putString(key, null) removes the key. apply writes to disk
		// asynchronously, but later reads in the same process already see the new value.
		prefs(context).edit().putString(key, value == null ? null : value.toString()).apply();
	}

	/** The saved String, or defaultValue if there is none. */
	public static Object getData(Context context, String key, Object defaultValue) {
		SharedPreferences prefs = prefs(context);
		// A saved Integer 5 comes back as the String "5". defaultValue is returned only when the
		// key is absent, never for a stored empty string.
		return prefs.contains(key) ? prefs.getString(key, null) : defaultValue;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}
}
