/*
 * Robolectric tests for the user's prize list and the screens that follow from it: claiming a
 * prize with a new address, the pickup detail, the exchanged and expired lists, and QR redemption
 * at the station. Navigation starts from userCentre(), or opens a screen directly with open() and
 * its extras. Outcomes are checked on the shown text and, for the address, on the record the Store
 * keeps in prizeAddrs.
 */
package com.o2o.app.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.o2o.app.R;
import com.o2o.app.Screens;
import com.o2o.app.service.MipcaActivityCapture;
import com.o2o.app.service.WebJiangPinActivity;
import com.o2o.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Prizes and the prize QR screens: claiming, delivery, redeeming. */
@RunWith(RobolectricTestRunner.class)
public class PrizeTest extends Screens {

	@Test
	public void aPrizeIsClaimedWithANewDeliveryAddress() throws Exception {
		Activity prizes = tap(userCentre(), R.id.llt_myprize);
		assertTrue(prizes instanceof MinePrizeActivity);
		assertTrue(shown(prizes), shown(prizes).contains("电饭煲"));
		tapRow(prizes, R.id.refreshlistviewprize, 1);
		inDialog(R.id.btn_confirm);
		Activity address = next();
		assertTrue(address instanceof PrizeAddAddressActivity);

		// Saving an empty form shows the fill-in dialog, which must be closed with btn_iknown
		// before typing can go on.
		click(address, R.id.buttonRightEdit);
		assertTrue(dialog(), dialog().contains("请填写收货人信息"));
		inDialog(R.id.btn_iknown);
		type(address, R.id.editReceiver, "张伟");
		((CheckBox) address.findViewById(R.id.checkboxtagMan)).setChecked(true);
		type(address, R.id.edittextNum, "13800000000");
		type(address, R.id.edittextAddress, "望京花园1号楼1单元101");
		((CheckBox) address.findViewById(R.id.checkboxtagWoMan)).setChecked(true);
		start(MipcaActivityCapture.class); // the user leaves the form for another screen and comes back
		// back() must return the same form with its typed fields kept, so the next save can
		// succeed without retyping.
		assertEquals(address, back());
		Activity detail = tap(address, R.id.buttonRightEdit);
		assertTrue(detail instanceof MinePrizeDetailNewActivity);
		assertEquals("电饭煲", text(detail, R.id.textViewTitle));
		assertTrue(text(detail, R.id.textViewReceiver).contains("望京花园1号楼1单元101"));
		assertEquals("待发货", text(detail, R.id.textViewLogistics));
		assertEquals("1", Store.str(Store.get().find("prizeAddrs", "consignee", "张伟"), "sex")); // 女
	}

	@Test
	public void aFetchedPrizeShowsWhereAndItsQrCode() throws Exception {
		Activity prizes = tap(userCentre(), R.id.llt_myprize);
		// Row 2 is a prize fetched in person, so its detail shows layoutFetch and a button that
		// leads to the pickup place.
		tapRow(prizes, R.id.refreshlistviewprize, 2);
		Activity detail = next();
		assertEquals("电影票两张", text(detail, R.id.textViewTitle));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutFetch).getVisibility());
		Activity way = tap(detail, R.id.buttonAwardWay);
		assertTrue(way instanceof PrizeAwardWayActivity);
		assertTrue(shown(way), shown(way).contains("望京社区驿站"));
	}

	@Test
	public void exchangedAndExpiredPrizesAreListedApart() throws Exception {
		Activity prizes = tap(userCentre(), R.id.llt_myprize);
		// The list's middle counter reads "1" before any other tab is opened.
		assertEquals("1", text(prizes, R.id.texttop_middle));
		Activity exchanged = tap(prizes, R.id.layoutyituihuan);
		assertTrue(exchanged instanceof MinePrizeExchangedActivity);
		assertTrue(shown(exchanged), shown(exchanged).contains("保温杯"));
		assertFalse(shown(exchanged).contains("雨伞"));
		tapRow(exchanged, R.id.refreshlistviewprizeexchanged, 1);
		Activity page = next();
		assertTrue(page instanceof WebJiangPinActivity);
		assertTrue(page.getIntent().getStringExtra("url").endsWith("getPrizePage.html?from=app&ID=3"));
		// Finishing the web page and then the exchanged list walks back to the prize list, where
		// the expired tab is opened.
		page.finish();
		back().finish();
		Activity expired = tap(back(), R.id.laytouyiguoqi);
		assertTrue(expired instanceof MinePrizeOverduedActivity);
		assertTrue(shown(expired), shown(expired).contains("雨伞"));
		((MinePrizeOverduedActivity) expired).OnRefresh(); // pulled to refresh, and left before the answer
		// Leaving before the refresh answer arrives must still return to the prize list.
		assertEquals(prizes, back());
	}

	@Test
	public void theStationRedeemsTheWinnersQrCodeOnce() throws Exception {
		// The code screen gets an expiry far in the future so the code is still valid. Scanning
		// its image opens the check screen for that prize.
		Activity code = open(PrizeQRCodeActivity.class, "id", "1", "prizeName", "电影票两张", "isTime", "2099-12-31");
		Activity check = scan(code, R.id.pop_pic);
		assertTrue(check instanceof PrizeExchangeActivity);
		assertEquals("电影票两张", text(check, R.id.tv_name));
		assertEquals("昵称：望京老张", text(check, R.id.tv_user_nick));
		click(check, R.id.btn_login);
		assertEquals("兑换成功", toast());
		assertTrue(check.isFinishing());

		// A second scan of the same code shows it as redeemed and hides the redeem button.
		Activity again = scan(code, R.id.pop_pic);
		assertEquals("奖品已兑换", text(again, R.id.tv_state));
		assertEquals(View.GONE, again.findViewById(R.id.btn_login).getVisibility());
	}

	@Test
	public void aQrCodeOfSomeoneElsesPrizeIsRefused() throws Exception {
		// honoreeId "2" is not the logged-in user, so the check screen shows its error block.
		Activity check = open(PrizeExchangeActivity.class, "id", "1", "honoreeId", "2", "honoreeSessionid", "");
		assertEquals(View.VISIBLE, check.findViewById(R.id.llt_error).getVisibility());
	}
}
