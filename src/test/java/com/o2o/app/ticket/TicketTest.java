/*
 * Follows community tickets from the user centre to an event's entry code and on to the used list,
 * and checks that a gate scan accepts a ticket only once. The code screen's QR image is read back
 * through qr and scan, so the gate test depends on the same image the user sees.
 */
package com.o2o.app.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Community tickets and the ticket check at the gate. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest extends Screens {

	@Test
	public void myTicketsOpenTheirEntryCode() throws Exception {
		Activity tickets = tap(userCentre(), R.id.llt_ticket);
		assertTrue(tickets instanceof MineTicketActivity);
		// The shown text is the failure message.
		assertTrue(shown(tickets), shown(tickets).contains("社区跑步活动"));
		assertEquals("1", text(tickets, R.id.texttop_middle));
		tapRow(tickets, R.id.refreshlistviewprize, 1);
		Activity ofActivity = next();
		assertTrue(ofActivity instanceof MineTicketStartActivity);
		assertTrue(shown(ofActivity), shown(ofActivity).contains("83920175"));
		tapRow(ofActivity, R.id.rlv_comment, 1);
		Activity code = next();
		assertTrue(code instanceof MineTicketCodeActivity);
		// The code's QR content is read as fields, and its "type" is checked.
		assertEquals("9", qr(code, R.id.pop_pic).getString("type"));

		// The code and event screens are closed so that back() reaches the ticket list.
		code.finish();
		back().finish();
		Activity used = tap(back(), R.id.layoutyituihuan);
		assertTrue(used instanceof MineTicketOverActivity);
		assertTrue(shown(used), shown(used).contains("超市周末特价"));
	}

	@Test
	public void theGateChecksATicketOnce() throws Exception {
		Activity code = open(MineTicketCodeActivity.class, "id", "1", "name", "社区跑步活动", "time", "周六");
		Activity gate = scan(code, R.id.pop_pic);
		assertTrue(gate instanceof TicketExchangeActivity);
		assertEquals("门票有效", text(gate, R.id.tv_type));
		click(gate, R.id.btn_sure);
		assertEquals("验票成功", toast());

		// Scanning the same code again finds the ticket already used, and the confirm button is
		// hidden.
		gate = scan(code, R.id.pop_pic);
		assertEquals("门票无效", text(gate, R.id.tv_type));
		assertEquals("门票已使用", text(gate, R.id.tv_type_tag));
		assertEquals(View.GONE, gate.findViewById(R.id.btn_sure).getVisibility());

		Activity used = start(MineTicketOverActivity.class, "type", "2");
		assertTrue(shown(used), shown(used).contains("社区跑步活动") && shown(used).contains("超市周末特价"));
		// Entering edit mode and deleting must clear both used tickets in one step.
		click(used, R.id.btn_bianji);
		click(used, R.id.layouttextdelete);
		assertTrue("both used tickets deleted at once: " + shown(used), shown(used).contains("没有相关信息"));
	}
}
