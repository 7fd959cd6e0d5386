/*
 * Exercises the community screens one by one: most tests open a screen with its intent extras, tap
 * and type as a user would, then check list rows, toasts, WebView URLs or records in the server
 * Store. Some tests first change the Store to reach a state the seed data lacks, for example by
 * adding another user's comment or more articles, or by ending the session. The repair-thread
 * tests share repairThread, which seeds a request with eleven answers and opens its screen, and
 * reply, which sends text and waits for the upload's toast.
 */
package com.o2o.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.o2o.app.BQApplication;
import com.o2o.app.R;
import com.o2o.app.Screens;
import com.o2o.app.utils.ManagerUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.server.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

/** Older news, activity pages and sign-up, youth-club activities, the estate map, health articles, the old help page, the yellow pages. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPagesTest extends Screens {

	/**
	 * Returns the last URL that the screen's WebView with the given id was asked to load, as
	 * Robolectric's shadow recorded it.
	 */
	private static String loaded(Activity screen, int webView) {
		return shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
	}

	@Test
	public void newsListFiltersByTagAndANewsPageTakesAComment() throws Exception {
		Activity news = open(NewsFreshActivity.class);
		AdapterView<?> list = (AdapterView<?>) news.findViewById(R.id.refreshlistviewnewsfresh);
		// Before any tag is chosen, only some of the seed news is listed.
		assertTrue(rowTexts(list).containsAll(Arrays.asList("望京社区周末义诊", "小区停车新规下月实施")));
		assertFalse(rowTexts(list).contains("中关村社区图书角开放"));
		// Choosing the tag row narrows the same list and drops the first seed item.
		tapRow((AdapterView<?>) news.findViewById(R.id.horizontalScrollViewTitle), "便民信息");
		assertFalse(rowTexts(list).contains("望京社区周末义诊"));
		// A comment by user 2 on news 2 is stored before the page opens, so it is listed with a
		// reply button beside the user's own comments.
		com.google.gson.JsonObject other = new com.google.gson.JsonObject();
		other.addProperty("target", "news");
		other.addProperty("targetId", "2");
		other.addProperty("userId", "2");
		other.addProperty("content", "下月几号？");
		Store.get().add("newsComments", "commentId", other);
		tapRow(list, "小区停车新规下月实施");
		Activity item = next();
		assertTrue(item instanceof NewItemActivity);
		assertTrue(loaded(item, R.id.wbView222).contains("getJournalismDetailsById.html"));
		click(item, R.id.rlt_pinglun);
		// The input gets focus, as a user's tap would give it, before the send button is pressed.
		shadowOf(item).setCurrentFocus(item.findViewById(R.id.et_name1));
		click(item, R.id.btn_put);
		assertEquals("请输入评论内容", toast());
		type(item, R.id.et_name1, "车位怎么登记？");
		click(item, R.id.btn_put);
		ListView comments = (ListView) item.findViewById(R.id.rlv_dialogue);
		assertTrue(rowTexts(comments).contains("车位怎么登记？"));
		// Replying goes through the reply button in that other user's row, and the new row shows
		// the reply addressed to that user.
		tapInRow(comments, "下月几号？", R.id.btn_huifu);
		type(item, R.id.et_name1, "一号");
		click(item, R.id.btn_put);
		assertEquals("回复成功", toast());
		assertTrue(rowTexts(comments).contains("回复记者小李:一号"));
	}

	@Test
	public void activityPageSharesAndOpensTheSignUpThatWantsACover() throws Exception {
		Activity page = open(WebCarCommunityActivity.class, "name", "信息详情", "id", "1", "type", "1",
				"url", com.o2o.app.constant.Constant.getActivitiesDetailsById + "?ID=1");
		assertEquals("信息详情", text(page, R.id.tv_title));
		assertTrue(loaded(page, R.id.wbView).endsWith("getActivitiesDetailsById.html?ID=1"));
		// On this screen, btn_publish reveals the share panel.
		click(page, R.id.btn_publish);
		assertEquals(View.VISIBLE, page.findViewById(R.id.llt_fenxiang).getVisibility());
		// CapturePhoto is invoked by reflection on the Java bridge that the page's script sees as
		// MyBrowserAPI, just as the script would call it, and the call opens the sign-up.
		Object bridge = shadowOf((WebView) page.findViewById(R.id.wbView)).getJavascriptInterface("MyBrowserAPI");
		bridge.getClass().getMethod("CapturePhoto", String.class).invoke(bridge, "");
		Activity signUp = next();
		assertTrue(signUp instanceof H5PutPicNewActivity);
		assertTrue(text(signUp, R.id.tv_des).startsWith("请上传社区跑步活动的报名照片"));
		assertEquals("《跑步活动报名须知》", text(signUp, R.id.tv_agreement));
		// Sending with no picture is refused until a cover is chosen.
		click(signUp, R.id.btn_fpass);
		assertEquals("请添加图片封面", toast());
		// a photo from the camera screen, captioned and made the cover, then sent
		File photo = new File(signUp.getCacheDir(), "run.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		// A small real JPEG of 60 by 40 pixels, so the upload has an image that can be decoded.
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		click(signUp, R.id.imageaddpicnumber);
		click(signUp, R.id.lly_pic);
		((BQApplication) signUp.getApplication()).setBitmapPaths(new ArrayList<String>(Arrays.asList(photo.getPath())));
		// The chosen photo is handed over through BQApplication's bitmap paths, then RESULT_OK is
		// delivered for the activity the screen started for a result.
		shadowOf(signUp).receiveResult(shadowOf(signUp).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		settle();
		click(((ViewGroup) signUp.findViewById(R.id.lly_all_content01)).getChildAt(0).findViewById(-3)); // its caption
		type(popup().findViewById(R.id.et_name1), "起点合影");
		click(popup().findViewById(R.id.btn_publish));
		click(((ViewGroup) signUp.findViewById(R.id.lly_all_content01)).getChildAt(0).findViewById(R.id.cb_ding));
		click(signUp, R.id.parking_info);
		click(signUp, R.id.btn_fpass);
		inDialog(R.id.btn_confirm);
		untilToast("报名申请已提交");
		// The caption reaches the server as the brief of the first picture of the first
		// registration.
		com.google.gson.JsonObject pic = Store.get().list("actRegistrations").get(0).getAsJsonArray("pics").get(0).getAsJsonObject();
		assertEquals("起点合影", Store.str(pic, "brief"));
	}

	/** The older sign-up screen, which nothing in the app starts: by intent. */
	@Test
	public void theOlderSignUpLetsGoOfItsUploadReceiverWhenLeft() throws Exception {
		Activity signUp = open(H5PutPicActivity.class, "ID", "1");
		click(signUp, R.id.btn_back);
		back();
		// The screen registered a receiver for h5_put_pic; after leaving it, no receiver for that
		// action is left.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("h5_put_pic")));
	}

	@Test
	public void activityPageKeepsTheServersLinksAndOpensOthersInTheBrowser() throws Exception {
		Activity page = open(WebCarCommunityActivity.class, "name", "信息详情", "id", "1", "type", "1",
				"url", com.o2o.app.constant.Constant.getActivitiesDetailsById + "?ID=1");
		WebView web = (WebView) page.findViewById(R.id.wbView);
		// Calling the WebViewClient directly does what a link tapped in the page would do; a link
		// to the server opens inside the WebView.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, com.o2o.app.constant.Constant.getActivitiesDetailsById + "?ID=2");
		assertTrue(loaded(page, R.id.wbView).endsWith("getActivitiesDetailsById.html?ID=2"));
		// A link off the server stays out of the WebView, which keeps its last page, and is handed
		// to a browser as ACTION_VIEW.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/news.html");
		assertTrue(loaded(page, R.id.wbView).endsWith("getActivitiesDetailsById.html?ID=2"));
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example.com/news.html", browser.getDataString());
	}

	@Test
	public void youthClubListsItsActivitiesAndOpensOne() throws Exception {
		// Type 2 lists only the club's running activity, not the other seed activity.
		Activity club = open(CommunityExerciseActivity.class, "name", "附近青年汇活动", "type", "2");
		AdapterView<?> list = (AdapterView<?>) club.findViewById(R.id.rlv_comment);
		assertTrue(rowTexts(list).contains("社区跑步活动进行中，截止时间："));
		assertFalse(rowTexts(list).contains("超市周末特价进行中，截止时间："));
		tapRow(list, "社区跑步活动进行中，截止时间：");
		Activity page = next();
		assertTrue(page instanceof WebCommunityActivity);
		// The detail URL carries userId=1 ahead of its other parameters.
		assertTrue(loaded(page, R.id.wbView).contains("getActivitiesDetailsById.html?userId=1&"));
		assertEquals("信息详情", text(page, R.id.tv_title));
	}

	@Test
	public void estateMapLoadsOnceTheUserAllowsItOffWifi() throws Exception {
		Activity map = open(CommunityMapActivity.class);
		// Off Wi-Fi the map asks first; clicking the positive button of the showing AlertDialog
		// whose texts include 提示 gives the user's consent.
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && allTexts(d.getWindow().getDecorView()).contains("提示")) {
				((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			}
		}
		settle();
		android.widget.ImageView image = (android.widget.ImageView) map.findViewById(R.id.home_address_img);
		// Width of the placeholder drawable; the image counts as loaded once the view shows a
		// drawable of another width.
		int stub = map.getResources().getDrawable(R.drawable.thtp).getIntrinsicWidth();
		// Up to 100 rounds of 100 ms, about 10 seconds of real time, settling the main looper
		// between sleeps.
		for (int i = 0; i < 100 && image.getDrawable().getIntrinsicWidth() == stub; i++) {
			Thread.sleep(100); // the image loader waits two seconds before it fetches, in real time
			settle();
		}
		assertTrue(image.getDrawable().getIntrinsicWidth() != stub);
		// The map screen's publish button leads to ExpressServiceComplain.
		click(map, R.id.btn_publish);
		assertTrue(next() instanceof com.o2o.app.expressService.ExpressServiceComplain);
	}

	@Test
	public void healthArticleTakesACommentAndOneLike() throws Exception {
		Activity diet = open(ServiewHealthydietActivity.class);
		tapRow((AdapterView<?>) diet.findViewById(R.id.rlv_comment), "夏季饮食宜清淡");
		Activity article = next();
		assertTrue(article instanceof JkysItemActivity);
		// The first like raises the count to 1; a second like from the same user is refused with a
		// toast.
		click(article, R.id.rlt_zam);
		assertEquals("1", text(article, R.id.tv_num));
		click(article, R.id.rlt_zam);
		assertEquals("您已经支持过了", toast());
		Activity send = tap(article, R.id.rlt_pinglun);
		shadowOf(send).setCurrentFocus(send.findViewById(R.id.et_name1));
		type(send, R.id.et_name1, "少油少盐");
		click(send, R.id.btn_publish);
		assertEquals("评论成功", toast());
		// Back returns to the same article instance, whose comment list must already hold the new
		// comment.
		assertTrue(back() == article);
		assertTrue(rowTexts((ListView) article.findViewById(R.id.rlv_dialogue)).contains("少油少盐"));
	}

	@Test
	public void helpPostShowsItsCommentsAndTakesOne() throws Exception {
		Activity help = open(ServiceHelpItemActivity.class, "ID", "1", "type", "1");
		ListView list = (ListView) help.findViewById(R.id.rlv_help);
		// The seed post is listed along with its existing reply.
		assertTrue(rowTexts(list).contains("谁家有梯子借用一下？"));
		assertTrue(rowTexts(list).toString().contains("我家有，来2号楼拿"));
		click(help, R.id.btn_fasong);
		assertEquals("请输入回复内容", toast());
		shadowOf(help).setCurrentFocus(help.findViewById(R.id.et_01));
		type(help, R.id.et_01, "借到了，谢谢");
		click(help, R.id.btn_fasong);
		assertTrue(rowTexts(list).toString().contains("借到了，谢谢"));
	}

	/** 25 health articles, 10 a page: a load-more the server refuses is retried from its footer on the same page. */
	@Test
	public void aRefusedLoadMoreRetriesTheSamePage() throws Exception {
		home();
		// With i running from 2 to 25, the loop adds 24 articles, which make 25 together with the
		// seed's one.
		for (int i = 2; i <= 25; i++) {
			com.google.gson.JsonObject a = new com.google.gson.JsonObject();
			a.addProperty("title", "养生文章" + i);
			Store.get().add("chinmedichenacare", "ID", a);
		}
		Activity zyys = start(ServiewZyYsActivity.class);
		ListView list = (ListView) zyys.findViewById(R.id.rlv_comment);
		// The load-more footer is the first child of the view for the adapter's last row.
		View footer = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		Store.get().endSession(PublicDataTool.userForm.getSessionid()); // the session runs out
		click(footer);
		// The refused load only shows the expiry toast; the retry below must still fetch the page
		// it failed on.
		assertEquals("登录已过期，请重新登录", toast());
		PublicDataTool.userForm.setSessionid(Store.get().newSession("1")); // and the user logs in again
		click(footer);
		// The retry brings in the next page; rowTexts is passed as the assert's message to show
		// what was listed if the check fails.
		assertTrue(rowTexts(list).toString(), rowTexts(list).contains("养生文章15"));
	}

	@Test
	public void myCommentsListShowsOnlyMine() throws Exception {
		Activity article = open(ZyysItemActivity.class, "id", "1", "type", "2", "title", "中医坐堂义诊：调理脾胃",
				"url", com.o2o.app.constant.Constant.chinmedichenacareDetails + "?ID=1");
		ListView comments = (ListView) article.findViewById(R.id.rlv_dialogue);
		// The seed comment by another user is not shown in this list.
		assertFalse(rowTexts(comments).contains("每周三几点开始？"));
		Activity send = tap(article, R.id.rlt_pinglun);
		shadowOf(send).setCurrentFocus(send.findViewById(R.id.et_name1));
		type(send, R.id.et_name1, "我想预约");
		click(send, R.id.btn_publish);
		// Back returns to the same article, which now lists the user's comment but still not the
		// other user's.
		assertTrue(back() == article);
		assertTrue(rowTexts(comments).contains("我想预约"));
		assertFalse(rowTexts(comments).contains("每周三几点开始？"));
	}

	@Test
	@Config(qualifiers = "w411dp-h891dp-xxhdpi") // wider than 720 pixels: the regular rows
	public void yellowPagesExpandAGroupAndDialAnEntryOnAWideScreen() throws Exception {
		Activity pages = open(YellowPagesActivity.class, "forhome", "forhome");
		AdapterView<?> list = (AdapterView<?>) pages.findViewById(R.id.elv_communityhotline);
		tapRow(list, "社区热线");
		tapInRow(list, "望京物业", R.id.btn_phone);
		// Confirming the dial dialog with its positive button starts a tel: URI holding the
		// entry's number.
		answer(android.content.DialogInterface.BUTTON_POSITIVE);
		assertEquals("tel:010-64709999", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}

	@Test
	public void newspaperOpenedForHomeGoesHomeByItsButton() throws Exception {
		Activity paper = open(NewspaperActivity.class, "forhome", "forhome");
		// The forhome extra is what makes btn_home visible.
		assertEquals(View.VISIBLE, paper.findViewById(R.id.btn_home).getVisibility());
		assertTrue(tap(paper, R.id.btn_home) instanceof HomeNewActivity);
		assertTrue(paper.isFinishing());
	}

	@Test
	public void dailySignInCountsOncePerDay() throws Exception {
		Activity sign = open(ActivityDailySign.class, "id", "1");
		// On the first open, llt_01 shows with a count of 1.
		assertEquals(View.VISIBLE, sign.findViewById(R.id.llt_01).getVisibility());
		assertEquals("1", text(sign, R.id.tv_des_01));
		click(sign, R.id.btn_sure);
		// Opening the screen again shows llt_04 instead of llt_01, so the second visit is not
		// counted again.
		sign = start(ActivityDailySign.class, "id", "1");
		assertEquals(View.VISIBLE, sign.findViewById(R.id.llt_04).getVisibility());
		assertEquals(View.GONE, sign.findViewById(R.id.llt_01).getVisibility());
	}

	@Test
	public void pinningTheScanServiceShowsItAmongThePins() throws Exception {
		Activity services = open(CommunityServiceActivity.class);
		ManagerUtil util = ManagerUtil.getManagerUtil(services);
		// btn_publish switches the screen into editing, and pressing it again saves the two
		// services checked in between.
		click(services, R.id.btn_publish);
		click(services, R.id.cb_edit06);
		click(services, R.id.cb_edit07);
		click(services, R.id.btn_publish);
		// The three pin slots show, in order, the texts of the beans that ManagerUtil holds under
		// ids 1003, 1004 and 1008.
		assertEquals(Arrays.asList(util.getBeanById(1003).getText(), util.getBeanById(1004).getText(), util.getBeanById(1008).getText()),
				Arrays.asList(text(services, R.id.tv_01), text(services, R.id.tv_02), text(services, R.id.tv_03)));
	}

	/** A repair request of mine with eleven answers from the property, open by intent as nothing in the app starts it. */
	private static Activity repairThread() throws Exception {
		home();
		com.google.gson.JsonObject repair = new com.google.gson.JsonObject();
		repair.addProperty("userId", "1");
		repair.addProperty("content", "厨房水管漏水");
		repair.addProperty("time", "2016-06-01 10:00");
		com.google.gson.JsonArray answers = new com.google.gson.JsonArray();
		for (int i = 1; i <= 11; i++) {
			com.google.gson.JsonObject answer = new com.google.gson.JsonObject();
			answer.addProperty("role", "1");
			answer.addProperty("type", "1");
			answer.addProperty("name", "望京物业");
			answer.addProperty("avatar", "");
			answer.addProperty("content", "第" + i + "条");
			answers.add(answer);
		}
		repair.add("detail", answers);
		// Store.add returns the stored record with its new ID, and the screen is opened with that
		// ID.
		String id = Store.str(Store.get().add("repairs", "ID", repair), "ID");
		return start(WuyeRepairDetailsActivity.class, "ID", id, "name", "报修详情");
	}

	/** Types a reply into the thread, sends it and waits for the upload's answer. */
	private static void reply(Activity thread, String text, String answer) throws Exception {
		// rlt_01 is tapped first, as a user would before typing into et_01.
		click(thread, R.id.rlt_01);
		type(thread, R.id.et_01, text);
		click(thread, R.id.btn_fasong);
		untilToast(answer);
	}

	@Test
	public void aRepairThreadReadToItsEndKeepsItsFirstAnswersAfterAReply() throws Exception {
		Activity thread = repairThread();
		ListView list = (ListView) thread.findViewById(R.id.rlv_dialogue);
		// Selecting the second-to-last item, the end of the rows loaded so far, makes the screen
		// fetch the next page, which holds the eleventh answer.
		list.setSelection(list.getAdapter().getCount() - 2); // scrolled to the end: the second page loads
		untilRow(thread, R.id.rlv_dialogue, "第11条");
		reply(thread, "什么时候来修", "发送成功");
		// After the reply the list is reloaded from its start and still holds the first answers.
		untilRow(thread, R.id.rlv_dialogue, "第1条");
		list.setSelection(list.getAdapter().getCount() - 2);
		// Scrolling to the end again loads on until the reply itself shows.
		untilRow(thread, R.id.rlv_dialogue, "什么时候来修");
	}

	@Test
	public void theRepairThreadLetsGoOfItsUploadReceiverWhenLeft() throws Exception {
		Activity thread = repairThread();
		click(thread, R.id.btn_back);
		back();
		// The screen registered a receiver for dis_voice; after leaving it, no receiver for that
		// action is left.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("dis_voice")));
	}

	@Test
	public void aRepairThreadStaysShownWhenAReplyFails() throws Exception {
		Activity thread = repairThread();
		// Clearing the repairs list removes the request, so the server refuses the reply.
		Store.get().list("repairs").clear(); // the request is gone from the server meanwhile
		reply(thread, "什么时候来修", "发送失败");
		assertTrue(rowTexts((ListView) thread.findViewById(R.id.rlv_dialogue)).contains("第1条"));
	}

	@Test
	public void aTooShortPressOfTheRecordButtonStopsTheRecorder() throws Exception {
		Activity thread = repairThread();
		View record = thread.findViewById(R.id.btn_01);
		// Down and up share the same event time, which makes a press of zero length.
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The recorder is read from the screen's mRecorder field between the two events.
		MediaRecorder recorder = ReflectionHelpers.getField(thread, "mRecorder");
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(View.VISIBLE, thread.findViewById(R.id.voice_rcd_hint_tooshort).getVisibility());
		// A press that is too short shows its hint and leaves the recorder released.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
	}
}
