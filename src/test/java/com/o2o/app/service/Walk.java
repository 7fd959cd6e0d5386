package com.o2o.app.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.userCenter.NewLoginActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A user's steps through the home and service screens, on AppStart's host and the server replacement. */
final class Walk {
	private static final long SLEEP_MS = 5;

	private Walk() {
	}

	/** Home after logging in as the seed user (the server set back to its seed first). */
	static HomeNewActivity home() throws Exception {
		AppStart.startServer();
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
		AppStart.launch();
		Activity login = next();
		assertTrue(login instanceof NewLoginActivity);
		AppStart.logIn(login, AppStart.SEED_PHONE, AppStart.SEED_PASSWORD);
		return (HomeNewActivity) next();
	}

	/** Home's list header (weather, headlines, service buttons, market and talk previews). */
	static View header(Activity home) {
		return ((ListView) home.findViewById(R.id.rlv_new_home)).getAdapter().getView(0, null, null);
	}

	/** The next screen the app starts, settled; fails when none comes. */
	static Activity next() throws Exception {
		Activity a = AppStart.next(8000, SLEEP_MS);
		assertTrue("no next screen", a != null);
		AppStart.settle(SLEEP_MS);
		return a;
	}

	/** Android starting a screen by intent (for the screens nothing in the app starts). */
	static Activity start(Intent intent) throws Exception {
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		RuntimeEnvironment.getApplication().startActivity(intent);
		return next();
	}

	/** Taps the view and returns the screen it opens. */
	static Activity tap(View v) throws Exception {
		click(v);
		return next();
	}

	/** Taps the view and lets the app answer on the same screen. */
	static void click(View v) throws Exception {
		v.performClick();
		AppStart.settle(SLEEP_MS);
	}

	/** Taps row n of a list (header rows included) and lets the app answer. */
	static void clickRow(AdapterView<?> list, int n) throws Exception {
		list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
		AppStart.settle(SLEEP_MS);
	}

	static void type(View field, String text) {
		((EditText) field).setText(text);
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** The popup the screen opened last. */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}
}
