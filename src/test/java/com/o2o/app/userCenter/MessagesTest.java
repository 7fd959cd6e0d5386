package com.o2o.app.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 17-19 of account.md: comments received, the online-help thread, system messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends Screens {

	@Test
	public void commentsReceivedOpenTheirItem() throws Exception {
		Activity replies = tap(userCentre(), R.id.rlt_message);
		assertTrue(shown(replies).contains("#社区跑步活动#"));
		tapRow(replies, R.id.rlv_info, 2);
		assertTrue(next() instanceof MineReplyHelpActivity);
	}

	@Test
	public void helpThreadTakesANewQuestion() throws Exception {
		Activity replies = tap(userCentre(), R.id.rlt_message);
		tapRow(replies, R.id.rlv_info, 2);
		Activity thread = next();
		assertTrue(shown(thread).contains("早上八点在小区南门集合"));
		click(thread, R.id.btn_put);
		assertTrue(dialog().contains("请输入文字。"));
		type(thread, R.id.et_name1, "需要带什么？");
		click(thread, R.id.btn_put);
		assertTrue(shown(thread).contains("需要带什么？"));
	}

	@Test
	public void systemMessageOpensItsText() throws Exception {
		Activity messages = tap(userCentre(), R.id.rlt_message1);
		assertTrue(shown(messages).contains("驿站服务时间调整"));
		tapRow(messages, R.id.rlv_comment1, 1);
		Activity message = next();
		assertEquals("五一期间驿站营业时间为9:00-18:00。", text(message, R.id.textView_content).trim());
	}
}
