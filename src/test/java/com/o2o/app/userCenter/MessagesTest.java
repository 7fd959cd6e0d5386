/*
 * Covers the message entries in the user centre: replies to one's comments, the help thread and
 * system messages. Red dot indicators must show while something is unread and turn GONE once the
 * item is opened and the user returns to the same centre instance. The first test switches
 * accounts partway: the reporter replies, and the seed user then logs in to receive it.
 */
package com.o2o.app.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Comments received, the online-help thread, system messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends Screens {

	@Test
	public void aReplyToMyCommentIsReceivedWithARedDotUntilRead() throws Exception {
		Activity reporter = userCentre(REPORTER_PHONE);
		Activity posts = tap(reporter, R.id.rlt_help);
		// The reporter opens a help post and answers one comment in it through that row's reply
		// button.
		tapRow((AdapterView<?>) posts.findViewById(R.id.rlv_new_talk), "谁家有梯子借用一下？");
		tapInRow((AdapterView<?>) next().findViewById(R.id.rlv_dialogue), "我家有，来2号楼拿", R.id.btn_huifu);
		Activity send = next();
		type(send, R.id.et_name1, "谢谢，马上去拿");
		click(send, R.id.btn_publish);
		assertEquals("回复成功", toast());
		// Settings' btn_fpass logs out to the login screen, where the seed user logs in, so the
		// reply reaches its receiver.
		AppStart.logIn(tap(tap(reporter, R.id.btn_shezhi), R.id.btn_fpass), AppStart.SEED_PHONE, AppStart.SEED_PASSWORD);
		Activity centre = tap(next(), R.id.llt_mine);
		assertEquals(View.VISIBLE, centre.findViewById(R.id.iv_hongdian_message).getVisibility());
		Activity replies = tap(centre, R.id.rlt_message);
		AdapterView<?> rows = (AdapterView<?>) replies.findViewById(R.id.rlv_info);
		// Before opening, the reply's row must count one received reply for the post.
		assertTrue(allTexts(row(rows, "#谁家有梯子借用一下？#")).contains("收到1条回复"));
		tapRow(rows, "#谁家有梯子借用一下？#");
		assertTrue(next() instanceof com.o2o.app.service.NewTalkItemActivity);
		back();
		// Two backs must land on the very same centre object, so its dot has to refresh on return
		// rather than through a new screen.
		assertTrue(back() == centre);
		assertEquals(View.GONE, centre.findViewById(R.id.iv_hongdian_message).getVisibility());
	}

	@Test
	public void repliesOpenedAreNoLongerNew() throws Exception {
		Activity centre = userCentre();
		// A reply from user 2 to comment 1 is stored directly, so it counts as not yet viewed when
		// the list opens.
		com.google.gson.JsonObject reply = new com.google.gson.JsonObject();
		reply.addProperty("parentId", "1");
		reply.addProperty("userId", "2");
		reply.addProperty("content", "九点半也行");
		com.o2o.server.Store.get().add("newsReplies", "commentId", reply);
		AdapterView<?> rows = (AdapterView<?>) tap(centre, R.id.rlt_message).findViewById(R.id.rlv_info);
		assertTrue(allTexts(row(rows, "#望京社区周末义诊#")).toString().contains("您有1条新回复未查看"));
		tapRow(rows, "#望京社区周末义诊#");
		assertTrue(next() instanceof com.o2o.app.newsfresh.CommunityNewFreshInfo);
		back();
		back();
		// After opening the post and going back, the list is opened again; the row must now count
		// the reply as received rather than unseen.
		rows = (AdapterView<?>) tap(centre, R.id.rlt_message).findViewById(R.id.rlv_info);
		assertTrue(allTexts(row(rows, "#望京社区周末义诊#")).contains("收到1条回复"));
	}

	@Test
	public void helpThreadTakesANewQuestion() throws Exception {
		Activity replies = tap(userCentre(), R.id.rlt_message);
		// Row 4 of the reply list leads to the help thread.
		tapRow(replies, R.id.rlv_info, 4);
		Activity thread = next();
		assertTrue(shown(thread).contains("早上八点在小区南门集合"));
		click(thread, R.id.btn_put);
		// An empty question is refused with a dialog, and the typed one must then appear in the
		// thread.
		assertTrue(dialog().contains("请输入文字。"));
		type(thread, R.id.et_name1, "需要带什么？");
		click(thread, R.id.btn_put);
		assertTrue(shown(thread).contains("需要带什么？"));
	}

	@Test
	public void systemMessageOpensItsTextAndItsRedDotClears() throws Exception {
		Activity centre = userCentre();
		assertEquals(View.VISIBLE, centre.findViewById(R.id.iv_hongdian_message1).getVisibility());
		Activity messages = tap(centre, R.id.rlt_message1);
		assertTrue(shown(messages).contains("驿站服务时间调整"));
		// Row 1 opens that message, and its body is trimmed before it is compared.
		tapRow(messages, R.id.rlv_comment1, 1);
		Activity message = next();
		assertEquals("五一期间驿站营业时间为9:00-18:00。", text(message, R.id.textView_content).trim());
		back();
		assertTrue(back() == centre);
		assertEquals(View.GONE, centre.findViewById(R.id.iv_hongdian_message1).getVisibility());
	}
}
