/*
 * Walks the community activity screens against the seed data. It covers the estate's activities
 * and the bargains filtered from them, and my activities split into viewed and joined. It ends
 * with a reply thread reached from the user centre's replies. Each test logs in afresh through
 * Screens, so viewing an activity in one test never shows up in another.
 */
package com.o2o.app.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.Screens;
import com.o2o.app.service.WebCommunityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Community activities, my activities, an activity's comment thread (from 我收到的回复). */
@RunWith(RobolectricTestRunner.class)
public class ExerciseTest extends Screens {

	@Test
	public void theEstatesActivitiesAndTheBargainsAmongThem() throws Exception {
		Activity activities = tap(home(), R.id.llt_youhui);
		assertTrue(activities instanceof NewExerciseActivity);
		// Only the list's texts are read, so titles and tabs elsewhere on the screen cannot make a
		// match.
		String shown = shown(activities.findViewById(R.id.rlv_comment));
		assertTrue(shown, shown.contains("社区跑步活动") && shown.contains("超市周末特价"));
		assertFalse("another community's", shown.contains("旧衣回收"));

		Activity bargains = tap(activities, R.id.ib_pianyi);
		assertTrue(bargains instanceof TakeAdvantage);
		shown = shown(bargains.findViewById(R.id.rlv_comment));
		assertTrue(shown, shown.contains("超市周末特价"));
		assertFalse(shown.contains("社区跑步活动"));
	}

	@Test
	public void myActivitiesListWhatIViewedAndWhatIJoined() throws Exception {
		Activity activities = tap(home(), R.id.llt_youhui);
		// Opening row 2 records that activity as viewed, which the 我的 check below expects.
		tapRow(activities, R.id.rlv_comment, 2);
		Activity page = next();
		assertTrue(page instanceof WebCommunityActivity);
		page.finish();
		// The web page and then the activity list are finished in turn, so the second back() lands
		// on home for its 我的 tab.
		back().finish();
		Activity mine = tap(tap(back(), R.id.llt_mine), R.id.rlt_exercise);
		assertTrue(mine instanceof MineExerciseActivity);
		String viewed = shown(mine.findViewById(R.id.refreshlistviewnewsfreshexercise));
		assertTrue(viewed, viewed.contains("亲子手工课"));
		String joined = shown(mine.findViewById(R.id.refreshlistviewnewsexercisepartake));
		assertTrue(joined, joined.contains("社区跑步活动"));
		assertFalse(joined.contains("超市周末特价"));
	}

	@Test
	public void aReplyJoinsTheCommentThread() throws Exception {
		Activity replies = tap(userCentre(), R.id.rlt_message);
		// Row 5 of the replies list opens an activity's comment thread.
		tapRow(replies, R.id.rlv_info, 5);
		Activity thread = next();
		assertTrue(thread instanceof ExerciseItemActivity);
		assertTrue(shown(thread), shown(thread).contains("活动几点集合？"));
		assertTrue(shown(thread).contains("早上八点在小区南门集合"));
		assertTrue(shown(thread).contains("望京老张") && !shown(thread).contains("【官方】"));
		click(thread, R.id.btn_put);
		// An empty reply is refused with a toast before anything is sent.
		assertEquals("评论内容不能为空", toast());
		type(thread, R.id.et_name1, "我带水");
		click(thread, R.id.btn_put);
		assertEquals("回复成功", toast());
		assertTrue(shown(thread), shown(thread).contains("我带水"));
	}
}
