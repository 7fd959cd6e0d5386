/*
 * Checks the app's handling of a lost session. After the server restarts from its seed, opening
 * system messages must bring up the expired-login dialog. Its button must lead to the login
 * screen.
 */
package com.o2o.app.userCenter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An expired session: the server answers 405 and the app asks the user to log in again. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends Screens {

	@Test
	public void aCallWithAForgottenSessionAsksToLogInAgain() throws Exception {
		Activity uc = userCentre();
		// The server restarts from its seed: it no longer knows the app's session.
		AppStart.startServer();
		Activity messages = tap(uc, R.id.rlt_message1);
		assertTrue(messages instanceof MineSystemActivity);
		// The dialog text is also passed as the failure message.
		assertTrue(dialog(), dialog().contains("您的登录已失效，请重新登录"));
		inDialog(R.id.btn_iknown);
		assertTrue(next() instanceof NewLoginActivity);
	}
}
