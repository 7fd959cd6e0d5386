/*
 * Walks the station screens: the station page and its message wall, station notices with comments
 * and likes, the poll shown where an estate has no station, and property notices. Dialogs are read
 * through dialogs(), which looks at every shown dialog still open; server answers are read from
 * toasts. The poll test switches estate first, because home's same button then leads to a
 * different screen.
 */
package com.o2o.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.Screens;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The station page and its wall, station notices, the station poll, property notices. */
@RunWith(RobolectricTestRunner.class)
public class StationTest extends Screens {

	/** The texts of the dialogs the screen shows. */
	static List<String> dialogs() {
		// Collects the texts of every dialog that is still showing; dismissed ones are skipped, so
		// an older closed dialog cannot satisfy a check.
		List<String> out = new java.util.ArrayList<String>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				out.addAll(allTexts(d.getWindow().getDecorView()));
			}
		}
		return out;
	}

	@Test
	public void stationPageShowsItsGirlsAndTheWallTakesAMessage() throws Exception {
		Activity station = fromHome(R.id.btn_nvhai);
		assertTrue(station instanceof ServiceGirlNewActivity);
		ListView wall = (ListView) station.findViewById(R.id.listviewgril);
		// The wall's single list carries the station, its girl, a notice and a message.
		assertTrue(rowTexts(wall).containsAll(java.util.Arrays.asList("望京社区驿站", "小美", "驿站代收快递须知", "驿站服务很周到，谢谢小美！")));
		Activity say = tap(station, R.id.layoutpostiwantsay);
		click(say, R.id.buttonsend);
		// Sending with no text raises a dialog.
		assertTrue(dialogs().contains("您还没有留下建议"));
		type(say, R.id.edittextcontent, "周末几点开门？");
		click(say, R.id.buttonsend);
		assertEquals("发送成功", toast());
		assertTrue(back() == station);
		// After the send, back returns to the station, whose wall now shows the new message.
		assertTrue(rowTexts(wall).contains("周末几点开门？"));
		// back while the wall reloads: its answer comes after the screen has let its list go
		tap(station, R.id.layoutpostiwantsay);
		AppStart.back();
		// Leaving by the station's own back button must finish it.
		click(station, R.id.top_bar_back);
		assertTrue(station.isFinishing());
	}

	@Test
	public void noticeTakesACommentAndALikeButNoReplyToOneself() throws Exception {
		Activity notices = fromHome(R.id.btn_09);
		assertTrue(notices instanceof PutMessageActivity);
		AdapterView<?> list = (AdapterView<?>) notices.findViewById(R.id.rlv_comment);
		// A notice from another station is not listed.
		assertFalse(rowTexts(list).contains("中关村驿站开业"));
		tapRow(list, "驿站端午节营业时间");
		Activity notice = next();
		assertTrue(notice instanceof PostItemActivity);
		Activity send = tap(notice, R.id.rlt_pinglun);
		click(send, R.id.btn_publish);
		assertTrue(dialogs().contains("您好像忘记说点什么了。"));
		// The comment field gets the focus before it is typed into.
		shadowOf(send).setCurrentFocus(send.findViewById(R.id.et_name1));
		type(send, R.id.et_name1, "端午节驿站几点关门？");
		click(send, R.id.btn_publish);
		assertEquals("评论成功", toast());
		assertTrue(back() == notice);
		ListView comments = (ListView) notice.findViewById(R.id.rlv_dialogue);
		assertTrue(rowTexts(comments).contains("端午节驿站几点关门？"));
		// The count shows with a leading space, so " 1" is the one new comment.
		assertEquals(" 1", text(notice, R.id.tv_pinglun_num));
		click(notice, R.id.rlt_zam);
		// One like raises the count to "2".
		assertEquals("2", text(notice, R.id.tv_num));
		// Each row is built from the adapter, and the reply button is clicked only in the row
		// holding the user's own comment.
		for (int i = 0; i < comments.getAdapter().getCount(); i++) {
			View row = comments.getAdapter().getView(i, null, comments);
			if (allTexts(row).contains("端午节驿站几点关门？")) {
				click(row.findViewById(R.id.btn_huifu));
			}
		}
		assertEquals("您不能自己回复自己", toast());
	}

	@Test
	public void withoutAStationNeighboursVoteOnce() throws Exception {
		Activity estates = tap(home(), R.id.tv_title);
		tapRow((ListView) estates.findViewById(R.id.user_center_s_z_lv), "花家地小区");
		// After the switch to 花家地小区, the same button opens the poll.
		Activity poll = fromHome(next(), R.id.btn_09);
		assertTrue(poll instanceof PollActivity);
		assertEquals("1", text(poll, R.id.pollcounts));
		click(poll, R.id.pollclick);
		assertTrue(dialogs().contains("投票成功，感谢您的支持！"));
		// The vote raises the count from "1" to "2", and the button then reads "已投票".
		assertEquals("2", text(poll, R.id.pollcounts));
		assertEquals("已投票", text(poll, R.id.pollclick));
		click(poll, R.id.pollclick);
		// A second vote is refused in a dialog.
		assertTrue(dialogs().contains("您已经投过票了"));
		assertTrue(tap(poll, R.id.textzhuyibottom) instanceof PollPictureActivity);
	}

	@Test
	public void propertyNoticeListsTheEstatesNoticesAndTakesAComment() throws Exception {
		Activity notices = fromHome(R.id.btn_07);
		assertTrue(notices instanceof WuyeNotificationActivity);
		AdapterView<?> list = (AdapterView<?>) notices.findViewById(R.id.rlv_comment);
		assertTrue(rowTexts(list).containsAll(java.util.Arrays.asList("6月1日停水通知", "电梯年检安排")));
		// A notice of 花家地小区 must not appear on this estate's list.
		assertFalse(rowTexts(list).contains("花家地小区绿化养护"));
		tapRow(list, "6月1日停水通知");
		Activity notice = next();
		assertTrue(notice instanceof WuYeNoItemActivity);
		Activity send = tap(notice, R.id.rlt_pinglun);
		// The field gets the focus before the empty submit.
		shadowOf(send).setCurrentFocus(send.findViewById(R.id.et_name1));
		click(send, R.id.btn_publish);
		assertTrue(dialogs().contains("您好像忘记说点什么了。"));
		type(send, R.id.et_name1, "停水期间有送水吗？");
		click(send, R.id.btn_publish);
		assertEquals("评论成功", toast());
		assertTrue(back() == notice);
		assertTrue(rowTexts((ListView) notice.findViewById(R.id.rlv_dialogue)).contains("停水期间有送水吗？"));
	}
}
