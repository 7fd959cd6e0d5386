/*
 * Robolectric tests cover news, tip-offs and the car and home channel lists, logged in as the seed
 * user, over Screens' helpers and the seeded server. pager() hands a tag list to the Session and
 * starts InformFragmentActivity, and channels() takes the car and home ListViews out of its
 * fragments. addChannel and chosenTipOff build Store records, which must be added after home()
 * since the login resets the server to its seed. firstTipOff opens a tip-off's detail for the
 * tip-off tests, and the @After hook clears the double-tap guard between tests.
 */
package com.o2o.app.newsfresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.Screens;
import com.o2o.app.Session;
import com.o2o.app.bean.TagsCategoryBean;
import com.o2o.app.gridfavorite.MyLikeChoiceActivity;
import com.o2o.app.pagersceoller.ImagePagerOneActivity;
import com.o2o.app.pautochannel.AutoChannelActivity;
import com.o2o.app.service.HomeNewActivity;
import com.o2o.app.service.WebCarCommunityActivity;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.server.Store;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import cn.sharesdk.framework.ShareSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;

/** News and tip-offs, from home as a logged-in resident of 望京花园 reaches them. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends Screens {

	/** Leaves no tap time behind for the tests that come after (home() forgets the earlier ones). */
	@After
	public void leaveNoTaps() {
		// Otherwise only home() clears it, so a later test that taps before calling home() would
		// meet this class's last tap time.
		forgetTaps();
	}

	@Test
	public void hotNewsListsTheCommunitysNewsAndTakesAComment() throws Exception {
		Activity news = tap(home(), R.id.llt_xinxianshi);
		assertTrue(news instanceof CommunityNewFreshActivity);
		List<String> texts = texts(news);
		assertTrue(texts.toString(), texts.contains("望京社区周末义诊"));
		// Only news of the logged-in resident's community is listed; another community's item is
		// absent.
		assertFalse(texts.contains("中关村社区图书角开放"));

		ListView list = (ListView) news.findViewById(R.id.refreshlistviewnewsfresh);
		// getChildAt(2) is the third laid-out view, not adapter position 2; its left part posts
		// the like that the toast confirms.
		list.getChildAt(2).findViewById(R.id.layoutLeftClick).performClick();
		settle();
		assertEquals("点赞成功", toast());
		// a reply to 望京老张 whose reply type the server left empty
		com.google.gson.JsonObject reply = new com.google.gson.JsonObject();
		reply.addProperty("parentId", "1");
		reply.addProperty("userId", "2");
		reply.addProperty("content", "九点半也行");
		reply.addProperty("replyId", "1");
		reply.addProperty("replyName", "望京老张");
		// The empty replyType is kept on purpose; the item screen must still print it as "name 回复
		// name ：content".
		reply.addProperty("replyType", "");
		com.o2o.server.Store.get().add("newsReplies", "commentId", reply);
		// The null view and id 0 mean the screen must open from the position alone.
		list.performItemClick(null, 2, 0);
		Activity item = next();
		assertTrue(item instanceof CommunityNewFreshItem);
		assertTrue(texts(item).contains("几点开始？"));
		assertTrue(texts(item).toString(), texts(item).contains("记者小李 回复 望京老张 ：九点半也行"));

		item.findViewById(R.id.btn_put).performClick();
		// The toast is read with no settle, so the empty-content check happens on the click
		// itself, before any request.
		assertEquals("评论内容不能为空", toast());
		item.findViewById(R.id.et_name1).performClick();
		type(item, R.id.et_name1, "我也去");
		click(item, R.id.btn_put);
		assertTrue(texts(item).contains("我也去"));
	}

	@Test
	public void choosingAnInterestTagShowsOnlyItsNews() throws Exception {
		Activity news = tap(home(), R.id.llt_xinxianshi);
		Activity choice = tap(news, R.id.layoutsetting);
		assertTrue(choice instanceof MyLikeChoiceActivity);
		ListView tags = (ListView) choice.findViewById(R.id.listviewtag);
		assertEquals("全部", tags.getAdapter().getItem(0));
		// These are the tag list's entries before the delete; 便民信息 sits at index 3.
		assertEquals("便民信息", tags.getAdapter().getItem(3));
		GridView mine = (GridView) choice.findViewById(R.id.userGridView);
		mine.performItemClick(mine.getChildAt(1), 1, 1);
		settle();
		assertEquals("删除成功", toast());
		// After deleting grid item 1, the same tag is found at index 2, so the list has been
		// rebuilt.
		assertEquals("便民信息", tags.getAdapter().getItem(2));
		tags.performItemClick(null, 2, 2);
		assertTrue(choice.isFinishing());
		// Robolectric does not hand the result back by itself, so the choice's code and intent are
		// passed to news. The request is named by an intent for MyLikeChoiceActivity, the screen
		// news started.
		Shadows.shadowOf(news).receiveResult(new Intent(news, MyLikeChoiceActivity.class),
				Shadows.shadowOf(choice).getResultCode(), Shadows.shadowOf(choice).getResultIntent());
		settle();
		assertTrue(texts(news).contains("小区停车新规下月实施"));
		assertFalse(texts(news).contains("望京社区周末义诊"));
	}

	@Test
	public void aTipOffOfTheEstateIsSupportedOnceAndShared() throws Exception {
		Activity tipOff = firstTipOff();
		assertTrue(texts(tipOff).contains("顶一下（2）"));
		click(tipOff, R.id.rlt_01);
		// The first tap raises the count from 2 to 3; the second is refused with a toast, and the
		// count is not read again.
		assertTrue(texts(tipOff).contains("顶一下（3）"));
		click(tipOff, R.id.rlt_01);
		assertEquals("您已经表过态了", toast());
		// shared, its link opens a page made from the tip-off
		click(tipOff, R.id.rlt_03);
		click(tipOff, R.id.btn_weixin);
		List<HashMap<String, Object>> shared = ShareSDK.getSharedContents();
		// The "\\A" delimiter makes Scanner return the whole page as one token; the URL is the
		// last one shared.
		Scanner page = new Scanner(new URL((String) shared.get(shared.size() - 1).get("url")).openStream(), "UTF-8").useDelimiter("\\A");
		String html = page.next();
		page.close();
		assertTrue(html, html.contains("3号楼门口的路灯坏了好几天了"));
	}

	@Test
	public void aTipOffCommentOpenedFromItsRowTakesAReplyFromItsReplyButton() throws Exception {
		Activity tipOff = firstTipOff();
		type(tipOff, R.id.et_name1, "物业说明天来修");
		click(tipOff, R.id.btn_put);
		// The comment posted just above is found by its text, and the tap goes to its rlt_click
		// view, not to the row.
		tapInRow((ListView) tipOff.findViewById(R.id.rlv_info), "物业说明天来修", R.id.rlt_click);
		Activity info = next();
		assertTrue(info instanceof MakeComplaintsInfo);
		assertEquals(View.GONE, info.findViewById(R.id.rlt_shuru).getVisibility());
		click(info, R.id.tv_pinglun);
		// The reply input rlt_shuru stays hidden until tv_pinglun is tapped.
		assertEquals(View.VISIBLE, info.findViewById(R.id.rlt_shuru).getVisibility());
	}

	@Test
	public void aTipOffsPhotoOpensFullScreenAtItsPlace() throws Exception {
		Activity tipOff = firstTipOff();
		GridView photos = (GridView) tipOff.findViewById(R.id.gridcategory);
		// Position 1 is the second photo, so both counters read 2.
		photos.performItemClick(null, 1, 1);
		Activity pager = next();
		assertTrue(pager instanceof ImagePagerOneActivity);
		assertEquals("2", text(pager, R.id.textViewCurLeft));
		assertEquals("2", text(pager, R.id.textViewCurRight));
	}

	@Test
	public void myTipOffsListsMineAndTheChosenOneAndDeletes() throws Exception {
		Activity mine = tap(tap(home(), R.id.llt_mine), R.id.rlt_disclose);
		assertTrue(mine instanceof MineComplaintActivity);
		ListView published = (ListView) mine.findViewById(R.id.refreshlistviewestatecomplaint);
		assertTrue(AppStart.texts(published).contains("3号楼门口的路灯坏了好几天了"));
		assertFalse(AppStart.texts(published).contains("小区里有人乱停车堵住了消防通道"));
		assertTrue(AppStart.texts(mine.findViewById(R.id.refreshlistviewestatecomplaintright)).contains("电影票一张"));

		// Child 1 is a laid-out view; its right part asks for the delete, which the dialog's
		// confirm carries out.
		published.getChildAt(1).findViewById(R.id.layoutRightClick).performClick();
		inDialog(R.id.btn_confirm);
		assertEquals("删除成功", toast());
		assertFalse(AppStart.texts(published).contains("3号楼门口的路灯坏了好几天了"));
	}

	@Test
	public void aPageOfMyChosenTipOffsThatFailsLoadsOnTheRetry() throws Exception {
		Activity centre = tap(home(), R.id.llt_mine);
		// Eleven chosen tip-offs, plus the seed's one, make twelve; the first page holds ten.
		for (int i = 1; i <= 11; i++) {
			Store.get().add("brokes", "ID", chosenTipOff("选中的爆料" + i));
		}
		Activity mine = tap(centre, R.id.rlt_disclose);
		((ViewPager) mine.findViewById(R.id.main_viewpager)).setCurrentItem(1);
		settle();
		ListView chosen = (ListView) mine.findViewById(R.id.refreshlistviewestatecomplaintright);
		assertEquals(10, rows(chosen));
		// a record the server can't read makes its answers fail (HTTP 500) while it is there
		JsonObject unreadable = chosenTipOff("坏记录");
		// A "pics" string where chosenTipOff puts an array is what makes the server answer 500
		// while this record is stored.
		unreadable.addProperty("pics", "broke.png");
		Store.get().add("brokes", "ID", unreadable);
		// the footer comes into view and its page fails; once the server answers again, a tap on
		// the footer brings that page, not the one after it
		chosen.setSelection(chosen.getAdapter().getCount() - 2);
		settle();
		// The bad record is removed before the retry, so the next request can succeed.
		Store.get().list("brokes").remove(unreadable);
		footerRow(chosen).performClick();
		settle();
		// 12 means the failed page (the last 2 records) came on the retry rather than being
		// skipped.
		assertEquals(12, rows(chosen));
		assertTrue(rowTexts(chosen).contains("3号楼门口的路灯坏了好几天了"));
	}

	@Test
	public void carLifeListsTheCarChannel() throws Exception {
		Activity cars = tap(home(), R.id.btn_carlife);
		assertTrue(cars instanceof AutoChannelActivity);
		List<String> texts = texts(cars);
		assertTrue(texts.toString(), texts.contains("车生活"));
		assertTrue(texts.contains("周边洗车优惠"));
		assertFalse(texts.contains("小户型收纳妙招"));
		((ListView) cars.findViewById(R.id.refreshlistviewautochannel)).performItemClick(null, 2, 0);
		Activity page = next();
		assertTrue(page instanceof WebCarCommunityActivity);
		assertTrue(page.getIntent().getStringExtra("url").contains("getCarListitem.html?userId=1"));
		ListView list = (ListView) back().findViewById(R.id.refreshlistviewautochannel);
		// Unwrapping the header adapter gives data rows 0 and 1 directly; the test calls row 0
		// read and row 1 unread and requires their title colours to differ.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		int read = ((TextView) rows.getView(0, null, list).findViewById(R.id.textVieTitle)).getCurrentTextColor();
		int unread = ((TextView) rows.getView(1, null, list).findViewById(R.id.textVieTitle)).getCurrentTextColor();
		assertNotEquals("a read title looks like an unread one", unread, read);
	}

	/** Not started by the app: the category pager HomeNewTabActivity fills (身边事, 爆料), by intent. */
	@Test
	public void theCategoryPagerShowsNewsAndTipOffs() throws Exception {
		Activity inform = pager(home(), new String[][] {{"1001", "身边事"}, {"1002", "爆料"}});
		List<String> texts = texts(inform);
		assertTrue(texts.toString(), texts.contains("望京社区周末义诊"));
		assertTrue(texts.contains("3号楼门口的路灯坏了好几天了"));
	}

	/** The same pager with the car and home channels, and the car-life screen: a link to another site opens as it is, one to the server gets the session. */
	@Test
	public void channelLinksCarryTheSessionOnlyToTheServer() throws Exception {
		Activity home = home();
		// The server link is built from the o2o.server property, so it points at the test server.
		String own = System.getProperty("o2o.server") + "/service/channel/getCarListitem.html?id=2";
		for (String[] c : new String[][] {{"1", "洗车店开业", "http://www.example.com/wash?from=ok"},
				{"2", "家具城开业", "http://www.example.com/sofa"}, {"1", "车友会报名", own}}) {
			addChannel(c[0], c[1], c[2]);
		}
		ListView[] lists = channels(home);
		ListView cars = lists[0];
		ListView homes = lists[1];
		tapRow(cars, "洗车店开业");
		// A link to another site arrives unchanged, its query included.
		assertEquals("http://www.example.com/wash?from=ok", next().getIntent().getStringExtra("url"));
		back();
		tapRow(homes, "家具城开业");
		assertEquals("http://www.example.com/sofa", next().getIntent().getStringExtra("url"));
		back();
		tapRow(cars, "车友会报名");
		String url = next().getIntent().getStringExtra("url");
		// The server link already has a query, so userId, tel and sessionid are added with "&"
		// after it.
		assertTrue(url, url.startsWith(own + "&userId=1&tel=13800000000") && url.contains("&sessionid=" + PublicDataTool.userForm.getSessionid()));
		// The car-life screen must also pass another site's link through unchanged.
		tapRow((ListView) tap(home, R.id.btn_carlife).findViewById(R.id.refreshlistviewautochannel), "洗车店开业");
		assertEquals("http://www.example.com/wash?from=ok", next().getIntent().getStringExtra("url"));
	}

	/** A pull while offline ends, so a pull once back online loads the car and home channels again. */
	@Test
	public void aPullWhileOfflineEndsAndTheNextOneReloads() throws Exception {
		ListView[] lists = channels(home());
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager network = Shadows.shadowOf(manager);
		NetworkInfo online = manager.getActiveNetworkInfo();
		// A null active network makes the app see no connection; each offline pull must end its
		// refresh, or the online pull below could not start one.
		network.setActiveNetworkInfo(null);
		for (ListView list : lists) {
			drag(list, 100, 700);
			settle();
		}
		network.setActiveNetworkInfo(online);
		addChannel("1", "新车试驾会", "");
		addChannel("2", "旧家具回收", "");
		// The records are added before the second pulls, so only a reload can show them.
		for (ListView list : lists) {
			drag(list, 100, 700);
			settle();
		}
		assertTrue(rowTexts(lists[0]).toString(), rowTexts(lists[0]).contains("新车试驾会"));
		assertTrue(rowTexts(lists[1]).toString(), rowTexts(lists[1]).contains("旧家具回收"));
	}

	/** Pulling the car and home channels and leaving before they answer: the answers find no screen, and home stays. */
	@Test
	public void leavingTheChannelsBeforeTheirPullAnswersKeepsTheAppRunning() throws Exception {
		for (ListView list : channels(home())) {
			// There is no settle between the drags, so both pulls are still waiting when back()
			// leaves the pager.
			drag(list, 100, 700);
		}
		assertTrue(back() instanceof HomeNewActivity);
	}

	/** Opens the category pager with the car and home channels; their lists, car first. */
	private static ListView[] channels(Activity home) throws Exception {
		ListView[] lists = new ListView[2];
		FragmentActivity pager = (FragmentActivity) pager(home, new String[][] {{"1003", "车生活"}, {"1004", "家生活"}});
		for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
			// A NewCarLifeFragment goes to slot 0 and any other fragment to slot 1, so a third
			// fragment would overwrite the home list.
			lists[f instanceof NewCarLifeFragment ? 0 : 1] = (ListView) f.getView().findViewById(R.id.refreshlistviewautochannel);
		}
		return lists;
	}

	/** Opens the category pager that HomeNewTabActivity fills, with the given tags (id, title). */
	private static Activity pager(Activity home, String[][] tagIdsAndTitles) throws Exception {
		ArrayList<TagsCategoryBean> tags = new ArrayList<TagsCategoryBean>();
		for (String[] t : tagIdsAndTitles) {
			TagsCategoryBean tag = new TagsCategoryBean();
			tag.setTagId(t[0]);
			tag.setTitle(t[1]);
			tags.add(tag);
		}
		// The tags go in through the Session, not the intent, and must be set before the start.
		Session.get(home).setTagsCategoryBeans(tags);
		home.startActivity(new Intent(home, InformFragmentActivity.class));
		return next();
	}

	/** A car (kind 1) or home (kind 2) channel item, on the server. */
	private static void addChannel(String kind, String title, String url) {
		JsonObject item = new JsonObject();
		item.addProperty("kind", kind);
		item.addProperty("title", title);
		// Every test item gets type "0"; only kind, title and url vary.
		item.addProperty("type", "0");
		item.addProperty("url", url);
		Store.get().add("channel", "id", item);
	}

	/** A tip-off of the seed user's, chosen by the editors. */
	private static JsonObject chosenTipOff(String content) {
		JsonObject b = new JsonObject();
		b.addProperty("publisherId", "1");
		b.addProperty("content", content);
		b.addProperty("estateId", "1");
		b.addProperty("time", "2016-05-23 08:00");
		// "pics" is an empty array here; the unreadable record overwrites it with a string.
		b.add("pics", new JsonArray());
		b.addProperty("selTime", "2016-05-24 09:00");
		return b;
	}

	/** The list's own rows, header and footer left out. */
	private static int rows(ListView list) {
		// This cast holds only while the list wraps its adapter for the header and footer.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The load-more footer's row, which takes the tap. */
	private static View footerRow(ListView list) {
		View footer = list.getChildAt(list.getChildCount() - 1);
		// The footer is the last laid-out child, and its first child is the view that takes the
		// tap.
		return ((ViewGroup) footer).getChildAt(0);
	}

	/** The tip-offs tab of the news screen, then the older of the estate's two tip-offs (it has two photos). */
	private static Activity firstTipOff() throws Exception {
		Activity news = tap(home(), R.id.llt_xinxianshi);
		((ViewPager) news.findViewById(R.id.main_viewpager)).setCurrentItem(1);
		settle();
		List<String> texts = texts(news);
		assertTrue(texts.toString(), texts.contains("3号楼门口的路灯坏了好几天了"));
		assertFalse(texts.contains("阳光小区的健身器材坏了"));
		((ListView) news.findViewById(R.id.refreshlistviewestatecomplaint)).performItemClick(null, 2, 0);
		Activity tipOff = next();
		assertTrue(tipOff instanceof MakeComplaintsItemActivity);
		return tipOff;
	}
}
