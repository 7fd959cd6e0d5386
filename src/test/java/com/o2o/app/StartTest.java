/*
 * Checks the app's start by launching it directly and asserting the class of each screen in turn.
 * It does not use Screens' flows; it waits with its own 6000 timeout and step. The first-run test
 * leaves the preferences untouched so the guide shows. The other tests mark the first run done,
 * log in through AppStart and check home's title or the server's error toast.
 */
package com.o2o.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.userCenter.NewLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: first run to login, login to home, a wrong password. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Screens {
	/**
	 * A step of its own; Screens keeps its own private one.
	 */
	private static final long SLEEP_MS = 10;

	private static Activity nextScreen() throws Exception {
		return AppStart.next(6000, SLEEP_MS);
	}

	/** Splash, then past the first run straight to login. */
	private static Activity toLogin() throws Exception {
		// Unlike Screens.login, the server is not restarted here; these tests change nothing on
		// it, so the one serverFirst started is enough.
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
		assertTrue(AppStart.launch() instanceof SplashActivity);
		Activity login = nextScreen();
		assertTrue(login instanceof NewLoginActivity);
		AppStart.settle(SLEEP_MS);
		return login;
	}

	@Test
	public void firstRunShowsTheGuideOnceThenLogin() throws Exception {
		// No preference is set beforehand, so the splash leads to the guide.
		assertTrue(AppStart.launch() instanceof SplashActivity);
		Activity guide = nextScreen();
		assertTrue(guide instanceof GuideActivity);
		// A plain performClick with no settle; nextScreen does the waiting.
		guide.findViewById(R.id.btn_guide_start).performClick();
		assertTrue(nextScreen() instanceof NewLoginActivity);

		// A second launch in the same test shows the guide's start button recorded the first run:
		// the splash now goes straight to login.
		assertTrue(AppStart.launch() instanceof SplashActivity);
		assertTrue(nextScreen() instanceof NewLoginActivity);
	}

	@Test
	public void loginOpensHomeWithTheUsersEstate() throws Exception {
		AppStart.logIn(toLogin(), AppStart.SEED_PHONE, AppStart.SEED_PASSWORD);
		Activity home = nextScreen();
		assertTrue(home instanceof HomeNewActivity);
		AppStart.settle(SLEEP_MS);
		assertEquals("望京花园", text(home, R.id.tv_title));
	}

	@Test
	public void wrongPasswordStaysOnLoginWithTheServersMessage() throws Exception {
		Activity login = toLogin();
		AppStart.logIn(login, AppStart.SEED_PHONE, "654321");
		// No screen within 3000 means the wrong password opened nothing.
		assertNull(AppStart.next(3000, SLEEP_MS));
		assertFalse(login.isFinishing());
		assertEquals("密码错误", String.valueOf(ShadowToast.getTextOfLatestToast()));
	}
}
