package com.o2o.app.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.discount.Offers;
import com.o2o.app.service.WebCommunityActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 14-16 of features.md: community activities, my activities, an activity's comment thread. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AppStart.startServer();
	}

	private static String list(Activity a, int id) {
		return String.valueOf(AppStart.texts(a.findViewById(id)));
	}

	@Test
	public void theEstatesActivitiesAndTheBargainsAmongThem() throws Exception {
		Activity activities = Offers.tap(Offers.home(), R.id.llt_youhui);
		assertTrue(activities instanceof NewExerciseActivity);
		String shown = list(activities, R.id.rlv_comment);
		assertTrue(shown, shown.contains("社区跑步活动") && shown.contains("超市周末特价"));
		assertFalse("another community's", shown.contains("旧衣回收"));

		Activity bargains = Offers.tap(activities, R.id.ib_pianyi);
		assertTrue(bargains instanceof TakeAdvantage);
		shown = list(bargains, R.id.rlv_comment);
		assertTrue(shown, shown.contains("超市周末特价"));
		assertFalse(shown.contains("社区跑步活动"));
	}

	@Test
	public void myActivitiesListWhatIViewedAndWhatIJoined() throws Exception {
		Activity activities = Offers.tap(Offers.home(), R.id.llt_youhui);
		Offers.tapRow(activities, R.id.rlv_comment, 2);
		Activity page = Offers.next();
		assertTrue(page instanceof WebCommunityActivity);
		page.finish();
		Offers.back().finish();
		Activity mine = Offers.tap(Offers.tap(Offers.back(), R.id.llt_mine), R.id.rlt_exercise);
		assertTrue(mine instanceof MineExerciseActivity);
		String viewed = list(mine, R.id.refreshlistviewnewsfreshexercise);
		assertTrue(viewed, viewed.contains("亲子手工课"));
		String joined = list(mine, R.id.refreshlistviewnewsexercisepartake);
		assertTrue(joined, joined.contains("社区跑步活动"));
		assertFalse(joined.contains("超市周末特价"));
	}

	@Test
	public void aReplyJoinsTheCommentThread() throws Exception {
		Activity thread = Offers.open(ExerciseItemActivity.class, "commentId", "1", "newsId", "1");
		assertTrue(Offers.shown(thread), Offers.shown(thread).contains("活动几点集合？"));
		assertTrue(Offers.shown(thread).contains("早上八点在小区南门集合"));
		Offers.click(thread, R.id.btn_put);
		assertEquals("评论内容不能为空", Offers.toast());
		Offers.type(thread, R.id.et_name1, "我带水");
		Offers.click(thread, R.id.btn_put);
		assertEquals("回复成功", Offers.toast());
		assertTrue(Offers.shown(thread), Offers.shown(thread).contains("我带水"));
	}
}
