package com.o2o.app.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.utils.FileUtil;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 12-16 of account.md: the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AppStart.startServer();
	}

	@Before
	public void seed() throws Exception {
		AppStart.startServer();
	}

	private static Activity settings() throws Exception {
		Activity settings = Steps.tap(Steps.userCentre(), R.id.btn_shezhi);
		assertTrue(settings instanceof MineSettingActivity);
		return settings;
	}

	@Test
	public void tipOffSwitchIsTurnedOffOnTheServer() throws Exception {
		Activity settings = settings();
		Activity switches = Steps.tap(settings, R.id.rlt_01);
		assertTrue(((ToggleButton) switches.findViewById(R.id.buttonBaoliao)).isChecked());
		Steps.click(switches, R.id.buttonBaoliao);
		assertEquals("设置成功", Steps.toast());
		switches.finish();
		Steps.back();
		settings.finish();
		Activity uc = Steps.back();
		switches = Steps.tap(Steps.tap(uc, R.id.btn_shezhi), R.id.rlt_01);
		assertFalse(((ToggleButton) switches.findViewById(R.id.buttonBaoliao)).isChecked());
	}

	@Test
	public void passwordIsChangedAfterTheOldOneIsChecked() throws Exception {
		Activity settings = settings();
		Steps.click(settings, R.id.rlt_02);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.et_code)).setText("000000");
		pop.findViewById(R.id.rlt_confirm).performClick();
		Steps.settle();
		assertEquals("密码错误", Steps.toast());
		Steps.click(settings, R.id.rlt_02);
		((EditText) pop.findViewById(R.id.et_code)).setText(AppStart.SEED_PASSWORD);
		pop.findViewById(R.id.rlt_confirm).performClick();
		Activity change = Steps.next();
		Steps.type(change, R.id.et_code1, "654321");
		Steps.type(change, R.id.et_code2, "654322");
		Steps.click(change, R.id.btn_fpass);
		assertEquals("两次密码输入不一致，请检查后重试", Steps.toast());
		Steps.type(change, R.id.et_code2, "654321");
		Steps.click(change, R.id.btn_fpass);
		assertEquals("修改成功", Steps.toast());
		assertTrue(change.isFinishing());
	}

	@Test
	public void cacheIsCleared() throws Exception {
		File picture = new File(FileUtil.mkdirBluetooth(FileUtil.folderimage), "old.jpg");
		assertTrue(picture.createNewFile());
		Activity settings = settings();
		Steps.click(settings, R.id.rlt_03);
		assertTrue(Steps.dialog().contains("删除图片缓存"));
		Steps.answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(picture.exists());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void aboutChecksTheVersion() throws Exception {
		Activity about = Steps.tap(settings(), R.id.layoutupdate);
		assertTrue(Steps.shown(about).contains("目前版本:1.0"));
		Steps.click(about, R.id.layoutmiddle);
		assertEquals("您的版本已经是最新了", Steps.toast());
	}

	@Test
	public void logoutGoesBackToLogin() throws Exception {
		Activity login = Steps.tap(settings(), R.id.btn_fpass);
		assertTrue(login instanceof NewLoginActivity);
		assertEquals("退出成功", Steps.toast());
	}
}
