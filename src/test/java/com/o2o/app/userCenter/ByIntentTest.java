/*
 * Robolectric tests that start account screens by intent with start() and drive them through the
 * helpers of Screens. They run against the local server, whose Store they read, seed or alter to
 * provoke failures. Most tests call home() first. The tip-off thread tests share myTipOffThread(),
 * and two of them also seed twelve replies on tip-off 101 with myEarlierReplies() so the thread
 * needs a second page. Waits poll with Thread.sleep and settle() until a stored value, row or
 * toast shows.
 */
package com.o2o.app.userCenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.Screens;
import com.o2o.app.bean.VoiceBean;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.service.HomeNewTabActivity;
import com.o2o.app.utils.FileUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.server.AccountHandler;
import com.o2o.server.Store;

import cn.sharesdk.framework.ShareSDK;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

/** The account screens nothing in the program starts, started by intent as Android would. */
@RunWith(RobolectricTestRunner.class)
public class ByIntentTest extends Screens {

	@Before
	public void seed() throws Exception {
		// Runs before each test, so each test begins with startServer() called, including one that
		// follows a test that stopped the server.
		AppStart.startServer();
	}

	@Test
	public void familyIsCreatedWithAnInviteCode() throws Exception {
		home();
		Activity type = tap(start(MineFamilyActivity.class), R.id.btn_creat);
		click(type, R.id.btn_denglu_02);
		// An empty family name shows a toast, and the tap opens no screen.
		assertEquals("请填写家庭名字", toast());
		type(type, R.id.et_code_02, "老张家");
		Activity created = tap(type, R.id.btn_denglu_02);
		assertEquals("“老张家”", text(created, R.id.tv_familyname));
		Activity invite = tap(created, R.id.rlt_02);
		// The invite code shown must equal the verifyCode that the server stored for the new
		// family.
		assertEquals(Store.str(Store.get().find("families", "familyIName", "老张家"), "verifyCode"), text(invite, R.id.tv_fcode));
	}

