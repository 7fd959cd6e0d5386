package com.o2o.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.service.MipcaActivityCapture;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.listener.DoubleClickListener;
import com.o2o.app.views.MessagDialogNew;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * A user's steps through the screens, on AppStart's host and the server replacement. The tests
 * extend it: the server is up before the Application (and Constant) load.
 */
public abstract class Screens {
	/** The seed's news reporter (the seed password too). */
	public static final String REPORTER_PHONE = "13900000000";
	private static final long SLEEP_MS = 5;

	@BeforeClass
	public static void serverFirst() throws Exception {
		AppStart.startServer();
	}

	/** The login screen, as the launcher reaches it after the first run; the server back at its seed. */
	public static Activity login() throws Exception {
		AppStart.startServer();
		forgetTaps();
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
		AppStart.launch();
		Activity login = next();
		assertTrue(login instanceof NewLoginActivity);
		return login;
	}

	/** Home after logging in with phone and the seed password. */
	public static Activity home(String phone) throws Exception {
		AppStart.logIn(login(), phone, AppStart.SEED_PASSWORD);
		Activity home = next();
		assertTrue(home instanceof HomeNewActivity);
		return home;
	}

	public static Activity home() throws Exception {
		return home(AppStart.SEED_PHONE);
	}

	/** The user centre, through home's 我的 tab. */
	public static Activity userCentre(String phone) throws Exception {
		return tap(home(phone), R.id.llt_mine);
	}

	public static Activity userCentre() throws Exception {
		return userCentre(AppStart.SEED_PHONE);
	}

	/** Taps one of home's service buttons (they sit in its list header) and returns the screen it opens. */
	public static Activity fromHome(int button) throws Exception {
		return fromHome(home(), button);
	}

	public static Activity fromHome(Activity home, int button) throws Exception {
		return tap(header((ListView) home.findViewById(R.id.rlv_new_home), button).findViewById(button));
	}

	/** The list's header row that holds the view id. */
	public static View header(ListView list, int id) {
		for (int i = 0;; i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (v.findViewById(id) != null) {
				return v;
			}
		}
	}

	/**
	 * The double-tap guard's last tap is a static of the JVM, while Robolectric starts each test's
	 * clock again: a tap time kept from an earlier test would lie in the future.
	 */
	public static void forgetTaps() {
		ReflectionHelpers.setStaticField(DoubleClickListener.class, "clicked", false);
	}

	/** The next screen the app starts, settled; fails when none comes. */
	public static Activity next() throws Exception {
		Activity a = AppStart.next(8000, SLEEP_MS);
		assertTrue("no next screen", a != null);
		AppStart.settle(SLEEP_MS);
		return a;
	}

	/** Opens a screen by intent, as Android starts one; the user is logged in first. */
	public static Activity open(Class<? extends Activity> screen, String... extras) throws Exception {
		home();
		return start(screen, extras);
	}

