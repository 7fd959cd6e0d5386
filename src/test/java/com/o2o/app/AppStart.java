/*
 * Runs the app under Robolectric as a device would, one screen at a time. open and back keep a
 * hand-made Activity stack in current and below, calling lifecycle steps in Android's order, while
 * step moves the main looper's clock in fixed slices and gives HTTP threads real time to answer.
 * next waits for the next started Activity and settle waits for a quiet screen; start chains them,
 * printing and saving each screen. All helpers share the static state, so launch must come first.
 */
package com.o2o.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.o2o.app.utils.HttpUtil;
import com.o2o.server.O2oServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): the host's part only. It starts the server replacement, then the app
 * from its launcher intent (Robolectric has built the Application from the manifest), and follows
 * each Activity the app starts, as Android would, printing each screen's class and visible texts and
 * saving a PNG of it under target/screens/. It plays the first run (splash, guide, login); with
 * -Do2o.login=true it logs in with the seed user and goes on to home. Surefire leaves it out of
 * `mvn test`; run it with `mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`.
 * Its static helpers drive the screens in the tests too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	/**
	 * Typed by start() on the login screen when o2o.login is true.
	 */
	public static final String SEED_PHONE = "13800000000";
	public static final String SEED_PASSWORD = "123456";
	/** Simulated time a step of the main looper's clock moves on. */
	private static final long STEP_MS = 100;

	/**
	 * Controller of the screen on top; open and back replace it.
	 */
	private static ActivityController<? extends Activity> current;
	/** The screens under the current one that haven't finished, the nearest first. */
	private static final Deque<ActivityController<? extends Activity>> below = new ArrayDeque<ActivityController<? extends Activity>>();
	/**
	 * Compared by reference in step, so a toast is printed once, and a new toast with the same
	 * text is printed again.
	 */
	private static CharSequence lastToast;

	/** Starts the server before the Application (and Constant) load; o2o.server is its base URL. */
	@BeforeClass
	public static void startServer() throws Exception {
		System.setProperty("o2o.server", O2oServer.start(0));
	}

	@Test
	public void start() throws Exception {
		// Boolean.getBoolean reads the system property and gives false when it is unset.
		boolean login = Boolean.getBoolean("o2o.login");
		Activity screen = launch();
		// n numbers the screens for the printout and the picture file names.
		for (int n = 1; screen != null; n++) {
			// Settles before reporting, so the texts and the picture show the screen after its
			// requests have answered.
			settle(STEP_MS);
			report(screen, n);
			if (screen instanceof GuideActivity) {
				screen.findViewById(R.id.btn_guide_start).performClick();
			} else if (screen instanceof com.o2o.app.userCenter.NewLoginActivity) {
				if (!login) {
					break;
				}
				logIn(screen, SEED_PHONE, SEED_PASSWORD);
				System.out.println("  (typed " + SEED_PHONE + " / " + SEED_PASSWORD + ", tapped 登录)");
			} else if (screen instanceof com.o2o.app.service.HomeNewActivity) {
				break;
			}
			// Null after 15 s of simulated time without a new Activity, which ends the loop.
			screen = next(15000, STEP_MS);
		}
	}

	/** The host's launch: the permissions the manifest asks for, then the launcher Activity. */
	public static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		// Grants every requested permission at once, so no permission prompt stands in the way.
		if (info.requestedPermissions != null) {
			shadowOf(app).grantPermissions(info.requestedPermissions);
		}
		// Resets the static state, so a second launch in the same JVM starts with no screens.
		lastToast = null;
		current = null;
		below.clear();
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Builds the Activity an intent names and moves the one before it on as Android would. */
	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws Exception {
		ActivityController<? extends Activity> before = current;
		if (before != null) {
			// Android's order: the old screen pauses, the new one is created and resumed by setup,
			// and only then does the old one stop.
			before.pause();
		}
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		current = Robolectric.buildActivity(type, intent).setup();
		if (before != null) {
			before.stop();
			// A screen that called finish() is destroyed; any other waits below for back().
			if (before.get().isFinishing()) {
				before.destroy();
			} else {
				below.push(before);
			}
		}
		return current.get();
	}

	/**
	 * Back to the screen under the current one, as Android goes back when the current one finishes:
	 * the result it set goes to the screen that started it for one, which then restarts and resumes.
	 * Null when there is none.
	 */
	public static Activity back() {
		if (below.isEmpty()) {
			return null;
		}
		ActivityController<? extends Activity> top = current;
		current = below.pop();
		top.pause();
		current.restart();
		// receiveResult hands the top screen's result code and intent back, keyed by the intent
		// that started it; a screen not started for a result makes it throw, and the catch skips
		// that.
		try {
			shadowOf(current.get()).receiveResult(top.get().getIntent(), shadowOf(top.get()).getResultCode(),
					shadowOf(top.get()).getResultIntent());
		} catch (RuntimeException notForResult) {
			// started with startActivity: no result to hand back
		}
		current.resume();
		// The old top is destroyed last, after the screen below has resumed, as Android does.
		top.stop().destroy();
		return current.get();
	}

	/**
	 * Lets the app run (main looper, its clock, HTTP answers from the server) until the Activity it
	 * starts next is built, or null after timeoutMs of simulated time. sleepMs: real time a step.
	 */
	public static Activity next(long timeoutMs, long sleepMs) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// timeoutMs counts simulated time; each pass moves the clock by STEP_MS, so 15000 gives
		// 151 passes.
		for (long t = 0; t <= timeoutMs; t += STEP_MS) {
			Intent intent = shadowOf(app).getNextStartedActivity();
			// Intents with no component name no Activity class to build, so they are printed and
			// skipped.
			while (intent != null && intent.getComponent() == null) {
				System.out.println("  (started " + intent + ")");
				intent = shadowOf(app).getNextStartedActivity();
			}
			if (intent != null) {
				return open(intent);
			}
			step(sleepMs);
		}
		return null;
	}

	/** Runs the app until the current screen's texts stay the same for a second and no request is out. */
	public static void settle(long sleepMs) throws InterruptedException {
		String before = null;
		long quiet = 0;
		// Ends after 1000 ms of unchanged texts with no request running, or after 20 s of
		// simulated time.
		for (long t = 0; t < 20000 && quiet < 1000; t += STEP_MS) {
			step(sleepMs);
			String now = texts(current.get().getWindow().getDecorView()).toString();
			// Any change of text, or a request still running, starts the quiet count again.
			quiet = now.equals(before) && requestsOut() == 0 ? quiet + STEP_MS : 0;
			before = now;
		}
	}

	private static void step(long sleepMs) throws InterruptedException {
		// Runs what is due now, sleeps real time so HTTP threads can answer, then moves the clock
		// on by STEP_MS.
		ShadowLooper.idleMainLooper();
		Thread.sleep(sleepMs);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && toast != lastToast) {
			lastToast = toast;
			System.out.println("  toast: " + toast);
		}
	}

	private static int requestsOut() {
		ExecutorService pool = HttpUtil.getClient().getThreadPool();
		// A pool of any other kind counts as idle.
		return pool instanceof ThreadPoolExecutor ? ((ThreadPoolExecutor) pool).getActiveCount() : 0;
	}

	/** Types phone and password into the login screen and taps its login button. */
	public static void logIn(Activity login, String phone, String password) {
		((EditText) login.findViewById(R.id.et_userphone)).setText(phone);
		((EditText) login.findViewById(R.id.et_pass)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** The texts a user sees under view: shown TextViews' texts, an empty field's hint in brackets. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// isShown checks the view and all its ancestors, so a hidden branch adds nothing.
		if (!view.isShown()) {
			return out;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			if (tv.getText().length() > 0) {
				// Newlines are flattened so each text prints on one line.
				out.add(tv.getText().toString().replace('\n', ' '));
			} else if (view instanceof EditText && tv.getHint() != null) {
				out.add("[" + tv.getHint() + "]");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.addAll(texts(group.getChildAt(i)));
			}
		}
		return out;
	}

	/** Prints the screen's class and texts (and a dialog's over it) and saves its PNG. */
	private static void report(Activity screen, int n) throws Exception {
		View decor = screen.getWindow().getDecorView();
		System.out.println("Screen " + n + ": " + screen.getClass().getName());
		System.out.println("  texts: " + texts(decor));
		// The latest dialog the app created, printed only while it is still showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		// For example, screen 3 being NewLoginActivity gives 03-NewLoginActivity.png.
		File png = new File(dir, String.format("%02d-%s.png", n, screen.getClass().getSimpleName()));
		// At least 1 × 1 px, since a bitmap of zero size cannot be created for a view not yet laid
		// out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  picture: " + png.getPath());
	}
}
