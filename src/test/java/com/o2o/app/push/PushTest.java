/*
 * Drives the app's push handling under Robolectric: each test hands the push receiver a broadcast
 * built by broadcast or push, idles the main looper so the broadcast is delivered, then checks the
 * screens started, the dialogs shown or the server Store. Before each test, reset restarts the
 * local server and clears the first-run flag, so launches go straight through the splash. The
 * update tests raise the server's version record and fake the free storage before launching, then
 * follow the download service until it asks to install the APK.
 */
package com.o2o.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.igexin.sdk.PushConsts;
import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.Screens;
import com.o2o.app.SplashActivity;
import com.o2o.app.UpdateService;
import com.o2o.app.discount.DiscountDetailActivity;
import com.o2o.app.expressService.ExpressQueryItemActivity;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.service.LimitLinePush;
import com.o2o.app.service.LimitLineRemind;
import com.o2o.app.userCenter.MineSystemActivity;
import com.o2o.app.userCenter.MineUserCenterActivity;
import com.o2o.app.userCenter.NewLoginActivity;
import com.o2o.app.utils.FileUtil;
import com.o2o.server.Store;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** Push messages, the re-login push, "kill.activity" and the update download. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends Screens {
	/**
	 * Pause between polls of the update download; with the cap of 500 polls below, the test sleeps
	 * at least 2.5 seconds in real time before it gives up.
	 */
	private static final long SLEEP_MS = 5;
	private Application app;

	/** The server back to its seed (a test raises its version), the app past its first run. */
	@Before
	public void reset() throws Exception {
		AppStart.startServer();
		app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the flag is stored before any test launches the splash.
		app.getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
	}

	/** What Getui hands the app: a broadcast to PushDemoReceiver. */
	private void broadcast(int command, String key, Object value) {
		// The PushConsts.CMD_ACTION extra picks the receiver's branch, and key names the one extra
		// that branch reads.
		Intent intent = new Intent(PushConsts.ACTION).putExtra(PushConsts.CMD_ACTION, command);
		// Message data travels as bytes together with a task id and a message id, while commands
		// such as the client id carry a plain string.
		if (value instanceof byte[]) {
			intent.putExtra(key, (byte[]) value).putExtra("taskid", "t1").putExtra("messageid", "m1");
		} else {
			intent.putExtra(key, (String) value);
		}
		app.sendBroadcast(intent);
		// Robolectric queues the broadcast; idling the main looper runs the receiver now, so a
		// test can assert right after the call.
		ShadowLooper.idleMainLooper();
	}

	private void push(String payload) {
		broadcast(PushConsts.GET_MSG_DATA, "payload", payload.getBytes());
	}

	private static String dialogTexts() {
		// Gives an empty string, not null, when no dialog is up or the last one was dismissed, so
		// callers can use contains either way.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? AppStart.texts(dialog.getWindow().getDecorView()).toString() : "";
	}

	@Test
	public void clientIdIsStoredForTheUser() throws Exception {
		home();
		broadcast(PushConsts.GET_CLIENTID, "clientid", "cid-42");
		settle();
		// The client id lands on the seed user's server record, which is found by phone number.
		JsonObject user = Store.get().find("users", "tel", AppStart.SEED_PHONE);
		assertEquals("cid-42", Store.str(user, "baiduId"));
		assertEquals("3", Store.str(user, "deviceType"));
	}

	@Test
	public void aPushOpensTheScreenOfItsTypeThroughTheSplash() throws Exception {
		home();
		// Every push screen opens behind a SplashActivity first; type 14 then leads to
		// MineSystemActivity, and type 20 with ID 1 leads to that coupon's detail.
		push("{\"messageType\":14}");
		assertTrue(next() instanceof SplashActivity);
		assertTrue(next() instanceof MineSystemActivity);
		push("{\"messageType\":20,\"ID\":\"1\"}");
		assertTrue(next() instanceof SplashActivity);
		Activity coupon = next();
		assertTrue(coupon instanceof DiscountDetailActivity);
		assertTrue(texts(coupon).contains("满100减20代金券"));
	}

	/** The next start from the launcher goes home. */
	@Test
	public void aPlateReminderPushIsShownOnce() throws Exception {
		home();
		push("{\"messageType\":17,\"number\":\"4\",\"week\":\"一\"}");
		assertTrue(next() instanceof SplashActivity);
		Activity reminder = next();
		assertTrue(reminder instanceof LimitLinePush);
		assertTrue(texts(reminder).contains("您的车辆尾号：4"));
		assertTrue(tap(reminder, R.id.btn_back) instanceof HomeNewActivity);
		// Launching again from the launcher lands on home and does not show the reminder a second
		// time.
		AppStart.launch();
		assertTrue(next() instanceof HomeNewActivity);
	}

	/** Its confirm button leaves the reminder's settings on top, home under them. */
	@Test
	public void aPlateReminderPushLeadsToItsSettings() throws Exception {
		home();
		push("{\"messageType\":17,\"number\":\"4\",\"week\":\"一\"}");
		assertTrue(next() instanceof SplashActivity);
		assertTrue(tap(next(), R.id.btn_sure) instanceof LimitLineRemind);
		// The queue of started activities still holds a start of home after the settings screen.
		assertEquals(HomeNewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aParcelSignedElsewhereRefreshesItsScreen() throws Exception {
		home();
		push("{\"messageType\":4,\"ID\":\"1\",\"expState\":\"3\"}");
		assertTrue(next() instanceof SplashActivity);
		Activity parcel = next();
		assertTrue(parcel instanceof ExpressQueryItemActivity);
		// The button is kept across the second push because the same screen must change in place,
		// with no new activity started.
		TextView button = (TextView) parcel.findViewById(R.id.btn_fasong);
		assertEquals("快件签收二维码", button.getText().toString());
		JsonObject track = new JsonObject();
		track.addProperty("type", "0");
		track.addProperty("content", "快件已由家人代签");
		// The parcel's record changes on the server before the type 23 push, which names only the
		// ID, so the new state shown below can come only from the server.
		JsonObject express = Store.get().find("expresses", "expressId", "1");
		express.getAsJsonArray("list").add(track);
		express.addProperty("type", "4");
		push("{\"messageType\":23,\"ID\":\"1\"}");
		settle();
		assertEquals("快递投诉", button.getText().toString());
		assertTrue(texts(parcel).contains("快件已由家人代签"));
	}

	@Test
	public void sameAccountElsewhereShowsTheReloginDialogOverHome() throws Exception {
		Activity home = home();
		Activity centre = tap(home, R.id.llt_mine);
		assertTrue(centre instanceof MineUserCenterActivity);
		push("{\"messageType\":15,\"message\":\"您的账号已在另一台手机登录\"}");
		settle();
		assertTrue(dialogTexts().contains("您的账号已在另一台手机登录"));
		// Only the screen above home is finished; home stays open to carry the dialog.
		assertTrue(centre.isFinishing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void sameAccountPushBeforeHomeIsIgnored() throws Exception {
		AppStart.launch();
		// With only the launch done and home never reached, the same push must show nothing.
		push("{\"messageType\":15,\"message\":\"elsewhere\"}");
		assertFalse(dialogTexts().contains("elsewhere"));
	}

	@Test
	public void killActivityFinishesAllButHome() throws Exception {
		Activity home = home();
		Activity centre = tap(home, R.id.llt_mine);
		// A bare action broadcast with no extras is enough to trigger the finishing.
		app.sendBroadcast(new Intent("kill.activity"));
		ShadowLooper.idleMainLooper();
		assertTrue(centre.isFinishing());
		assertFalse(home.isFinishing());
	}

	/** Splash with a newer version on the server and free MB on the device: the update dialog. */
	private void splashOfferingAnUpdate(int freeMb) throws Exception {
		JsonObject version = Store.get().find("versions", "platform", "0");
		version.addProperty("versionNumber", "2.0");
		version.addProperty("url", Store.get().base + "/files/o2o-2.0.apk");
		version.addProperty("content", "新版本 2.0");
		// ShadowStatFs counts blocks of 4096 bytes, so freeMb * 256 blocks make freeMb MiB: 1000
		// gives 256000 blocks, about 1000 MiB free, and 100 gives 25600.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), freeMb * 256, freeMb * 256, freeMb * 256);
		AppStart.launch();
		settle();
		assertTrue(dialogTexts().contains("新版本 2.0"));
		// Accepting the update; the storage check then either starts UpdateService or refuses.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
	}

	@Test
	public void anUpdateIsDownloadedFromTheServerAndOffered() throws Exception {
		splashOfferingAnUpdate(1000);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		// The splash moves on to the login screen before the download has run.
		assertTrue(next() instanceof NewLoginActivity);
		// Android runs the service it was asked to start, then the stop the splash asked for on leaving.
		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		// getNextStoppedService is non-null only if a stop of the service was recorded; destroying
		// the service then plays that stop after the start.
		if (shadowOf(app).getNextStoppedService() != null) {
			service.destroy();
		}
		Intent install = null;
		// The download runs off the main thread, so real time must pass between idles; each round
		// drains every started activity and keeps the last ACTION_VIEW as the install request.
		for (int i = 0; i < 500 && install == null; i++) {
			Thread.sleep(SLEEP_MS);
			ShadowLooper.idleMainLooper();
			for (Intent it = shadowOf(app).getNextStartedActivity(); it != null; it = shadowOf(app).getNextStartedActivity()) {
				install = Intent.ACTION_VIEW.equals(it.getAction()) ? it : install;
			}
		}
		assertNotNull(install);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent's data is a file URI, which must lie in the app's download folder.
		File apk = new File(install.getData().getPath());
		assertEquals(new File(FileUtil.folderdown), apk.getParentFile());
		// Opening the file as a zip and finding a known entry shows that an archive with its
		// entries arrived from the server's file.
		ZipFile zip = new ZipFile(apk);
		assertNotNull(zip.getEntry("assets/version.txt"));
		zip.close();
	}

	@Test
	public void anUpdateWithoutRoomIsRefused() throws Exception {
		splashOfferingAnUpdate(100);
		settle();
		// 100 MiB is too little where 1000 MiB was enough, so the app shows its out-of-space
		// message and never starts the service.
		assertTrue(dialogTexts().contains("内存空间不足"));
		assertNull(shadowOf(app).getNextStartedService());
	}
}
