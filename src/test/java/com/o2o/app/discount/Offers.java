package com.o2o.app.discount;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.utils.listener.DoubleClickListener;
import com.o2o.app.userCenter.NewLoginActivity;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/** A resident's steps through the discount, prize, activity and ticket screens (issue 11). */
public final class Offers {
	private static final long SLEEP_MS = 5;

	private Offers() {
	}

	/** Home, logged in as the seed user, with the server back at its seed. */
	public static Activity home() throws Exception {
		AppStart.startServer();
		// The double-tap guard's last tap is a static of the JVM; each test's clock starts again.
		ReflectionHelpers.setStaticField(DoubleClickListener.class, "clicked", false);
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
		AppStart.launch();
		Activity login = next();
		assertTrue(login instanceof NewLoginActivity);
		AppStart.logIn(login, AppStart.SEED_PHONE, AppStart.SEED_PASSWORD);
		Activity home = next();
		assertTrue(home instanceof HomeNewActivity);
		return home;
	}

	/** The user centre, through home's 我的 tab. */
	public static Activity userCentre() throws Exception {
		return tap(home(), R.id.llt_mine);
	}

	/** Opens a screen by intent, as Android starts one; the user is logged in first. */
	public static Activity open(Class<? extends Activity> screen, String... extras) throws Exception {
		home();
		return start(screen, extras);
	}

	/** Starts a screen by intent with the extras given as name, value pairs. */
	public static Activity start(Class<? extends Activity> screen, String... extras) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return next();
	}

	/** What the QR code an ImageView shows says, read back with zxing as a scanner reads it. */
	public static JSONObject qr(Activity a, int imageId) throws Exception {
		Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(imageId)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		LuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
		return new JSONObject(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
	}

	/** The next screen the app starts, settled; fails when none comes. */
	public static Activity next() throws Exception {
		Activity a = AppStart.next(8000, SLEEP_MS);
		assertTrue("no next screen", a != null);
		AppStart.settle(SLEEP_MS);
		return a;
	}

	public static Activity tap(Activity a, int id) throws Exception {
		click(a, id);
		return next();
	}

	public static void click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		AppStart.settle(SLEEP_MS);
	}

	/** Back to the screen below the current one. */
	public static Activity back() throws Exception {
		Activity a = AppStart.back();
		assertTrue("nothing to go back to", a != null);
		AppStart.settle(SLEEP_MS);
		return a;
	}

	/** Rows of the list, headers and footers counted. */
	public static int rows(Activity a, int listId) {
		return ((ListView) a.findViewById(listId)).getAdapter().getCount();
	}

	/** Taps the list's row (its headers counted). */
	public static void tapRow(Activity a, int listId, int position) throws Exception {
		ListView list = (ListView) a.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppStart.settle(SLEEP_MS);
	}

	public static void type(Activity a, int id, String text) {
		EditText field = (EditText) a.findViewById(id);
		field.requestFocus();
		// Robolectric's activity reports the focus it is told, not the window's.
		Shadows.shadowOf(a).setCurrentFocus(field);
		field.setText(text);
	}

	/** What the screen shows, joined. */
	public static String shown(Activity a) {
		return String.valueOf(AppStart.texts(a.getWindow().getDecorView()));
	}

	public static String dialog() {
		return String.valueOf(AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
	}

	public static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}
}
