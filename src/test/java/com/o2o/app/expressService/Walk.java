package com.o2o.app.expressService;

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

/** A user's steps through the parcel and neighbourhood screens, on AppStart's host and the server replacement. */
public final class Walk {
	private static final long SLEEP_MS = 5;

	private Walk() {
	}

	/** Home after logging in as the seed user (the server set back to its seed first). */
	public static Activity home() throws Exception {
		AppStart.startServer();
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
		AppStart.launch();
		Activity login = next();
		assertTrue(login instanceof NewLoginActivity);
		AppStart.logIn(login, AppStart.SEED_PHONE, AppStart.SEED_PASSWORD);
		return next();
	}

	/** Taps one of home's service buttons (they sit in its list header) and returns the screen it opens. */
	public static Activity fromHome(int button) throws Exception {
		ListView list = (ListView) home().findViewById(R.id.rlv_new_home);
		for (int i = 0;; i++) {
			View v = list.getAdapter().getView(i, null, list).findViewById(button);
			if (v != null) {
				return tap(v);
			}
		}
	}

	/** The next screen the app starts, settled; fails when none comes. */
	public static Activity next() throws Exception {
		Activity a = AppStart.next(8000, SLEEP_MS);
		assertTrue("no next screen", a != null);
		AppStart.settle(SLEEP_MS);
		return a;
	}

	/** Android starting a screen by intent (for the screens nothing in the app starts). */
	public static Activity start(Intent intent) throws Exception {
		RuntimeEnvironment.getApplication().startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return next();
	}

	public static Activity tap(View v) throws Exception {
		click(v);
		return next();
	}

	public static void click(View v) throws Exception {
		v.performClick();
		AppStart.settle(SLEEP_MS);
	}

	/** Taps the list's row that shows text and lets the app answer. */
	public static void clickRow(AdapterView<?> list, String text) throws Exception {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).toString().contains(text)) {
				list.performItemClick(row, i, i);
				AppStart.settle(SLEEP_MS);
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + shown(list));
	}

	/** Taps into the field (it takes the focus) and types text. */
	/** Taps the view with id inside the list's row that shows text, and lets the app answer. */
	public static void clickInRow(AdapterView<?> list, String text, int id) throws Exception {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).toString().contains(text)) {
				click(row.findViewById(id));
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + shown(list));
	}

	public static void type(View field, String text) {
		field.requestFocus();
		shadowOf((Activity) field.getContext()).setCurrentFocus(field);
		((EditText) field).setText(text);
	}

	/** What the view shows (its shown texts), joined. */
	public static String shown(View v) {
		return String.valueOf(AppStart.texts(v));
	}

	public static String shown(Activity a) {
		return shown(a.getWindow().getDecorView());
	}

	/** The latest dialog's texts. */
	public static String dialog() {
		return shown(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	public static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** Every text under view, shown or not (rows a list hasn't laid out). */
	private static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out;
	}
}
