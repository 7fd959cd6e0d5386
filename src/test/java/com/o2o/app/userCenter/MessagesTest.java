package com.o2o.app.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.o2o.app.AppStart;
import com.o2o.app.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 17-19 of account.md: comments received, the online-help thread, system messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AppStart.startServer();
	}

	@Before
	public void seed() throws Exception {
		AppStart.startServer();
	}

	@Test
	public void commentsReceivedOpenTheirItem() throws Exception {
		Activity replies = Steps.tap(Steps.userCentre(), R.id.rlt_message);
		assertTrue(Steps.shown(replies).contains("#社区跑步活动#"));
		Steps.tapRow(replies, R.id.rlv_info, 2);
		assertTrue(Steps.next() instanceof MineReplyHelpActivity);
	}

	@Test
	public void helpThreadTakesANewQuestion() throws Exception {
		Activity replies = Steps.tap(Steps.userCentre(), R.id.rlt_message);
		Steps.tapRow(replies, R.id.rlv_info, 2);
		Activity thread = Steps.next();
		assertTrue(Steps.shown(thread).contains("早上八点在小区南门集合"));
		Steps.click(thread, R.id.btn_put);
		assertTrue(Steps.dialog().contains("请输入文字。"));
		Steps.type(thread, R.id.et_name1, "需要带什么？");
		Steps.click(thread, R.id.btn_put);
		assertTrue(Steps.shown(thread).contains("需要带什么？"));
	}

	@Test
	public void systemMessageOpensItsText() throws Exception {
		Activity messages = Steps.tap(Steps.userCentre(), R.id.rlt_message1);
		assertTrue(Steps.shown(messages).contains("驿站服务时间调整"));
		Steps.tapRow(messages, R.id.rlv_comment1, 1);
		Activity message = Steps.next();
		assertEquals("五一期间驿站营业时间为9:00-18:00。", ((TextView) message.findViewById(R.id.textView_content)).getText().toString().trim());
	}
}
