/*
 * Robolectric tests walk the discount screens through Screens' helpers against the seeded server.
 * They cover list filtering and sorting, grabbing a coupon, sold-out and no-surplus coupons, the
 * store on the map, comments, ratings and the user's coupons. login() restarts the server at its
 * seed, so any Store edit or system property a test needs must come after home() or open(). When a
 * screen is left with detail.finish() and back(), the finish must come first, because back()
 * returns the screen below only once the current one has finished.
 */
package com.o2o.app.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.o2o.app.R;
import com.o2o.app.Screens;
import com.o2o.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Discounts, grabbing a coupon, comments and ratings, my coupons. */
@RunWith(RobolectricTestRunner.class)
public class DiscountTest extends Screens {

	/** Rows of the list, headers and footers counted. */
	private static int rows(Activity a, int listId) {
		return ((ListView) a.findViewById(listId)).getAdapter().getCount();
	}

	@Test
	public void discountsNearHomeFilterByDistanceAndOpen() throws Exception {
		Activity list = tap(home(), R.id.rlt_jiaodian_02);
		assertTrue(list instanceof DiscountListActivity);
		assertTrue(shown(list), shown(list).contains("满100减20代金券"));
		// This count includes the header and footer, as the later count does, so the two differ
		// only by coupon rows: nearby + 2 means two more coupons.
		int nearby = rows(list, R.id.rlv_comment);
		click(list, R.id.cb_title_circle1);
		tapRow(list, R.id.lv_first, 1);
		click(list, R.id.cb_title_circle1); // closed with no subtype picked: still every kind
		click(list, R.id.cb_title_circle2);
		// Row 0 of the distance list is, by the assertion below, 全北京, the widest range.
		tapRow(list, R.id.lv_juli, 0);
		assertEquals("全北京 adds the car wash 3.9 km and the book shop 13 km away", nearby + 2, rows(list, R.id.rlv_comment));

		// Position 1 is read as the first coupon, because tapRow counts the header at position 0.
		tapRow(list, R.id.rlv_comment, 1);
		Activity detail = next();
		assertTrue(detail instanceof DiscountDetailActivity);
		assertEquals("the nearest first", "免费试吃券", text(detail, R.id.textVieTitle));
		assertEquals("望京面包房", text(detail, R.id.textViewStationName));

		detail.finish();
		back();
		click(list, R.id.cb_title_circle3);
		tapRow(list, R.id.lv_type, 1);
		ListView sorted = (ListView) list.findViewById(R.id.rlv_comment);
		// Reading getView(1) from the adapter checks the row even if the list has not laid it out.
		assertTrue("最新发布: the newest first", allTexts(sorted.getAdapter().getView(1, null, sorted)).contains("水果全场8.5折"));
	}

	@Test
	public void aThemesCouponsShowTheirKind() throws Exception {
		Activity theme = open(DiscountThemeListActivity.class, "id", "1");
		assertTrue(shown(theme), shown(theme).contains("20元") && !shown(theme).contains("免单"));
	}

