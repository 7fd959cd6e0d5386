package com.o2o.app.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.discount.Offers;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 17 of features.md and the ticket check at the gate. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AppStart.startServer();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void myTicketsOpenTheirEntryCode() throws Exception {
		Activity tickets = Offers.tap(Offers.userCentre(), R.id.llt_ticket);
		assertTrue(tickets instanceof MineTicketActivity);
		assertTrue(Offers.shown(tickets), Offers.shown(tickets).contains("社区跑步活动"));
		assertEquals("1", text(tickets, R.id.texttop_middle));
		Offers.tapRow(tickets, R.id.refreshlistviewprize, 1);
		Activity ofActivity = Offers.next();
		assertTrue(ofActivity instanceof MineTicketStartActivity);
		assertTrue(Offers.shown(ofActivity), Offers.shown(ofActivity).contains("83920175"));
		Offers.tapRow(ofActivity, R.id.rlv_comment, 1);
		Activity code = Offers.next();
		assertTrue(code instanceof MineTicketCodeActivity);
		assertEquals("9", Offers.qr(code, R.id.pop_pic).getString("type"));

		code.finish();
		Offers.back().finish();
		Activity used = Offers.tap(Offers.back(), R.id.layoutyituihuan);
		assertTrue(used instanceof MineTicketOverActivity);
		assertTrue(Offers.shown(used), Offers.shown(used).contains("超市周末特价"));
	}

	@Test
	public void theGateChecksATicketOnce() throws Exception {
		Activity code = Offers.open(MineTicketCodeActivity.class, "id", "1", "name", "社区跑步活动", "time", "周六");
		JSONObject scanned = Offers.qr(code, R.id.pop_pic);
		String[] extras = {"ID", scanned.getString("ID"), "honoreeId", scanned.getString("honoreeId")};
		Activity gate = Offers.start(TicketExchangeActivity.class, extras);
		assertEquals("门票有效", text(gate, R.id.tv_type));
		Offers.click(gate, R.id.btn_sure);
		assertEquals("验票成功", Offers.toast());

		gate = Offers.start(TicketExchangeActivity.class, extras);
		assertEquals("门票无效", text(gate, R.id.tv_type));
		assertEquals("门票已使用", text(gate, R.id.tv_type_tag));
		assertEquals(View.GONE, gate.findViewById(R.id.btn_sure).getVisibility());
	}
}