	/** Starts a screen by intent (one nothing in the app starts), with the extras given as name, value pairs. */
	public static Activity start(Class<? extends Activity> screen, String... extras) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return next();
	}

	/** Taps the view and returns the screen it opens. */
	public static Activity tap(View v) throws Exception {
		click(v);
		return next();
	}

	public static Activity tap(Activity a, int id) throws Exception {
		return tap(a.findViewById(id));
	}

	/** Drags a finger down (or up) the view from fromY to toY; from 100 to 700 pulls a list to refresh. */
	public static void drag(View v, int fromY, int toY) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int y = fromY; y != toY; y += (toY - fromY) / 10) {
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/** Taps the view and lets the app answer on the same screen. */
	public static void click(View v) throws Exception {
		v.performClick();
		settle();
	}

	public static void click(Activity a, int id) throws Exception {
		click(a.findViewById(id));
	}

	/** Taps into the field (it takes the focus; Robolectric's activity keeps its own) and types text over what it holds. */
	public static void type(View field, String text) {
		field.requestFocus();
		shadowOf((Activity) field.getContext()).setCurrentFocus(field);
		((EditText) field).setText(text);
	}

	public static void type(Activity a, int id, String text) {
		type(a.findViewById(id), text);
	}

	/** Taps the list's row (its headers counted) and lets the app answer. */
	public static void tapRow(Activity a, int listId, int position) throws Exception {
		ListView list = (ListView) a.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	/** Taps the list's row that holds text and lets the app answer. */
	public static void tapRow(AdapterView<?> list, String text) throws Exception {
		int i = position(list, text);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		settle();
	}

	/** Taps the view with id inside the list's row that holds text, and lets the app answer. */
	public static void tapInRow(AdapterView<?> list, String text, int id) throws Exception {
		click(row(list, text).findViewById(id));
	}

	/** The list's row that holds text, as the adapter makes it. */
	public static View row(AdapterView<?> list, String text) {
		return list.getAdapter().getView(position(list, text), null, list);
	}

	private static int position(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (allTexts(list.getAdapter().getView(i, null, list)).toString().contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row " + text + " in " + shown(list));
	}

	/** Every text under view, shown or not (rows a list hasn't laid out). */
	public static List<String> allTexts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.addAll(allTexts(((ViewGroup) view).getChildAt(i)));
		}
		return out;
	}

	/** Back to the screen below, once the current one has finished (with its result). */
	public static Activity back() throws Exception {
		Activity a = AppStart.back();
		assertTrue("nothing to go back to", a != null);
		settle();
		return a;
	}

	public static void settle() throws Exception {
		AppStart.settle(SLEEP_MS);
	}

	/** Lets the app run until the screen shows text (an upload answers off the request pool). */
	public static void until(Activity a, String text) throws Exception {
		for (int i = 0; i < 100 && !shown(a).contains(text); i++) {
			Thread.sleep(50);
			settle();
		}
		assertTrue(text + " not in " + shown(a), shown(a).contains(text));
	}

	/** Lets the app run until the latest toast says text (an upload answers off the request pool). */
	public static void untilToast(String text) throws Exception {
		for (int i = 0; i < 100 && !text.equals(toast()); i++) {
			Thread.sleep(50);
			settle();
		}
		assertEquals(text, toast());
	}

	/** Lets the app run until it asks to log in again, with no waiting dialog left showing. */
	public static void untilLogInAgainIsAsked() throws Exception {
		for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() instanceof MessagDialogNew); i++) {
			Thread.sleep(50);
			settle();
		}
		assertTrue(dialog(), dialog().contains("您的登录已失效，请重新登录"));
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown instanceof ProgressDialog && shown.isShowing());
		}
	}

	/** Lets the app run until a row of the list (shown or scrolled away) holds text. */
	public static void untilRow(Activity a, int listId, String text) throws Exception {
		ListView list = (ListView) a.findViewById(listId);
		for (int i = 0; i < 100 && !rows(list).contains(text); i++) {
			Thread.sleep(50);
			settle();
		}
		assertTrue(text + " not in " + rows(list), rows(list).contains(text));
	}

	/** Every text of every row of the list, shown or not. */
	public static List<String> rowTexts(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.addAll(allTexts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	/** The texts of all the list's rows, as a user scrolling through would read them. */
	private static String rows(ListView list) {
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
		if (v instanceof TextView) {
			out.append(((TextView) v).getText()).append('|');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			visibleTexts(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/** The texts the screen shows (AppStart.texts). */
	public static List<String> texts(Activity a) {
		return AppStart.texts(a.getWindow().getDecorView());
	}

	/** What the screen shows, joined. */
	public static String shown(Activity a) {
		return String.valueOf(texts(a));
	}

	/** What the view shows, joined. */
	public static String shown(View v) {
		return String.valueOf(AppStart.texts(v));
	}

	public static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	public static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** What the latest dialog shows, joined. */
	public static String dialog() {
		return shown(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	public static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** Taps a view of the latest dialog (the app's own dialogs: R.id.btn_confirm, btn_cancel, btn_iknown). */
	public static void inDialog(int id) throws Exception {
		click(ShadowDialog.getLatestDialog().findViewById(id));
	}

	/** Taps a button of the latest AlertDialog (DialogInterface.BUTTON_...). */
	public static void answer(int which) throws Exception {
		click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which));
	}

	/** What the popup the screen opened last shows. */
	public static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Writes a width x height JPEG to picture and gives it to the screen as the gallery's answer to its last request. */
	public static void pickPicture(Activity a, File picture, int width, int height) throws Exception {
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
	}

	/** The screen home's scanner opens when its camera is held over the QR code the screen's ImageView shows. */
	public static Activity scan(Activity a, int imageId) throws Exception {
		Activity scanner = start(MipcaActivityCapture.class);
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		shadowOf(camera).invokePreviewCallback(preview(camera, bitmap(a, imageId)));
		return next();
	}

	/** An NV21 preview frame of the camera's size with the picture in its top left corner, white around it. */
	public static byte[] preview(Camera camera, Bitmap b) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(nv21, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				boolean dark = x < b.getWidth() && y < b.getHeight() && Color.red(b.getPixel(x, y)) < 128;
				nv21[y * size.width + x] = dark ? 0 : (byte) 255;
			}
		}
		return nv21;
	}

	private static Bitmap bitmap(Activity a, int imageId) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(imageId)).getDrawable()).getBitmap();
	}

	/** What the QR code an ImageView shows says, read back with zxing as a scanner reads it. */
	public static JSONObject qr(Activity a, int imageId) throws Exception {
		return new JSONObject(qrText(a, imageId));
	}

	public static String qrText(Activity a, int imageId) throws Exception {
		Bitmap b = bitmap(a, imageId);
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}
}
