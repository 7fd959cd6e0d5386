package com.o2o.app.userCenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.service.HomeNewActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A user's steps through the account screens, on AppStart's host and the server replacement. */
final class Steps {
	static final String REPORTER_PHONE = "13900000000";
	private static final long SLEEP_MS = 5;

	private Steps() {
	}

	/** The login screen, as the launcher reaches it after the first run. */
	static Activity login() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
		AppStart.launch();
		Activity login = next();
		assertTrue(login instanceof NewLoginActivity);
		AppStart.settle(SLEEP_MS);
		return login;
	}

	/** Home after logging in with phone and the seed password. */
	static Activity home(String phone) throws Exception {
		AppStart.logIn(login(), phone, AppStart.SEED_PASSWORD);
		Activity home = next();
		assertTrue(home instanceof HomeNewActivity);
		AppStart.settle(SLEEP_MS);
		return home;
	}

	/** The user centre, through home's 我的 tab. */
	static Activity userCentre(String phone) throws Exception {
		return tap(home(phone), R.id.llt_mine);
	}

	static Activity userCentre() throws Exception {
		return userCentre(AppStart.SEED_PHONE);
	}

	/** The next screen the app starts, settled; fails when none comes. */
	static Activity next() throws Exception {
		Activity a = AppStart.next(8000, SLEEP_MS);
		assertTrue("no next screen", a != null);
		AppStart.settle(SLEEP_MS);
		return a;
	}

	/** Taps the view and returns the screen it opens. */
	static Activity tap(Activity a, int id) throws Exception {
		click(a, id);
		return next();
	}

	/** Taps the view and lets the app answer on the same screen. */
	static void click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		AppStart.settle(SLEEP_MS);
	}

	/** Taps into the field and types text over what it holds. */
	static void type(Activity a, int id, String text) {
		EditText field = (EditText) a.findViewById(id);
		field.requestFocus();
		shadowOf(a).setCurrentFocus(field);
		field.setText(text);
	}

	/** Taps the list's row (its header counted) and lets the app answer. */
	static void tapRow(Activity a, int listId, int position) throws Exception {
		ListView list = (ListView) a.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppStart.settle(SLEEP_MS);
	}

	/** Back to the screen below, once the current one has finished (with its result). */
	static Activity back() throws Exception {
		Activity a = AppStart.back();
		assertTrue("nothing to go back to", a != null);
		AppStart.settle(SLEEP_MS);
		return a;
	}

	/** Lets the app run until the screen shows text (an upload answers off the request pool). */
	static void until(Activity a, String text) throws Exception {
		for (int i = 0; i < 100 && !shown(a).contains(text); i++) {
			Thread.sleep(50);
			AppStart.settle(SLEEP_MS);
		}
		assertTrue(text + " not in " + shown(a), shown(a).contains(text));
	}

	/** Lets the app run until a row of the list (shown or scrolled away) holds text. */
	static void untilRow(Activity a, int listId, String text) throws Exception {
		ListView list = (ListView) a.findViewById(listId);
		for (int i = 0; i < 100 && !rows(list).contains(text); i++) {
			Thread.sleep(50);
			AppStart.settle(SLEEP_MS);
		}
		assertTrue(text + " not in " + rows(list), rows(list).contains(text));
	}

	/** The texts of all the list's rows, as a user scrolling through would read them. */
	static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			visibleTexts(list.getAdapter().getView(i, null, list), out);
		}
		return out.toString();
	}

	private static void visibleTexts(View v, StringBuilder out) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof android.widget.TextView) {
			out.append(((android.widget.TextView) v).getText()).append('|');
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				visibleTexts(((android.view.ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	static void settle() throws Exception {
		AppStart.settle(SLEEP_MS);
	}

	/** What the screen shows, joined. */
	static String shown(Activity a) {
		return String.valueOf(AppStart.texts(a.getWindow().getDecorView()));
	}

	/** What the latest dialog shows, joined. */
	static String dialog() {
		return String.valueOf(AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
	}

	static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** Taps a view of the latest dialog (the app's own dialogs: R.id.btn_confirm, btn_cancel, btn_iknown). */
	static void inDialog(int id) throws Exception {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		AppStart.settle(SLEEP_MS);
	}

	/** Taps a button of the latest AlertDialog (DialogInterface.BUTTON_...). */
	static void answer(int which) throws Exception {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
		AppStart.settle(SLEEP_MS);
	}

	/** Opens a screen by intent, as Android starts one nothing in the program starts. */
	static Activity open(Intent intent) throws Exception {
		RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return next();
	}

	static View view(Activity a, int id) {
		return a.findViewById(id);
	}
}
