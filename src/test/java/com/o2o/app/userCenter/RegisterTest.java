/*
 * Covers the login screen's guest mode, registration, the new user's profile and password reset.
 * register() is the shared path for the registration tests: nearest estate, phone, code from
 * AccountHandler, the password typed twice, then the profile screen. The other tests start from
 * login() directly.
 */
package com.o2o.app.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.DatePicker;
import android.widget.ListView;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.Screens;
import com.o2o.app.selectZoneActivity.UserZoneSelectActivity;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.server.AccountHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A guest's estate, registering, the new profile, a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends Screens {
	/**
	 * The reset test expects this number to be refused as unregistered, so it must not be in the
	 * seed.
	 */
	private static final String NEW_PHONE = "13600000000";

	/** Register NEW_PHONE in the nearest estate, up to the profile screen. */
	private static Activity register(boolean tryAWrongCode) throws Exception {
		Activity zones = tap(login(), R.id.rlt_new_user);
		assertTrue(zones instanceof UserZoneSelectActivity);
		// Row 0, the nearest estate, must be the one named on the phone screen.
		tapRow(zones, R.id.user_center_s_z_lv, 0);
		Activity phone = next();
		assertEquals("望京花园", text(phone, R.id.user_home));
		type(phone, R.id.et_mobileNo, NEW_PHONE);
		click(phone, R.id.btn_code);
		// The wrong code is tried only when asked, and the right one is still typed afterwards, so
		// both cases end on the profile screen.
		if (tryAWrongCode) {
			type(phone, R.id.et_code, "000000");
			click(phone, R.id.btn_fpass);
			assertEquals("验证码错误", toast());
		}
		// lastCode returns the code the server issued for the btn_code click above.
		type(phone, R.id.et_code, AccountHandler.lastCode(NEW_PHONE));
		Activity password = tap(phone, R.id.btn_fpass);
		type(password, R.id.et_code1, "abc123");
		type(password, R.id.et_code2, "abc123");
		Activity profile = tap(password, R.id.btn_fpass);
		assertTrue(profile instanceof UserInfoActivity);
		return profile;
	}

	@Test
	public void guestChoosesANearbyEstate() throws Exception {
		Activity zones = tap(login(), R.id.rlt_youke);
		assertTrue(shown(zones).contains("花家地小区"));
		// Row 1 is the second nearby estate, and as a guest its title carries the guest suffix.
		tapRow(zones, R.id.user_center_s_z_lv, 1);
		Activity home = next();
		assertTrue(home instanceof HomeNewActivity);
		assertEquals("花家地小区（游客）", text(home, R.id.tv_title));
	}

	@Test
	public void newUserChoosesAnEstateByHand() throws Exception {
		Activity zones = tap(login(), R.id.rlt_new_user);
		// The manual button switches the list to counties so an estate can be picked by its
		// county.
		click(zones, R.id.user_center_common_headbtn_manual_btn);
		tapRow((ListView) zones.findViewById(R.id.user_center_s_z_lv), "海淀区");
		Activity estates = next();
		tapRow((ListView) estates.findViewById(R.id.user_center_selected_lv), "阳光小区");
		assertEquals("阳光小区", text(next(), R.id.user_home));
	}

	@Test
	public void registeringNeedsTheRightCode() throws Exception {
		Activity profile = register(true);
		assertEquals(NEW_PHONE, text(profile, R.id.tv_phone));
		assertEquals("注册成功", toast());
	}

	@Test
	public void newUserSetsABirthdayThenGoesHome() throws Exception {
		Activity profile = register(false);
		click(profile, R.id.rlt_birthday);
		((DatePicker) profile.findViewById(R.id.datepicker)).updateDate(1995, 11, 24);
		click(profile, R.id.llt_save);
		assertEquals("1995-12-24", text(profile, R.id.tv_birthday));
		assertTrue(tap(profile, R.id.btn_fpass) instanceof HomeNewActivity);
	}

	@Test
	public void forgottenPasswordIsReset() throws Exception {
		Activity reset = tap(login(), R.id.btn_forget_pass);
		type(reset, R.id.et_mobileNo, NEW_PHONE);
		click(reset, R.id.btn_code);
		// A number that is not registered is refused before any code is sent.
		assertEquals("该手机号未注册", toast());
		type(reset, R.id.et_mobileNo, AppStart.SEED_PHONE);
		click(reset, R.id.btn_code);
		type(reset, R.id.et_code, AccountHandler.lastCode(AppStart.SEED_PHONE));
		Activity password = tap(reset, R.id.btn_fpass);
		// The title checks that the reset leads to the password screen in its reset form, not the
		// registration one.
		assertEquals("重设密码", text(password, R.id.tv_title));
		type(password, R.id.et_code1, "abc123");
		type(password, R.id.et_code2, "abc123");
		assertTrue(tap(password, R.id.btn_fpass) instanceof HomeNewActivity);
	}
}
