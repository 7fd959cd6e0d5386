/*
 * Robolectric tests of the neighbours' talk screens, which are reached from the home screen's
 * button through talk(). confirmScreen() runs the writing steps up to the confirm screen and
 * leaves the post unsent. The two failure tests then change the server before sending: one stops
 * O2oServer, the other ends the stored session. Because the stopped server is started again in a
 * finally block, the tests that follow still have a server.
 */
package com.o2o.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.Screens;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.server.O2oServer;
import com.o2o.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The neighbours' talk posts, reading and commenting one, writing one. */
@RunWith(RobolectricTestRunner.class)
public class TalkTest extends Screens {

	/** A new post written and its kind picked: the confirm screen, before it is sent. */
	private static Activity confirmScreen() throws Exception {
		// Types the post, opens the kind picker with the header's right button and taps a kind;
		// next() returns the confirm screen that the kind opens.
		Activity write = tap(talk(), R.id.btn_talk);
		type(write, R.id.et_name1, "周六一起打羽毛球吗");
		Activity kinds = tap(write, R.id.common_head_right_tv);
		tapRow((GridView) kinds.findViewById(R.id.gridcategory), "邻里互助");
		return next();
	}

	private static Activity talk() throws Exception {
		Activity talk = fromHome(R.id.rlt_jiaodian_04);
		assertTrue(talk instanceof NewTalkActivity);
		return talk;
	}

	@Test
	public void talkListsTheCommunitysPostsByKindAndTakesOneLikeEach() throws Exception {
		Activity talk = talk();
		AdapterView<?> list = (AdapterView<?>) talk.findViewById(R.id.rlv_new_talk);
		assertTrue(rowTexts(list).containsAll(java.util.Arrays.asList("2号楼两居室出租，可短租", "谁家有梯子借用一下？")));
		assertFalse(rowTexts(list).contains("中关村的早高峰太堵了"));
		tapInRow(list, "谁家有梯子借用一下？", R.id.tv_zan);
		assertEquals("点赞成功", toast());
		// After the like, the row's count reads " 3", with the leading space that the row writes
		// before the number.
		assertTrue(allTexts(row(list, "谁家有梯子借用一下？")).contains(" 3"));
		tapInRow(list, "谁家有梯子借用一下？", R.id.tv_zan);
		assertEquals("您已经赞过了", toast());
		// Filtering by the rental kind keeps the rental post and drops the ladder request.
		tapRow((AdapterView<?>) talk.findViewById(R.id.horizontalScrollViewTitle), "房屋租赁");
		assertTrue(rowTexts(list).contains("2号楼两居室出租，可短租"));
		assertFalse(rowTexts(list).contains("谁家有梯子借用一下？"));
	}

	@Test
	public void aPostShowsItsCommentsAndTakesANewOne() throws Exception {
		Activity talk = talk();
		tapRow((AdapterView<?>) talk.findViewById(R.id.rlv_new_talk), "谁家有梯子借用一下？");
		Activity post = next();
		assertTrue(post instanceof NewTalkItemActivity);
		AdapterView<?> comments = (AdapterView<?>) post.findViewById(R.id.rlv_dialogue);
		assertTrue(rowTexts(comments).contains("我家有，来2号楼拿"));
		Activity send = tap(post, R.id.rlt_pinglun);
		// The box is emptied before sending so the forgot-something prompt is checked first.
		type(send, R.id.et_name1, "");
		click(send, R.id.btn_publish);
		assertTrue(dialog().contains("您好像忘记说点什么了。"));
		type(send, R.id.et_name1, "谢谢，马上去拿");
		click(send, R.id.btn_publish);
		assertEquals("评论成功", toast());
		// back() returns to the same post activity, and its comment list must already show the new
		// comment without being reopened.
		assertTrue(back() == post);
		assertTrue(rowTexts(comments).contains("谢谢，马上去拿"));
	}

	@Test
	public void aNewPostGoesUnderItsKindAndOnTheList() throws Exception {
		Activity write = tap(talk(), R.id.btn_talk);
		// With no text typed yet, the header's right button shows the prompt instead of opening
		// the kind picker.
		click(write, R.id.common_head_right_tv);
		assertTrue(dialog().contains("您好像忘记说点什么了。"));
		type(write, R.id.et_name1, "周六一起打羽毛球吗");
		Activity kinds = tap(write, R.id.common_head_right_tv);
		tapRow((GridView) kinds.findViewById(R.id.gridcategory), "邻里互助");
		Activity sure = next();
		// Publishing from the confirm screen leads to the talk list, which must include the new
		// post.
		Activity list = tap(sure, R.id.buttonpulish);
		assertTrue(list instanceof NewTalkActivity);
		assertTrue(rowTexts((AdapterView<?>) list.findViewById(R.id.rlv_new_talk)).contains("周六一起打羽毛球吗"));
		// the closed confirm screen lets go of its upload receiver
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("put_talk")));
	}

	@Test
	public void aPostThatFailsToSendLetsTheUserOn() throws Exception {
		Activity sure = confirmScreen();
		O2oServer.stop(); // the network drops before the post goes
		try {
			click(sure, R.id.buttonpulish);
			// Polls up to 300 times at 50 ms, about 15 seconds, and settles each time so the
			// failed send can post its toast.
			for (int i = 0; i < 300 && !"发送失败".equals(toast()); i++) {
				Thread.sleep(50);
				settle();
			}
		} finally {
			// In finally, so a failing click or wait still leaves the server running for later
			// tests.
			AppStart.startServer();
		}
		assertEquals("发送失败", toast());
		// After the failure the waiting dialog must be closed so the user can go on.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aPostWhoseSessionRanOutAsksToLogInAgainWithoutTheWaitingDialog() throws Exception {
		Activity sure = confirmScreen();
		Store.get().endSession(PublicDataTool.userForm.getSessionid()); // the session runs out before the post goes
		click(sure, R.id.buttonpulish);
		// The wait ends when the log-in prompt appears after the refused post.
		untilLogInAgainIsAsked();
	}
}
