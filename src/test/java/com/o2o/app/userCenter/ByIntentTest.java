package com.o2o.app.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.service.HomeNewTabActivity;
import com.o2o.server.AccountHandler;
import com.o2o.server.Store;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account screens nothing in the program starts, started by intent as Android would. */
@RunWith(RobolectricTestRunner.class)
public class ByIntentTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AppStart.startServer();
	}

	@Before
	public void seed() throws Exception {
		AppStart.startServer();
	}

	private static Activity open(Class<?> screen) throws Exception {
		return Steps.open(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void familyIsCreatedWithAnInviteCode() throws Exception {
		Steps.home(AppStart.SEED_PHONE);
		Activity type = Steps.tap(open(MineFamilyActivity.class), R.id.btn_creat);
		Steps.click(type, R.id.btn_denglu_02);
		assertEquals("请填写家庭名字", Steps.toast());
		Steps.type(type, R.id.et_code_02, "老张家");
		Activity created = Steps.tap(type, R.id.btn_denglu_02);
		assertEquals("“老张家”", text(created, R.id.tv_familyname));
		Activity invite = Steps.tap(created, R.id.rlt_02);
		assertEquals(Store.str(Store.get().find("families", "familyIName", "老张家"), "verifyCode"), text(invite, R.id.tv_fcode));
	}

	@Test
	public void myTipOffThreadTakesAReply() throws Exception {
		Steps.home(AppStart.SEED_PHONE);
		Activity tipOffs = open(MineDiscloseListActivity.class);
		Steps.tapRow(tipOffs, R.id.rlv_comment, 1);
		Activity thread = Steps.next();
		assertTrue(thread instanceof GetBrokeActivity);
		Steps.click(thread, R.id.rlt_01);
		Steps.type(thread, R.id.et_01, "谢谢物业");
		Steps.click(thread, R.id.btn_fasong);
		Steps.untilRow(thread, R.id.rlv_dialogue, "谢谢物业");
	}

	@Test
	public void codeLoginNeedsTheRightCode() throws Exception {
		Activity login = open(NewLogin02Activity.class);
		Steps.type(login, R.id.et_code1, AppStart.SEED_PHONE);
		Steps.click(login, R.id.btn_code);
		((android.widget.CheckBox) login.findViewById(R.id.parking_info)).setChecked(true);
		Steps.type(login, R.id.et_code2, "000000");
		Steps.click(login, R.id.btn_fpass);
		assertEquals("验证码错误", Steps.toast());
		Steps.type(login, R.id.et_code2, AccountHandler.lastCode(AppStart.SEED_PHONE));
		Steps.click(login, R.id.btn_fpass);
		assertEquals(HomeNewTabActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void estateIsAddedBySearch() throws Exception {
		Steps.home(AppStart.SEED_PHONE);
		Activity search = open(EtateSearchActivity.class);
		Steps.click(search, R.id.btn_search);
		assertEquals("请输入小区名称", Steps.toast());
		Steps.type(search, R.id.et_search, "阳光");
		Steps.click(search, R.id.btn_search);
		assertTrue(Steps.shown(search).contains("阳光小区"));
		Steps.tapRow(search, R.id.user_center_s_z_lv, 0);
		assertTrue(Steps.next() instanceof HomeNewActivity);
	}
}
