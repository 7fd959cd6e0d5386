package com.o2o.app.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.expressService.ExpressServiceComplain;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 20-24 of account.md: the service steward, feedback and complaint lists, a complaint's thread. */
@RunWith(RobolectricTestRunner.class)
public class StewardTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AppStart.startServer();
	}

	@Before
	public void seed() throws Exception {
		AppStart.startServer();
	}

	private static Activity steward(String phone) throws Exception {
		Activity steward = Steps.tap(Steps.userCentre(phone), R.id.rlt_steward);
		assertTrue(steward instanceof MineServerStewardActivity);
		return steward;
	}

	@Test
	public void stewardOpensTheListsTheEstateHas() throws Exception {
		Activity steward = steward(Steps.REPORTER_PHONE);
		Steps.click(steward, R.id.rlt_02);
		assertTrue(Steps.dialog().contains("驿站还没有进驻您的小区"));
		assertTrue(Steps.tap(steward, R.id.rlt_04) instanceof QuestionListActivity);
	}

	@Test
	public void feedbackListShowsOpenAndEmptyDoneTabs() throws Exception {
		Activity list = Steps.tap(steward(AppStart.SEED_PHONE), R.id.rlt_01);
		assertTrue(Steps.shown(list).contains("首页加载有点慢"));
		Steps.click(list, R.id.rlt_title02);
		assertTrue(Steps.shown(list).contains("抱歉，您还没有提交过使用反馈消息"));
	}

	@Test
	public void expressComplaintsAndMyParcels() throws Exception {
		Activity list = Steps.tap(steward(AppStart.SEED_PHONE), R.id.rlt_03);
		Steps.until(list, "顺丰速运");
		Activity parcels = Steps.tap(list, R.id.btn_bottom);
		Steps.until(parcels, "订单号：YT2002");
		Steps.tapRow(parcels, R.id.rlv_comment, 1);
		Activity form = Steps.next();
		assertTrue(form instanceof ExpressServiceComplain);
		assertEquals("5", form.getIntent().getStringExtra("idcode"));
	}

	@Test
	public void propertyComplaintsAreListed() throws Exception {
		Activity list = Steps.tap(steward(AppStart.SEED_PHONE), R.id.rlt_05);
		Steps.until(list, "2号楼楼道灯坏了");
	}

	@Test
	public void complaintThreadTakesAReplyAndARating() throws Exception {
		Activity list = Steps.tap(steward(AppStart.SEED_PHONE), R.id.rlt_01);
		Steps.tapRow(list, R.id.rlv_comment, 1);
		Activity thread = Steps.next();
		assertTrue(Steps.shown(thread).contains("已优化，请再试试，满意请评价"));
		Steps.click(thread, R.id.rlt_01);
		Steps.click(thread, R.id.btn_fasong);
		assertEquals("内容不能为空", Steps.toast());
		Steps.type(thread, R.id.et_01, "好多了");
		Steps.click(thread, R.id.btn_fasong);
		Steps.untilRow(thread, R.id.rlv_dialogue, "好多了");
		ListView rows = (ListView) thread.findViewById(R.id.rlv_dialogue);
		rows.getAdapter().getView(2, null, rows).findViewById(R.id.btn_pingjia).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.rlt_you).performClick();
		Steps.untilRow(thread, R.id.rlv_dialogue, "已解决");
	}
}
