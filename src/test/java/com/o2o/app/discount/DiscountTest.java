package com.o2o.app.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.o2o.app.AppStart;
import com.o2o.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 7-11 of features.md: discounts, grabbing a coupon, comments and ratings, my coupons. */
@RunWith(RobolectricTestRunner.class)
public class DiscountTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AppStart.startServer();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void discountsNearHomeFilterByDistanceAndOpen() throws Exception {
		Activity list = Offers.tap(Offers.home(), R.id.rlt_jiaodian_02);
		assertTrue(list instanceof DiscountListActivity);
		assertTrue(Offers.shown(list), Offers.shown(list).contains("满100减20代金券"));
		int nearby = Offers.rows(list, R.id.rlv_comment);
		Offers.click(list, R.id.cb_title_circle2);
		Offers.tapRow(list, R.id.lv_juli, 0);
		assertEquals("全北京 adds the car wash 3.9 km and the book shop 13 km away", nearby + 2, Offers.rows(list, R.id.rlv_comment));

		Offers.tapRow(list, R.id.rlv_comment, 1);
		Activity detail = Offers.next();
		assertTrue(detail instanceof DiscountDetailActivity);
		assertEquals("the nearest first", "免费试吃券", text(detail, R.id.textVieTitle));
		assertEquals("望京面包房", text(detail, R.id.textViewStationName));
	}

	@Test
	public void grabbingACouponPutsItAmongMyCoupons() throws Exception {
		Activity detail = Offers.open(DiscountDetailActivity.class, "id", "1", "resType", "2");
		assertEquals("20", text(detail, R.id.textViewRemainCount));
		Offers.click(detail, R.id.buttonGainDiscount);
		assertEquals("19", text(detail, R.id.textViewRemainCount));
		assertEquals("您已经领取过了", text(detail, R.id.buttonGainDiscount));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		Activity mine = Offers.next();
		assertTrue(mine instanceof MineDiscountActivity);
		assertTrue(Offers.shown(mine), Offers.shown(mine).contains("满100减20代金券"));
	}

	@Test
	public void aSoldOutCouponCannotBeGrabbed() throws Exception {
		Activity detail = Offers.open(DiscountDetailActivity.class, "id", "3", "resType", "2");
		assertEquals("来晚了,被抢光喽", text(detail, R.id.buttonGainDiscount));
		assertFalse(detail.findViewById(R.id.buttonGainDiscount).isClickable());
	}

	@Test
	public void theStoreIsFoundOnTheMapAndAWalkIsPlanned() throws Exception {
		Activity detail = Offers.open(DiscountDetailActivity.class, "id", "1", "resType", "2");
		Activity store = Offers.tap(detail, R.id.layoutstataioninfodetail);
		assertTrue(store instanceof DiscountStoreActivity);
		assertTrue(Offers.shown(store), Offers.shown(store).contains("望京小火锅"));
		assertFalse(text(store, R.id.textViewActivities).isEmpty());
		View info = ((ViewGroup) store.findViewById(R.id.bmapView)).getChildAt(0);
		info.performClick();
		PopupWindow sheet = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		sheet.getContentView().findViewById(R.id.layoutbuxing).performClick();
		AppStart.settle(5);
		assertFalse(Offers.toast(), Offers.toast().contains("未找到结果"));
	}

	@Test
	public void residentsCommentOnADiscount() throws Exception {
		Activity talk = Offers.open(DiscountTalkListActivity.class, "ID", "2", "type", "1", "comments", "1");
		assertTrue(Offers.shown(talk), Offers.shown(talk).contains("水果很新鲜"));
		Offers.click(talk, R.id.btn_talk);
		Offers.type(talk, R.id.et_name1, "周末去买");
		Offers.click(talk, R.id.btn_put);
		assertTrue(Offers.shown(talk), Offers.shown(talk).contains("周末去买"));
	}

	@Test
	public void ratingsAreCountedAndFilteredByKind() throws Exception {
		Activity rated = Offers.open(DiscountTalkYouhuiActivity.class, "ID", "3");
		assertEquals("1", text(rated, R.id.tv_num1));
		assertEquals("1", text(rated, R.id.tv_num2));
		assertTrue(Offers.shown(rated), Offers.shown(rated).contains("洗得很干净"));
		Offers.click(rated, R.id.rlt_04);
		assertFalse(Offers.shown(rated), Offers.shown(rated).contains("洗得很干净"));
	}

	@Test
	public void myCouponsShowTheUseCodeAndTheUsedOnes() throws Exception {
		Activity mine = Offers.tap(Offers.userCentre(), R.id.llt_mydiscount);
		assertTrue(mine instanceof MineDiscountActivity);
		assertEquals("1", text(mine, R.id.texttop_middle));
		assertEquals("1", text(mine, R.id.textbottom_middle));
		Offers.tapRow(mine, R.id.refreshlistviewdicount, 1);
		Activity detail = Offers.next();
		assertTrue(detail instanceof MineDiscountDetailActivity);
		assertEquals("20160503", text(detail, R.id.textViewUserCode));

		detail.finish();
		Activity used = Offers.tap(Offers.back(), R.id.layoutused);
		assertTrue(used instanceof DiscountHasUsedActivity);
		assertTrue(Offers.shown(used), Offers.shown(used).contains("免费试吃券"));
		assertTrue(Offers.shown(used), Offers.shown(used).contains("未评价"));
	}
}
