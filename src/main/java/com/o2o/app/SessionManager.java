/*
 * Stores the settings that Session pushes as Observable notifications in the app's default shared
 * preferences, and returns them as a key-to-value map. get builds one process-wide instance
 * lazily. update filters the notifications, writes only Pair and Boolean payloads and commits each
 * change at once.
 */
package com.o2o.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * Keeps Session's marks across starts. Session registers it as its observer (readSettings) and
 * reads the marks back through readPreference. The marks live in the default shared
 * preferences, the file Session.clearData wipes.
 */
public class SessionManager implements Observer {

	/**
	 * Created on the first get call and kept for the life of the process; only the context passed
	 * to that first call is used.
	 */
	private static SessionManager mInstance;
	private SharedPreferences mPreferences;

	private SessionManager(Context context) {
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * synchronized so two simultaneous first calls cannot build two instances; later calls ignore
	 * their context.
	 */
	public static synchronized SessionManager get(Context context) {
		if (mInstance == null) {
			mInstance = new SessionManager(context);
		}
		return mInstance;
	}

	/**
	 * The four marks Session reads at start-up, each with the value its Session field starts with.
	 */
	public HashMap<String, Object> readPreference() {
		HashMap<String, Object> preference = new HashMap<String, Object>();
		// For example, after a Pair("p_mark_homeposition", 3) notification this entry is 3 instead
		// of the default -1.
		preference.put("p_mark_homeposition", mPreferences.getInt("p_mark_homeposition", -1));
		preference.put("p_mark_experssadd", mPreferences.getInt("p_mark_experssadd", -1));
		preference.put("p_mark_ispushlogin", mPreferences.getBoolean("p_mark_ispushlogin", false));
		preference.put("p_mark_insertnewsdao", mPreferences.getBoolean("p_mark_insertnewsdao", false));
		return preference;
	}

	/**
	 * A Pair is saved under its key; a bare Boolean is Session.setPushLoginMark's. Other
	 * notifications (maps, drawables, request codes) are not settings.
	 */
	@Override
	public void update(Observable observable, Object data) {
		SharedPreferences.Editor editor = mPreferences.edit();
		if (data instanceof Pair) {
			Pair<?, ?> pair = (Pair<?, ?>) data;
			// The key is String.valueOf(first), so a null first is stored under the key "null".
			String key = String.valueOf(pair.first);
			if (pair.second instanceof Integer) {
				editor.putInt(key, (Integer) pair.second);
			} else if (pair.second instanceof Boolean) {
				editor.putBoolean(key, (Boolean) pair.second);
			} else {
				// Any second that is neither an Integer nor a Boolean is cast to String and stored
				// as text.
				editor.putString(key, (String) pair.second);
			}
		} else if (data instanceof Boolean) {
			editor.putBoolean("p_mark_ispushlogin", (Boolean) data);
		} else {
			// Returning before commit leaves the preferences untouched for ignored notifications.
			return;
		}
		// commit writes synchronously on the notifying thread and returns whether the write
		// succeeded; that result is not checked.
		editor.commit();
	}
}