	@Test
	public void familyAvatarIsTheLastPicturePicked() throws Exception {
		home();
		Activity type = tap(start(MineFamilyActivity.class), R.id.btn_creat);
		type(type, R.id.et_code_02, "老李家");
		Activity data = tap(tap(type, R.id.btn_denglu_02), R.id.rlt_01);
		assertTrue(data instanceof FamilyDataActivity);
		String avatar = "";
		File picture = null;
		// Two pictures are picked in turn, 60 by 40 and then 80 by 40; the stored avatar must end
		// up as the second.
		for (int n = 0; n < 2; n++) {
			picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "family" + n + ".jpg");
			click(data, R.id.rlt_01);
			click(data, R.id.lly_img);
			pickPicture(data, picture, 60 + 20 * n, 40);
			String before = avatar;
			// Up to 100 rounds of 50 ms, until the stored avatar differs from the one before this
			// pick and the waiting dialog has closed, so the second pick never starts while the
			// first is pending.
			for (int i = 0; i < 100 && (avatar.equals(before) || ShadowDialog.getLatestDialog().isShowing()); i++) { // stored, and the answer back
				Thread.sleep(50);
				settle();
				avatar = Store.str(Store.get().find("families", "familyIName", "老李家"), "avatar");
			}
		}
		// The avatar URL is fetched and compared byte for byte with the last file picked.
		assertArrayEquals(Files.readAllBytes(picture.toPath()), new URL(avatar).openStream().readAllBytes());
	}

	@Test
	public void myTipOffThreadTakesAReply() throws Exception {
		home();
		Activity thread = myTipOffThread();
		assertTrue(thread instanceof GetBrokeActivity);
		click(thread, R.id.rlt_01);
		type(thread, R.id.et_01, "谢谢物业");
		click(thread, R.id.btn_fasong);
		untilRow(thread, R.id.rlv_dialogue, "谢谢物业");
		Store.get().remove("brokes", "ID", "101"); // gone from the server, so the next reply fails
		type(thread, R.id.et_01, "还没修好");
		click(thread, R.id.btn_fasong);
		untilToast("发送失败");
		untilRow(thread, R.id.rlv_dialogue, "谢谢物业"); // the thread still shows what was sent before
		Store.get().endSession(PublicDataTool.userForm.getSessionid()); // a reply whose session ran out
		click(thread, R.id.btn_fasong);
		untilLogInAgainIsAsked();
		back(); // leaving the thread lets go of its upload receiver
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("dis_voice")));
	}

	@Test
	public void aReplyAfterLoadingMoreKeepsTheEarlierReplies() throws Exception {
		home();
		myEarlierReplies();
		Activity thread = myTipOffThread();
		ListView list = (ListView) thread.findViewById(R.id.rlv_dialogue);
		// The adapter's last position is the load-more footer; the first child of that view is
		// clicked.
		View more = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		click(more); // 点击加载更多
		// At ten replies a page, reply 12 shows only after the second page has loaded.
		untilRow(thread, R.id.rlv_dialogue, "回复12");
		click(thread, R.id.rlt_01);
		type(thread, R.id.et_01, "谢谢物业");
		click(thread, R.id.btn_fasong);
		untilRow(thread, R.id.rlv_dialogue, "上拉或点击加载更多"); // the thread starts again from its first page
		click(more);
		untilRow(thread, R.id.rlv_dialogue, "谢谢物业");
		// After the reply the earlier replies must still load; the message prints every row if one
		// is missing.
		assertTrue(rowTexts(list).toString(), rowTexts(list).contains("回复1"));
	}

	@Test
	public void myTipOffThreadCanBeScrolledWhileItReloads() throws Exception {
		home();
		myEarlierReplies();
		Activity thread = myTipOffThread();
		View list = thread.findViewById(R.id.rlv_dialogue);
		drag(list, 100, 700); // pulls to refresh
		drag(list, 400, 10); // and scrolls before the answer comes
		// The wait for a reply row shows that the reload filled the list despite the scroll made
		// while it was loading.
		untilRow(thread, R.id.rlv_dialogue, "回复10");
	}

	@Test
	public void aTooShortVoiceReplyStopsTheMicrophone() throws Exception {
		home();
		Activity thread = myTipOffThread();
		click(thread, R.id.rlt_01);
		View record = thread.findViewById(R.id.btn_01);
		// Press, read the recorder the press made through reflection, then release at once.
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		MediaRecorder mic = ReflectionHelpers.getField(thread, "mRecorder");
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0)); // let go at once
		assertTrue(thread.findViewById(R.id.voice_rcd_hint_tooshort).isShown()); // too short to send
		// After a press that is too short, the recorder must not be left recording.
		assertNotEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(mic).getState());
	}

	@Test
	public void myTipOffsShowTheirTextAndPlayBackTheirVoice() throws Exception {
		home();
		Activity tipOffs = start(MineDiscloseListActivity.class);
		untilRow(tipOffs, R.id.rlv_comment, "3号楼门口的路灯坏了好几天了");
		Activity form = tap(tipOffs, R.id.btn_publish);
		// A one-byte file is written into the voice folder, and a VoiceBean pointing at it goes
		// into the form's voiceList by reflection, so the form sends a voice note without the
		// microphone.
		File clip = new File(FileUtil.mkdirBluetooth(FileUtil.foldervoice), "bqvoice1.mp3");
		Files.write(clip.toPath(), new byte[] {1});
		VoiceBean note = new VoiceBean(); // what the record button keeps of a 3-second clip
		note.setFilePath(clip.getPath());
		note.setTime("3");
		ReflectionHelpers.<List<VoiceBean>>getField(form, "voiceList").add(note);
		// Text left empty, so the tip-off carries the voice note only.
		type(form, R.id.expr_service_received_et, "");
		click(form, R.id.common_head_right_tv);
		inDialog(R.id.btn_confirm);
		// Waits up to 100 rounds of 50 ms for the form to finish after sending.
		for (int i = 0; i < 100 && !form.isFinishing(); i++) {
			Thread.sleep(50);
			settle();
		}
		ListView rows = (ListView) back().findViewById(R.id.rlv_comment);
		// The voice button of the row at position 1 opens the next screen, which must show the
		// clip's length.
		click(rows.getAdapter().getView(1, null, rows).findViewById(R.id.btn_voice));
		until(next(), "3”");
	}

	@Test
	public void codeLoginNeedsTheRightCode() throws Exception {
		Activity login = start(NewLogin02Activity.class);
		type(login, R.id.et_code1, AppStart.SEED_PHONE);
		// A code is requested and the checkbox ticked; a wrong code gives the error toast, and the
		// code the server last issued for the phone opens the tab home.
		click(login, R.id.btn_code);
		((android.widget.CheckBox) login.findViewById(R.id.parking_info)).setChecked(true);
		type(login, R.id.et_code2, "000000");
		click(login, R.id.btn_fpass);
		assertEquals("验证码错误", toast());
		type(login, R.id.et_code2, AccountHandler.lastCode(AppStart.SEED_PHONE));
		click(login, R.id.btn_fpass);
		assertEquals(HomeNewTabActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void estateIsAddedBySearch() throws Exception {
		home();
		Activity search = start(EtateSearchActivity.class);
		click(search, R.id.btn_search);
		assertEquals("请输入小区名称", toast());
		type(search, R.id.et_search, "阳光");
		click(search, R.id.btn_search);
		assertTrue(shown(search).contains("阳光小区"));
		// Picking the first result of the estate search opens HomeNewActivity.
		tapRow(search, R.id.user_center_s_z_lv, 0);
		assertTrue(next() instanceof HomeNewActivity);
	}

	@Test
	public void prizeDetailHasItsBarOnTopAndAsksAFriendToFetchIt() throws Exception {
		home();
		Activity detail = start(MinePrizeDetailActivity.class, "prizeID", "1");
		// A smaller window y means higher on screen, so the top bar must sit above the prize
		// title.
		assertTrue(y(detail.findViewById(R.id.top_bar_title)) < y(detail.findViewById(R.id.textViewTitle)));
		// The shown texts must begin in this order; the message prints them all.
		assertTrue(shown(detail), shown(detail).startsWith("[我的奖品, 朋友代领, 电影票两张, 领取时间：, 2016-05-01 至 2099-12-31"));
		click(detail, R.id.buttonsend);
		assertEquals("分享成功", toast());
		// the friend's link opens the prize's page and carries no session of the winner
		String link = (String) ShareSDK.getSharedContents().get(ShareSDK.getSharedContents().size() - 1).get("url");
		// The link must carry no session id, and fetching it must return a page naming the prize.
		assertFalse(link, link.contains("sessionid"));
		assertTrue(new String(new URL(link).openStream().readAllBytes(), "UTF-8").contains("电影票两张"));
	}

	@Test
	public void myRepliesCanBeScrolledWhileTheyReload() throws Exception {
		home();
		// Twelve replies for user 1 are added straight to the store before the screen opens.
		for (int i = 1; i <= 12; i++) {
			JsonObject reply = new JsonObject();
			reply.addProperty("userId", 1);
			reply.addProperty("type", "1");
			reply.addProperty("title", "回复" + i);
			reply.addProperty("content", "谢谢");
			reply.addProperty("time", "2016-05-03 10:00");
			Store.get().add("informations", "id", reply);
		}
		Activity replies = start(MineReplyActivity.class);
		View list = replies.findViewById(R.id.rlv_comment);
		drag(list, 100, 700); // pulls to refresh
		drag(list, 400, 10); // and scrolls before the answer comes
		untilRow(replies, R.id.rlv_comment, "回复12");
	}

	/** My first tip-off's thread, opened from my tip-off list. */
	private static Activity myTipOffThread() throws Exception {
		// next() returns the thread screen that tapping position 1 of the list opened.
		Activity tipOffs = start(MineDiscloseListActivity.class);
		tapRow(tipOffs, R.id.rlv_comment, 1);
		return next();
	}

	/** Twelve replies of mine in my tip-off thread, two pages at ten a page. */
	private static void myEarlierReplies() {
		JsonArray replies = new JsonArray();
		for (int i = 1; i <= 12; i++) {
			JsonObject reply = new JsonObject();
			reply.addProperty("role", "0");
			reply.addProperty("type", "1");
			reply.addProperty("content", "回复" + i);
			replies.add(reply);
		}
		// The replies go under detail of tip-off 101, the one these thread tests open and reply
		// to.
		Store.get().find("brokes", "ID", "101").add("detail", replies);
	}

	/**
	 * getLocationInWindow fills x and then y; this returns y, the top edge in window pixels.
	 */
	private static int y(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return at[1];
	}
}
