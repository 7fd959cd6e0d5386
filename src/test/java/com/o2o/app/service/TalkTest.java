package com.o2o.app.service;

import static com.o2o.app.service.Walk.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.GridView;

import com.o2o.app.AppStart;
import com.o2o.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** service.md jobs 9-11: the neighbours' talk posts, reading and commenting one, writing one. */
@RunWith(RobolectricTestRunner.class)
public class TalkTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AppStart.startServer();
	}

	private static Activity talk() throws Exception {
		Activity talk = Walk.tap(Walk.header(Walk.home()).findViewById(R.id.rlt_jiaodian_04));
		assertTrue(talk instanceof NewTalkActivity);
		return talk;
	}

	@Test
	public void talkListsTheCommunitysPostsByKindAndTakesOneLikeEach() throws Exception {
		Activity talk = talk();
		AdapterView<?> list = (AdapterView<?>) talk.findViewById(R.id.rlv_new_talk);
		assertTrue(rows(list).containsAll(java.util.Arrays.asList("2号楼两居室出租，可短租", "谁家有梯子借用一下？")));
		assertFalse(rows(list).contains("中关村的早高峰太堵了"));
		Walk.click(Walk.row(list, "谁家有梯子借用一下？").findViewById(R.id.tv_zan));
		assertEquals("点赞成功", Walk.toast());
		assertTrue(Walk.texts(Walk.row(list, "谁家有梯子借用一下？")).contains(" 3"));
		Walk.click(Walk.row(list, "谁家有梯子借用一下？").findViewById(R.id.tv_zan));
		assertEquals("您已经赞过了", Walk.toast());
		Walk.clickRow((AdapterView<?>) talk.findViewById(R.id.horizontalScrollViewTitle), "房屋租赁");
		assertTrue(rows(list).contains("2号楼两居室出租，可短租"));
		assertFalse(rows(list).contains("谁家有梯子借用一下？"));
	}

	@Test
	public void aPostShowsItsCommentsAndTakesANewOne() throws Exception {
		Activity talk = talk();
		Walk.clickRow((AdapterView<?>) talk.findViewById(R.id.rlv_new_talk), "谁家有梯子借用一下？");
		Activity post = Walk.next();
		assertTrue(post instanceof NewTalkItemActivity);
		AdapterView<?> comments = (AdapterView<?>) post.findViewById(R.id.rlv_dialogue);
		assertTrue(rows(comments).contains("我家有，来2号楼拿"));
		Activity send = Walk.tap(post.findViewById(R.id.rlt_pinglun));
		Walk.type(send.findViewById(R.id.et_name1), "");
		Walk.click(send.findViewById(R.id.btn_publish));
		assertTrue(Walk.texts(Walk.dialog()).contains("您好像忘记说点什么了。"));
		Walk.type(send.findViewById(R.id.et_name1), "谢谢，马上去拿");
		Walk.click(send.findViewById(R.id.btn_publish));
		assertEquals("评论成功", Walk.toast());
		assertTrue(AppStart.back() == post);
		AppStart.settle(5);
		assertTrue(rows(comments).contains("谢谢，马上去拿"));
	}

	@Test
	public void aNewPostGoesUnderItsKindAndOnTheList() throws Exception {
		Activity write = Walk.tap(talk().findViewById(R.id.btn_talk));
		Walk.click(write.findViewById(R.id.common_head_right_tv));
		assertTrue(Walk.texts(Walk.dialog()).contains("您好像忘记说点什么了。"));
		Walk.type(write.findViewById(R.id.et_name1), "周六一起打羽毛球吗");
		Activity kinds = Walk.tap(write.findViewById(R.id.common_head_right_tv));
		Walk.clickRow((GridView) kinds.findViewById(R.id.gridcategory), "邻里互助");
		Activity sure = Walk.next();
		Activity list = Walk.tap(sure.findViewById(R.id.buttonpulish));
		assertTrue(list instanceof NewTalkActivity);
		assertTrue(rows((AdapterView<?>) list.findViewById(R.id.rlv_new_talk)).contains("周六一起打羽毛球吗"));
	}
}
