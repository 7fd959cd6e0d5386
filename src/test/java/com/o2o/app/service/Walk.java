package com.o2o.app.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.userCenter.NewLoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
		return header((ListView) home.findViewById(R.id.rlv_new_home), R.id.tv_tianqi);
	}

	/** The list's header row that holds the view id. */
	static View header(ListView list, int id) {
		for (int i = 0;; i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (v.findViewById(id) != null) {
				return v;
			}
		}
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

	/** Taps the list's row that shows text (header rows included) and lets the app answer. */
	static void clickRow(AdapterView<?> list, String text) throws Exception {
		int i = position(list, text);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		AppStart.settle(SLEEP_MS);
	}

	/** The list's row that shows text, as the adapter makes it. */
	static View row(AdapterView<?> list, String text) {
		return list.getAdapter().getView(position(list, text), null, list);
	}

	private static int position(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Types into the field, which takes the focus as a tap would (Robolectric's activity keeps its own). */
	static void type(View field, String text) {
		field.requestFocus();
		shadowOf((Activity) field.getContext()).setCurrentFocus(field);
		((EditText) field).setText(text);
	}

	/** Every text under view, shown or not (rows and headers the list hasn't drawn yet). */
	static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView) {
			out.add(text(view));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out;
	}

	/** The texts of every row of a list. */
	static List<String> rows(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.addAll(texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** The dialog the app opened last. */
	static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** The popup the screen opened last. */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}
}
