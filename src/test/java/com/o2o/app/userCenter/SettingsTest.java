/*
 * Covers the settings screen reached from the user centre through settings(): notification
 * switches kept on the server, password change, cache clearing, the about screen and logout.
 * Several tests finish screens by hand and walk back to the user centre before opening things
 * again. That way the values are loaded fresh instead of read from the earlier instance.
 */
package com.o2o.app.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.Screens;
import com.o2o.app.utils.FileUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.server.Store;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends Screens {

	private static Activity settings() throws Exception {
		Activity settings = tap(userCentre(), R.id.btn_shezhi);
		// Every test here needs the settings screen itself, so the helper fails early on any other
		// screen.
		assertTrue(settings instanceof MineSettingActivity);
		return settings;
	}

	@Test
	public void tipOffSwitchIsTurnedOffOnTheServer() throws Exception {
		Activity settings = settings();
		Activity switches = tap(settings, R.id.rlt_01);
		// In the seed all five switches start checked.
		for (int id : new int[] {R.id.buttonBaoliao, R.id.tbn_tiaozao, R.id.buttonQiuzhu, R.id.buttonKuaiJian, R.id.tbn_systemMessage}) {
			assertTrue(((ToggleButton) switches.findViewById(id)).isChecked());
		}
		click(switches, R.id.buttonBaoliao);
		assertEquals("设置成功", toast());
		// Finishing the switches and settings screens before going back makes the reopened
		// switches load their state again, so the off state must come from the server.
		switches.finish();
		back();
		settings.finish();
		Activity uc = back();
		switches = tap(tap(uc, R.id.btn_shezhi), R.id.rlt_01);
		assertFalse(((ToggleButton) switches.findViewById(R.id.buttonBaoliao)).isChecked());
	}

	@Test
	public void passwordIsChangedAfterTheOldOneIsChecked() throws Exception {
		Activity settings = settings();
		click(settings, R.id.rlt_02);
		// The popup view is fetched once and used for both attempts.
		View pop = popup();
		((EditText) pop.findViewById(R.id.et_code)).setText("000000");
		pop.findViewById(R.id.rlt_confirm).performClick();
		settle();
		// An old password of "000000" is refused; the seed password then opens the change screen.
		assertEquals("密码错误", toast());
		click(settings, R.id.rlt_02);
		((EditText) pop.findViewById(R.id.et_code)).setText(AppStart.SEED_PASSWORD);
		pop.findViewById(R.id.rlt_confirm).performClick();
		Activity change = next();
		type(change, R.id.et_code1, "654321");
		type(change, R.id.et_code2, "654322");
		click(change, R.id.btn_fpass);
		// Differing new passwords are refused before anything is sent.
		assertEquals("两次密码输入不一致，请检查后重试", toast());
		type(change, R.id.et_code2, "654321");
		click(change, R.id.btn_fpass);
		assertEquals("修改成功", toast());
		assertTrue(change.isFinishing());
		// The user centre logs in again silently; the session from before the change then runs out.
		String before = PublicDataTool.userForm.getSessionid();
		back();
		settings.finish();
		Activity uc = back();
		// The session from before the change is ended in Store, so the next call succeeds only if
		// the centre uses the new one.
		Store.get().endSession(before);
		assertTrue(tap(uc, R.id.rlt_message1) instanceof MineSystemActivity);
		assertFalse(dialog().contains("您的登录已失效"));
	}

	@Test
	public void cacheIsCleared() throws Exception {
		File picture = new File(FileUtil.mkdirBluetooth(FileUtil.folderimage), "old.jpg");
		// createNewFile returning true shows the file did not exist before, so its removal below
		// comes from the clearing.
		assertTrue(picture.createNewFile());
		Activity settings = settings();
		click(settings, R.id.rlt_03);
		assertTrue(dialog().contains("删除图片缓存"));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(picture.exists());
		// Confirming the clear must also close the settings screen.
		assertTrue(settings.isFinishing());
	}

	@Test
	public void aboutChecksTheVersion() throws Exception {
		Activity about = tap(settings(), R.id.layoutupdate);
		assertTrue(shown(about).contains("目前版本:1.0"));
		click(about, R.id.layoutmiddle);
		assertEquals("您的版本已经是最新了", toast());
	}

	@Test
	public void logoutGoesBackToLogin() throws Exception {
		Activity login = tap(settings(), R.id.btn_fpass);
		assertTrue(login instanceof NewLoginActivity);
		assertEquals("退出成功", toast());
		// Launching again after logout must still open the login screen, so logging out must not
		// leave the login kept.
		AppStart.launch();
		assertTrue(next() instanceof NewLoginActivity);
	}
}
