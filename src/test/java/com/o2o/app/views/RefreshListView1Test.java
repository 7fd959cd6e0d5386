/*
 * Exercises RefreshListView1's load-more footer through the system messages screen. Before the
 * screen opens, systemMessages adds 21 system messages for user 1 to the store, so paging gives
 * 10, 20 and then all the rows. rows counts only the screen's own rows, scrollToEnd brings the
 * footer into view, and tap finds a shown footer text and clicks its row. Each test then checks
 * how the footer reacts to being reached, to a failed load and to the end of the data.
 */
package com.o2o.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.Screens;
import com.o2o.app.userCenter.MineSystemActivity;
import com.o2o.server.Store;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list's load-more footer, as the system messages screen drives it: 23 messages, 10 a page. */
@RunWith(RobolectricTestRunner.class)
public class RefreshListView1Test extends Screens {
	private RefreshListView1 list;

	@Before
	public void systemMessages() throws Exception {
		Activity centre = userCentre();
		// These 21 and the 2 the server already holds for this user make 23, so pages of ten end
		// on a short page of 3.
		for (int i = 1; i <= 21; i++) {
			JsonObject o = new JsonObject();
			o.addProperty("userId", 1);
			o.addProperty("type", "2");
			o.addProperty("title", "通知" + i);
			o.addProperty("content", "内容" + i);
			o.addProperty("time", "2016-06-01 10:00");
			Store.get().add("informations", "id", o);
		}
		Activity screen = tap(centre, R.id.rlt_message1);
		assertTrue(screen instanceof MineSystemActivity);
		list = (RefreshListView1) screen.findViewById(R.id.rlv_comment1);
	}

	/** What the list shows: its rows in view, and the footer's text when it is in view. */
	private String footer() {
		return shown(list);
	}

	/** The screen's own rows, header and footer left out. */
	private int rows() {
		// The adapter count includes header and footer views, so both are taken off. With one
		// footer, count − 2 in scrollToEnd is the last data row.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Scrolls to the last row, so the footer row comes into view under it. */
	private void scrollToEnd() throws Exception {
		list.setSelection(list.getAdapter().getCount() - 2);
		settle();
	}

	@Test
	public void reachingTheFooterLoadsTheNextPageOnceThenHidesIt() throws Exception {
		assertEquals(10, rows());
		// the footer comes into view: its load starts; a tap while it is out starts none
		list.setSelection(list.getAdapter().getCount() - 2);
		// Only 50 ms pass, so the footer still shows its loading text when it is tapped. The count
		// of 20 afterwards shows that the tap added no second page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		tap("正在加载...");
		assertEquals(20, rows());
		scrollToEnd();
		// The third page holds the last 3 messages, making 23. Reaching the end again loads
		// nothing, and the footer then shows the slogan with no loading text.
		assertEquals(23, rows());
		scrollToEnd();
		assertEquals(23, rows());
		assertTrue(footer(), footer().contains("小区生活，OK到家。") && !footer().contains("加载"));
	}

	@Test
	public void afterAFailedLoadOnlyATapRetriesAndNoMoreStaysPut() throws Exception {
		// Once onLoadMoreComplete(2) has run, reaching the footer must not load: rows stay 10
		// until the retry text in it is tapped.
		list.onLoadMoreComplete(2);
		scrollToEnd();
		assertEquals(10, rows());
		tap("加载失败，点击重试");
		assertEquals(20, rows());

		// After onLoadMoreComplete(3), tapping the footer's text must neither load nor change that
		// text.
		list.onLoadMoreComplete(3);
		scrollToEnd();
		tap("没有更多数据了");
		assertEquals(20, rows());
		assertTrue(footer(), footer().contains("没有更多数据了"));
	}

	/** Taps the footer row that shows text. */
	private void tap(String text) throws Exception {
		View row = find(list, text);
		assertTrue(text + " not in " + footer(), row != null);
		((View) row.getParent()).performClick();
		settle();
	}

	/**
	 * A depth-first search for the first shown TextView whose text equals text exactly. Views that
	 * are not shown are skipped, so a footer text that is set but hidden is never tapped.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// The instanceof check in the loop condition ends the loop at once for views that have no
		// children.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
