/*
 * Drives the user centre's service steward screen under Robolectric. It checks which entries open
 * which screens, how the feedback list's tabs and unread dots behave, the express complaint list
 * with the user's parcels, the property complaints, and a complaint thread's reply and rating.
 * Each test opens the steward for a given phone, follows the screens that each tap opens, and
 * asserts on the text they show. The expected titles, ids and counts are those of the data behind
 * the phone each test uses.
 */
package com.o2o.app.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.Screens;
import com.o2o.app.expressService.ExpressServiceComplain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The service steward, feedback and complaint lists, a complaint's thread. */
@RunWith(RobolectricTestRunner.class)
public class StewardTest extends Screens {

	/**
	 * Fails the test at once if the tap opens anything but MineServerStewardActivity, so the later
	 * steps never run against the wrong screen.
	 */
	private static Activity steward(String phone) throws Exception {
		Activity steward = tap(userCentre(phone), R.id.rlt_steward);
		assertTrue(steward instanceof MineServerStewardActivity);
		return steward;
	}

	@Test
	public void stewardOpensTheListsTheEstateHas() throws Exception {
		// This phone's estate has no station, so rlt_02 only raises a dialog saying so, while
		// rlt_04 still opens the question list.
		Activity steward = steward(REPORTER_PHONE);
		click(steward, R.id.rlt_02);
		assertTrue(dialog().contains("驿站还没有进驻您的小区"));
		assertTrue(tap(steward, R.id.rlt_04) instanceof QuestionListActivity);
	}

	@Test
	public void feedbackListShowsOpenAndEmptyDoneTabsAndClearsTheStaffAnswersDot() throws Exception {
		// Before anything is read, the dot on the centre's steward entry is showing. Inside the
		// steward, only the feedback entry's dot (iv_hongdian01) is lit and iv_hongdian05 stays
		// gone.
		Activity centre = userCentre();
		assertEquals(View.VISIBLE, centre.findViewById(R.id.iv_hongdian_steward).getVisibility());
		Activity steward = tap(centre, R.id.rlt_steward);
		assertEquals(View.VISIBLE, steward.findViewById(R.id.iv_hongdian01).getVisibility());
		assertEquals(View.GONE, steward.findViewById(R.id.iv_hongdian05).getVisibility());
		Activity list = tap(steward, R.id.rlt_01);
		assertTrue(shown(list).contains("首页加载有点慢"));
		// The first tab lists the open feedback. In the second tab, the empty message replaces
		// that row.
		list.findViewById(R.id.rlt_title01).performClick();
		click(list, R.id.rlt_title02);
		assertTrue(shown(list).contains("抱歉，您还没有提交过使用反馈消息"));
		assertFalse(shown(list).contains("首页加载有点慢"));
		// Back must return to the same steward instance, whose feedback dot is now gone. The fresh
		// launch then shows that the cleared state outlives the activities, because the centre's
		// steward dot stays gone.
		assertTrue(back() == steward);
		assertEquals(View.GONE, steward.findViewById(R.id.iv_hongdian01).getVisibility());
		AppStart.launch();
		centre = tap(next(), R.id.llt_mine);
		assertEquals(View.GONE, centre.findViewById(R.id.iv_hongdian_steward).getVisibility());
	}

	@Test
	public void expressComplaintsAndMyParcels() throws Exception {
		// The courier row must show in the express complaints list before the bottom button opens
		// the user's parcels.
		Activity list = tap(steward(AppStart.SEED_PHONE), R.id.rlt_03);
		until(list, "顺丰速运");
		Activity parcels = tap(list, R.id.btn_bottom);
		until(parcels, "订单号：YT2002");
		// Row 1 of the parcels list opens the complaint form for that parcel, which carries the
		// parcel's idcode "5" as a string extra.
		tapRow(parcels, R.id.rlv_comment, 1);
		Activity form = next();
		assertTrue(form instanceof ExpressServiceComplain);
		assertEquals("5", form.getIntent().getStringExtra("idcode"));
	}

	@Test
	public void propertyComplaintsAreListed() throws Exception {
		Activity list = tap(steward(AppStart.SEED_PHONE), R.id.rlt_05);
		until(list, "2号楼楼道灯坏了");
	}

	@Test
	public void complaintThreadTakesAReplyAndARating() throws Exception {
		// Row 1 of the feedback list opens that complaint's thread, which already holds a staff
		// answer.
		Activity list = tap(steward(AppStart.SEED_PHONE), R.id.rlt_01);
		tapRow(list, R.id.rlv_comment, 1);
		Activity thread = next();
		assertTrue(shown(thread).contains("已优化，请再试试，满意请评价"));
		// A send with an empty box must be refused with a toast. Only after text is typed does a
		// send add the reply to the dialogue list.
		click(thread, R.id.rlt_01);
		click(thread, R.id.btn_fasong);
		assertEquals("内容不能为空", toast());
		type(thread, R.id.et_01, "好多了");
		click(thread, R.id.btn_fasong);
		untilRow(thread, R.id.rlv_dialogue, "好多了");
		ListView rows = (ListView) thread.findViewById(R.id.rlv_dialogue);
		// The rating button is in adapter row 2 of the dialogue, so that row's view is built from
		// the adapter rather than found on screen. Choosing rlt_you in the popup must then mark
		// the thread as solved.
		rows.getAdapter().getView(2, null, rows).findViewById(R.id.btn_pingjia).performClick();
		View pop = popup();
		pop.findViewById(R.id.rlt_you).performClick();
		untilRow(thread, R.id.rlv_dialogue, "已解决");
	}
}
