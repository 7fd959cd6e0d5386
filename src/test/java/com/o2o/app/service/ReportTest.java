/*
 * Robolectric tests of the tip-off forms and the report screen, driven through the helpers of
 * Screens. One test reaches the newer form from the plus menu on home. Two run the older form over
 * the tab home: one checks that the form ends cleanly, the other rebuilds it and checks that the
 * send answers only once. The report test requires a reason and refuses a second report.
 */
package com.o2o.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;

import com.o2o.app.R;
import com.o2o.app.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A tip-off from home's "+", reporting a tip-off. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends Screens {

	@Test
	public void aTipOffIsSentFromHomesPlus() throws Exception {
		Activity home = home();
		click(home, R.id.llt_jiahao);
		Activity tip = tap(home, R.id.rlt_tucao);
		assertTrue(tip instanceof NewPutInfoActivity);
		// Emptying the box first makes sure the prompt comes from an empty field and not from a
		// leftover draft.
		type(tip, R.id.expr_service_received_et, "");
		click(tip, R.id.btn_publish);
		assertTrue(dialog().contains("请输入文字。"));
		type(tip, R.id.expr_service_received_et, "小区东门的路灯不亮了");
		click(tip, R.id.btn_publish);
		inDialog(R.id.btn_confirm);
		assertEquals("发送成功", toast());
	}

	/** The "+" tab of the older tab home: its content screen, by intent, under the tab host. */
	@Test
	public void theOlderTipOffScreenEndsWithItsAnswer() throws Exception {
		// The tab home is opened first so the tip-off screen starts on top of it, as its tab
		// content would.
		open(HomeNewTabActivity.class);
		Activity tip = start(NewPutBaoLiaoActivity.class);
		type(tip, R.id.expr_service_received_et, "小区西门的栏杆坏了");
		click(tip, R.id.btn_publish);
		inDialog(R.id.btn_confirm);
		untilToast("发送成功");
		// Once the success toast has shown, the waiting dialog must be closed and the text box
		// emptied.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(tip, R.id.expr_service_received_et));
	}

	/** Turning the phone builds the screen anew; the send answers the new screen alone. */
	@Test
	public void theOlderTipOffScreenSendsOnceAfterTurning() throws Exception {
		open(HomeNewTabActivity.class);
		// recreate() destroys the activity and builds it again; get() returns the new instance, so
		// the typing and the send act on it.
		Activity tip = Robolectric.buildActivity(NewPutBaoLiaoActivity.class).setup().recreate().get();
		type(tip, R.id.expr_service_received_et, "小区北门的台阶裂了");
		click(tip, R.id.btn_publish);
		inDialog(R.id.btn_confirm);
		untilToast("发送成功");
		// Exactly one toast; an answer that also reached the destroyed instance would make it two.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void aTipOffIsReportedOnceOnly() throws Exception {
		// The report screen gets tip-off id 101 through its extraid extra.
		Activity report = open(JuBaoActivity.class, "extraid", "101");
		click(report, R.id.buttonSubmit);
		assertTrue(dialog().contains("请选择举报原因"));
		AdapterView<?> reasons = (AdapterView<?>) report.findViewById(R.id.listviewtag);
		tapInRow(reasons, "广告骚扰", R.id.itemcontent);
		click(report, R.id.buttonSubmit);
		assertTrue(dialog().contains("您的举报信息，已提交成功"));
		// After a report has gone through, a further submit only shows the repeat toast.
		click(report, R.id.buttonSubmit);
		assertEquals("您已经举报过了", toast());
	}
}
