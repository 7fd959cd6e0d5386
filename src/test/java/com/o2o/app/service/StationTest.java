package com.o2o.app.service;

import static com.o2o.app.service.Walk.rows;
import static com.o2o.app.service.Walk.text;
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

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** service.md jobs 15-18: the station page and its wall, station notices, the station poll, property notices. */
@RunWith(RobolectricTestRunner.class)
public class StationTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AppStart.startServer();
	}

	/** The texts of the dialogs the screen shows. */
	static List<String> dialog() {
		List<String> out = new java.util.ArrayList<String>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				out.addAll(Walk.texts(d.getWindow().getDecorView()));
			}
		}
		return out;
	}

	@Test
	public void stationPageShowsItsGirlsAndTheWallTakesAMessage() throws Exception {
		Activity station = Walk.tap(Walk.header(Walk.home()).findViewById(R.id.btn_nvhai));
		assertTrue(station instanceof ServiceGirlNewActivity);
		ListView wall = (ListView) station.findViewById(R.id.listviewgril);
		assertTrue(rows(wall).containsAll(java.util.Arrays.asList("望京社区驿站", "小美", "驿站代收快递须知", "驿站服务很周到，谢谢小美！")));
		Activity say = Walk.tap(station.findViewById(R.id.layoutpostiwantsay));
		Walk.click(say.findViewById(R.id.buttonsend));
		assertTrue(dialog().contains("您还没有留下建议"));
		Walk.type(say.findViewById(R.id.edittextcontent), "周末几点开门？");
		Walk.click(say.findViewById(R.id.buttonsend));
		assertEquals("发送成功", Walk.toast());
		assertTrue(AppStart.back() == station);
		AppStart.settle(5);
		assertTrue(rows(wall).contains("周末几点开门？"));
	}

	@Test
	public void noticeTakesACommentAndALikeButNoReplyToOneself() throws Exception {
		Activity notices = Walk.tap(Walk.header(Walk.home()).findViewById(R.id.btn_09));
		assertTrue(notices instanceof PutMessageActivity);
		AdapterView<?> list = (AdapterView<?>) notices.findViewById(R.id.rlv_comment);
		assertFalse(rows(list).contains("中关村驿站开业"));
		Walk.clickRow(list, "驿站端午节营业时间");
		Activity notice = Walk.next();
		assertTrue(notice instanceof PostItemActivity);
		Activity send = Walk.tap(notice.findViewById(R.id.rlt_pinglun));
		shadowOf(send).setCurrentFocus(send.findViewById(R.id.et_name1));
		Walk.type(send.findViewById(R.id.et_name1), "端午节驿站几点关门？");
		Walk.click(send.findViewById(R.id.btn_publish));
		assertEquals("评论成功", Walk.toast());
		assertTrue(AppStart.back() == notice);
		AppStart.settle(5);
		ListView comments = (ListView) notice.findViewById(R.id.rlv_dialogue);
		assertTrue(rows(comments).contains("端午节驿站几点关门？"));
		assertEquals(" 1", text(notice.findViewById(R.id.tv_pinglun_num)));
		Walk.click(notice.findViewById(R.id.rlt_zam));
		assertEquals("2", text(notice.findViewById(R.id.tv_num)));
		for (int i = 0; i < comments.getAdapter().getCount(); i++) {
			View row = comments.getAdapter().getView(i, null, comments);
			if (Walk.texts(row).contains("端午节驿站几点关门？")) {
				Walk.click(row.findViewById(R.id.btn_huifu));
			}
		}
		assertEquals("您不能自己回复自己", Walk.toast());
	}

	@Test
	public void withoutAStationNeighboursVoteOnce() throws Exception {
		Activity estates = Walk.tap(Walk.home().findViewById(R.id.tv_title));
		Walk.clickRow((ListView) estates.findViewById(R.id.user_center_s_z_lv), "花家地小区");
		Activity poll = Walk.tap(Walk.header(Walk.next()).findViewById(R.id.btn_09));
		assertTrue(poll instanceof PollActivity);
		assertEquals("1", text(poll.findViewById(R.id.pollcounts)));
		Walk.click(poll.findViewById(R.id.pollclick));
		assertTrue(dialog().contains("投票成功，感谢您的支持！"));
		assertEquals("2", text(poll.findViewById(R.id.pollcounts)));
		assertEquals("已投票", text(poll.findViewById(R.id.pollclick)));
		Walk.click(poll.findViewById(R.id.pollclick));
		assertTrue(dialog().contains("您已经投过票了"));
		assertTrue(Walk.tap(poll.findViewById(R.id.textzhuyibottom)) instanceof PollPictureActivity);
	}

	@Test
	public void propertyNoticeListsTheEstatesNoticesAndTakesAComment() throws Exception {
		Activity notices = Walk.tap(Walk.header(Walk.home()).findViewById(R.id.btn_07));
		assertTrue(notices instanceof WuyeNotificationActivity);
		AdapterView<?> list = (AdapterView<?>) notices.findViewById(R.id.rlv_comment);
		assertTrue(rows(list).containsAll(java.util.Arrays.asList("6月1日停水通知", "电梯年检安排")));
		assertFalse(rows(list).contains("花家地小区绿化养护"));
		Walk.clickRow(list, "6月1日停水通知");
		Activity notice = Walk.next();
		assertTrue(notice instanceof WuYeNoItemActivity);
		Activity send = Walk.tap(notice.findViewById(R.id.rlt_pinglun));
		shadowOf(send).setCurrentFocus(send.findViewById(R.id.et_name1));
		Walk.click(send.findViewById(R.id.btn_publish));
		assertTrue(dialog().contains("您好像忘记说点什么了。"));
		Walk.type(send.findViewById(R.id.et_name1), "停水期间有送水吗？");
		Walk.click(send.findViewById(R.id.btn_publish));
		assertEquals("评论成功", Walk.toast());
		assertTrue(AppStart.back() == notice);
		AppStart.settle(5);
		assertTrue(rows((ListView) notice.findViewById(R.id.rlv_dialogue)).contains("停水期间有送水吗？"));
	}
}