	@Test
	public void aCouponWithNoSurplusGivenShowsAsSoldOut() throws Exception {
		home();
		// The edit follows home() because the login restarts the server at its seed; an empty
		// "count" must still give a row whose iv_over mark is visible.
		Store.get().find("coupons", "ID", "1").addProperty("count", "");
		Activity theme = start(DiscountThemeListActivity.class, "id", "1");
		ListView list = (ListView) theme.findViewById(R.id.rlv_comment);
		View row = row(list, "满100减20代金券");
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_over).getVisibility());
	}

	@Test
	public void grabbingACouponPutsItAmongMyCoupons() throws Exception {
		Activity detail = open(DiscountDetailActivity.class, "id", "1", "resType", "2");
		assertEquals("20", text(detail, R.id.textViewRemainCount));
		click(detail, R.id.buttonGainDiscount);
		// One grab takes the remaining count from 20 to 19 and relabels the button; the dialog it
		// leaves open leads, through its cancel button, to MineDiscountActivity.
		assertEquals("19", text(detail, R.id.textViewRemainCount));
		assertEquals("您已经领取过了", text(detail, R.id.buttonGainDiscount));
		inDialog(R.id.btn_cancel);
		Activity mine = next();
		assertTrue(mine instanceof MineDiscountActivity);
		assertTrue(shown(mine), shown(mine).contains("满100减20代金券"));
	}

	@Test
	public void aSoldOutCouponCannotBeGrabbed() throws Exception {
		Activity detail = open(DiscountDetailActivity.class, "id", "3", "resType", "2");
		assertEquals("来晚了,被抢光喽", text(detail, R.id.buttonGainDiscount));
		// Coupon 3 is sold out in the seed, so its button carries the sold-out text and takes no
		// taps.
		assertFalse(detail.findViewById(R.id.buttonGainDiscount).isClickable());
	}

	@Test
	public void theStoreIsFoundOnTheMapAndAWalkIsPlanned() throws Exception {
		Activity detail = open(DiscountDetailActivity.class, "id", "1", "resType", "2");
		Activity store = tap(detail, R.id.layoutstataioninfodetail);
		assertTrue(store instanceof DiscountStoreActivity);
		assertTrue(shown(store), shown(store).contains("望京小火锅"));
		assertFalse(text(store, R.id.textViewActivities).isEmpty());
		// The map view's first child is clicked to open the popup that holds layoutbuxing, and the
		// walk must not toast 未找到结果.
		View info = ((ViewGroup) store.findViewById(R.id.bmapView)).getChildAt(0);
		info.performClick();
		click(popup().findViewById(R.id.layoutbuxing));
		assertFalse(toast(), toast().contains("未找到结果"));
	}

	/** Far from every known place the fix comes without an address: the wait still ends and the store's window opens. */
	@Test
	public void theStoreOpensOnTheMapFromAFixWithoutAnAddress() throws Exception {
		Activity detail = open(DiscountDetailActivity.class, "id", "1", "resType", "2");
		// The fix point is set only after open(), so login and home use the usual location, and
		// finally clears it so later tests get the usual fix again.
		System.setProperty(LocationClient.PROPERTY, "40.0800,116.6000");
		try {
			Activity store = tap(detail, R.id.layoutstataioninfodetail);
			// A latest dialog that is no longer showing means the wait for the location ended.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertTrue(shown(store), shown(store).contains("望京小火锅"));
		} finally {
			System.clearProperty(LocationClient.PROPERTY);
		}
	}

	@Test
	public void residentsCommentOnADiscount() throws Exception {
		Activity talk = open(DiscountTalkListActivity.class, "ID", "2", "type", "1", "comments", "1");
		assertTrue(shown(talk), shown(talk).contains("水果很新鲜"));
		click(talk, R.id.btn_talk);
		type(talk, R.id.et_name1, "周末去买");
		click(talk, R.id.btn_put);
		assertTrue(shown(talk), shown(talk).contains("周末去买"));
	}

	@Test
	public void ratingsAreCountedAndFilteredByKind() throws Exception {
		Activity rated = open(DiscountTalkYouhuiActivity.class, "ID", "3");
		// Coupon 3 has one rating in each of the two counts; tapping rlt_04 switches to a kind
		// that leaves out 洗得很干净.
		assertEquals("1", text(rated, R.id.tv_num1));
		assertEquals("1", text(rated, R.id.tv_num2));
		assertTrue(shown(rated), shown(rated).contains("洗得很干净"));
		click(rated, R.id.rlt_04);
		assertFalse(shown(rated), shown(rated).contains("洗得很干净"));
	}

	@Test
	public void myCouponsShowTheUseCodeAndTheUsedOnes() throws Exception {
		Activity mine = tap(userCentre(), R.id.llt_mydiscount);
		assertTrue(mine instanceof MineDiscountActivity);
		assertEquals("1", text(mine, R.id.texttop_middle));
		assertEquals("1", text(mine, R.id.textbottom_middle));
		// Position 1 is the first coupon after the list's header.
		tapRow(mine, R.id.refreshlistviewdicount, 1);
		Activity detail = next();
		assertTrue(detail instanceof MineDiscountDetailActivity);
		assertEquals("20160503", text(detail, R.id.textViewUserCode));
		Activity code = tap(detail, R.id.textViewdiscountusestate);
		assertTrue(code instanceof MineDiscountCodeActivity);
		// This polls up to 100 times at 50 ms, about five seconds, because qrText casts the
		// drawable to BitmapDrawable and fails on a placeholder.
		for (int i = 0; i < 100 && !(((ImageView) code.findViewById(R.id.iv_orCode)).getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(50); // the image loader fetches off the main thread
			settle();
		}
		// The code decoded from the QR image must equal the use code the detail screen printed.
		assertEquals("20160503", qrText(code, R.id.iv_orCode));
		code.finish();
		back();

		detail.finish();
		// back() lands on my coupons once the detail has finished, and the used-coupons tab opens
		// from there.
		Activity used = tap(back(), R.id.layoutused);
		assertTrue(used instanceof DiscountHasUsedActivity);
		assertTrue(shown(used), shown(used).contains("免费试吃券"));
		assertTrue(shown(used), shown(used).contains("未评价"));
	}
}
