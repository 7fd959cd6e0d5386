/*
 * Covers the user centre's display and sharing, and the profile editor reached from it: birthday,
 * avatar, nickname, sex, phone numbers and QR card. Most tests save in a child screen and read the
 * value back on the editor after back(). The avatar test restarts the server so the first upload
 * meets a lost session. pickAvatar waits for the application's broadcast count to grow before it
 * settles.
 */
package com.o2o.app.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.Screens;

import com.o2o.server.Store;

import cn.sharesdk.framework.ShareSDK;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user centre, the profile, phone numbers, the QR card. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends Screens {

	@Test
	public void userCentreShowsTheUserAndShares() throws Exception {
		Activity uc = userCentre();
		assertEquals("张伟-女", text(uc, R.id.tv_name));
		assertEquals("望京老张", text(uc, R.id.tv_nick));
		// The share panel must open on rlt_fenxiang; after the WeChat share it is opened again for
		// QQ.
		click(uc, R.id.rlt_fenxiang);
		assertEquals(View.VISIBLE, uc.findViewById(R.id.llt_share).getVisibility());
		click(uc, R.id.btn_weixin);
		assertEquals("分享成功", toast());
		click(uc, R.id.rlt_fenxiang);
		click(uc, R.id.btn_qq);
		List<HashMap<String, Object>> shared = ShareSDK.getSharedContents();
		// The QQ share's titleUrl must equal the url of the WeChat share made before it, the last
		// two entries ShareSDK recorded.
		assertEquals(shared.get(shared.size() - 2).get("url"), shared.get(shared.size() - 1).get("titleUrl"));
	}

	@Test
	public void birthdayIsSavedFromTheDatePicker() throws Exception {
		Activity edit = tap(userCentre(), R.id.llt_minesetting);
		assertTrue(edit instanceof MineUserEditActivity);
		click(edit, R.id.rlt_birthday);
		((DatePicker) edit.findViewById(R.id.datepicker)).updateDate(1990, 0, 2);
		click(edit, R.id.llt_save);
		assertEquals("1990-1-2", text(edit, R.id.tv_birthday));
	}

	@Test
	public void avatarPickedAfterLoggingInAgainIsTheOneSaved() throws Exception {
		Activity edit = tap(userCentre(), R.id.llt_minesetting);
		AppStart.startServer(); // the server forgets the session: the first upload answers 405
		pickAvatar(edit, 300);
		// Dismissing the expired-login dialog leads to the login screen used next.
		inDialog(R.id.btn_iknown);
		AppStart.logIn(next(), AppStart.SEED_PHONE, AppStart.SEED_PASSWORD);
		next();
		// After logging in, back must return to the same editor instance, which then receives the
		// second pick.
		assertTrue(back() == edit);
		pickAvatar(edit, 600);
		URL portrait = new URL(Store.str(Store.get().user("1"), "portrait"));
		// The served portrait must decode to 200 pixels wide, not the 600 pixels picked, so the
		// saved image is the second upload scaled down.
		assertEquals(200, BitmapFactory.decodeStream(portrait.openStream()).getWidth());
	}

	/** Picks a picture width pixels wide from the gallery and waits for the upload's answer. */
	private static void pickAvatar(Activity edit, int width) throws Exception {
		// Counts the broadcasts sent before the pick. The loop below waits up to 100 rounds of 50
		// ms for a new one and then settles once so the screen applies the answer.
		int sent = shadowOf(edit.getApplication()).getBroadcastIntents().size();
		click(edit, R.id.lly_img);
		pickPicture(edit, new File(edit.getCacheDir(), "avatar" + width + ".jpg"), width, 300);
		for (int i = 0; i < 100 && shadowOf(edit.getApplication()).getBroadcastIntents().size() == sent; i++) {
			Thread.sleep(50);
		}
		settle();
	}

	@Test
	public void nicknameTooLongIsRefusedThenSaved() throws Exception {
		Activity edit = tap(userCentre(), R.id.llt_minesetting);
		Activity item = tap(edit, R.id.rlt_nickname);
		click(item, R.id.btn_publish);
		// Publishing the name unchanged simply closes the screen.
		assertTrue(item.isFinishing());
		item = tap(back(), R.id.rlt_nickname);
		assertEquals("昵称", text(item, R.id.tv_title));
		type(item, R.id.et_name, "一二三四五六七八九");
		click(item, R.id.btn_publish);
		// Nine characters are refused with the eight-character toast; the four-character name is
		// then accepted and shown on the editor.
		assertEquals("超过了8个汉字", toast());
		type(item, R.id.et_name, "楼下老张");
		click(item, R.id.btn_publish);
		assertTrue(item.isFinishing());
		assertEquals("楼下老张", text(back(), R.id.tv_nickname));
	}

	@Test
	public void sexIsSaved() throws Exception {
		Activity edit = tap(userCentre(), R.id.llt_minesetting);
		assertEquals("女", text(edit, R.id.tv_sex));
		Activity sex = tap(edit, R.id.rlt_sex);
		click(sex, R.id.btn_man);
		click(sex, R.id.btn_publish);
		assertTrue(sex.isFinishing());
		assertEquals("男", text(back(), R.id.tv_sex));
	}

	@Test
	public void phoneNumberIsReplacedAfterItsCode() throws Exception {
		Activity edit = tap(userCentre(), R.id.llt_minesetting);
		Activity phones = tap(edit, R.id.rlt_phone);
		assertTrue(shown(phones).contains(AppStart.SEED_PHONE));
		((ViewGroup) ((ViewGroup) phones.findViewById(R.id.lly_all_content01)).getChildAt(0)).getChildAt(0).performClick();
		Activity change = tap(phones, R.id.lly_change);
		assertEquals("更换手机号", text(change, R.id.tv_title));
		click(change, R.id.btn_code);
		// Asking for a code without a number is refused with a toast.
		assertEquals("请填写手机号", toast());
		type(change, R.id.et_mobileNo, "13700000000");
		click(change, R.id.btn_code);
		// The code typed is the one the server last issued for the new number, so the change must
		// go through and the list must show it.
		type(change, R.id.et_code, com.o2o.server.AccountHandler.lastCode("13700000000"));
		click(change, R.id.btn_fpass);
		assertTrue(change.isFinishing());
		assertTrue(shown(back()).contains("13700000000"));
	}

	@Test
	public void qrCardShowsTheUsersCode() throws Exception {
		Activity edit = tap(userCentre(), R.id.llt_minesetting);
		Activity card = tap(edit, R.id.rlt_code);
		assertEquals("张伟", text(card, R.id.tv_name));
		// The card must show the user's name and hold a drawable in its picture view.
		assertTrue(((ImageView) card.findViewById(R.id.pop_pic)).getDrawable() != null);
	}
}
