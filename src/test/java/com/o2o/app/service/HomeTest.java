/*
 * Checks the home screen and the screens it leads to against the local server's seed data: the
 * launch ad, the weather, the mall page, switching estate and the number-plate reminder. The date
 * tests move the JVM's default zone a day away from GMT+8 with dayOffTheAppsZone, and zoneBack
 * restores the zone saved in JVM_ZONE after every test. The last two tests hold the Store's
 * monitor while leaving the reminder screen, so the screen's request is answered only after it has
 * been closed.
 */
package com.o2o.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ToggleButton;

import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Scanner;
import java.util.TimeZone;

import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.Screens;
import com.o2o.app.utils.DateUtils;
import com.o2o.app.views.HorizontalListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The launch ad, the home screen, switching estate, the weather, the number-plate reminder. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends Screens {

	/**
	 * Captured when the class loads, before any test changes the default zone, so zoneBack can
	 * restore it.
	 */
	private static final TimeZone JVM_ZONE = TimeZone.getDefault();

	/** Puts the JVM a whole day off the app's GMT+8, so a server date in the JVM's zone is always wrong. */
	private static void dayOffTheAppsZone() {
		// GMT-16 is exactly 24 hours behind GMT+8: at 10:00 on a given day in GMT+8, it reads
		// 10:00 on the day before.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT-16:00"));
	}

	@After
	public void zoneBack() {
		TimeZone.setDefault(JVM_ZONE);
	}

	/** The ad SDK stand-ins answer no ad, so the splash never opens it: by intent, with an image as the splash hands one. */
	@Test
	public void theLaunchAdFillsTheScreenAndSkipsToHome() throws Exception {
		// The image URL is built on the o2o.server system property, which holds the base of the
		// local server.
		Activity ad = open(AdvertiseMentImageActivity.class, "adverimageurl", System.getProperty("o2o.server") + "/img/ad.png");
		// Waits until the skip text shows before the layout is measured.
		until(ad, "跳过");
		View screen = ad.findViewById(android.R.id.content);
		View image = ad.findViewById(R.id.adverImage);
		// The image matches the content view in both width and height.
		assertEquals(screen.getWidth(), image.getWidth());
		assertEquals(screen.getHeight(), image.getHeight());
		assertTrue(tap(ad, R.id.buttonBreak) instanceof HomeNewActivity);
	}

	@Test
	public void homeShowsTheServersWeatherHeadlinesAndPreviews() throws Exception {
		// The home list's header is located by its weather view; it holds the weather, the
		// headline and two previews.
		View head = header((ListView) home().findViewById(R.id.rlv_new_home), R.id.tv_tianqi);
		assertEquals("26℃", text(head.findViewById(R.id.tv_tianqi)));
		assertEquals("小区停车新规下月实施", text(head.findViewById(R.id.tv_toutiao_01)));
		assertTrue(allTexts(head.findViewById(R.id.lly_all_content01)).contains("双开门冰箱低价转让"));
		assertTrue(allTexts(head.findViewById(R.id.lly_all_content02)).contains("谁家有梯子借用一下？"));
	}

	@Test
	public void theMallButtonOpensThePageOfTheEstatesShops() throws Exception {
		Activity web = fromHome(R.id.btn_19);
		assertTrue(web instanceof WebViewActivity);
		// The \\A delimiter makes next() return the whole stream as one token, so the page is read
		// whole from the server.
		Scanner page = new Scanner(new URL(web.getIntent().getStringExtra("url")).openStream(), "UTF-8").useDelimiter("\\A");
		String html = page.next();
		page.close();
		// The page lists one seed shop but not the other; the HTML is the assert's message if the
		// check fails.
		assertTrue(html, html.contains("望京便利店") && !html.contains("阳光水果店"));
	}

	@Test
	public void switchingEstateReopensHomeOnIt() throws Exception {
		Activity estates = tap(home(), R.id.tv_title);
		assertTrue(estates instanceof NewEtateManageActivity);
		// Picking another estate opens a new home screen whose title names that estate.
		tapRow((ListView) estates.findViewById(R.id.user_center_s_z_lv), "花家地小区");
		Activity home = next();
		assertEquals("花家地小区", text(home, R.id.tv_title));
	}

	@Test
	public void weatherShowsTheForecastAndItsPushTurnsOff() throws Exception {
		dayOffTheAppsZone();
		Activity weather = fromHome(R.id.llt_tianqi);
		assertTrue(weather instanceof ServiceWeatherActivity);
		// Today's date in GMT+8; with the JVM a day off, only a date computed in the app's zone
		// matches it.
		LocalDate today = LocalDate.now(ZoneId.of("GMT+8"));
		assertTrue(text(weather, R.id.tv_data).startsWith(today.getMonthValue() + "月" + today.getDayOfMonth() + "日 "));
		assertEquals("26℃", text(weather, R.id.tv_temperature));
		assertEquals("明天", text(weather, R.id.tv_w02));
		// Turning the weather push off is confirmed with a toast and leaves the toggle unchecked.
		click(weather, R.id.tb_setting);
		assertEquals("设置成功", toast());
		assertFalse(((ToggleButton) weather.findViewById(R.id.tb_setting)).isChecked());
	}

	@Test
	public void aThreeDayForecastShowsItsThreeDays() throws Exception {
		Activity home = home();
		for (com.google.gson.JsonObject w : com.o2o.server.Store.get().list("weather")) {
			// Index 3 is removed from every weather record's forecast, so the fourth day is gone.
			w.getAsJsonArray("forecast").remove(3); // the weather service has three days to give
		}
		Activity weather = fromHome(home, R.id.llt_tianqi);
		assertTrue(weather instanceof ServiceWeatherActivity);
		assertEquals("15~22℃", text(weather, R.id.tv_t03));
		// The fourth slot stays empty.
		assertEquals("", text(weather, R.id.tv_t04));
	}

	@Test
	public void plateReminderAddsATailNumberAndRefusesALetter() throws Exception {
		dayOffTheAppsZone();
		Activity limit = fromHome(R.id.btn_12);
		// indexOf gives 0 for 一 up to 4 for 五 and -1 for any other day, so weekday is 1 to 5 on
		// weekdays and 0 at weekends; on a Wednesday it is 3.
		int weekday = "一二三四五".indexOf(DateUtils.StringDataToday()) + 1; // the seed restricts tail N (and N+5) on weekday N, none at weekends
		// At weekends texttodaycontrols shows the no-restriction text; on weekday N,
		// textnumberleft shows N.
		assertEquals(weekday == 0 ? "不限行" : "" + weekday, text(limit, weekday == 0 ? R.id.texttodaycontrols : R.id.textnumberleft));
		click(limit, R.id.imageaddtailnumber);
		// Picking 5 on the keypad popup adds it as the first tail number.
		tapRow((GridView) popup().findViewById(R.id.popugridview), "5");
		assertEquals("添加成功", toast());
		HorizontalListView numbers = (HorizontalListView) limit.findViewById(R.id.horizontalScrollViewLimit);
		assertEquals("5", text(numbers.getAdapter().getView(0, null, numbers).findViewById(R.id.textnumberhoritem)));
		numbers.performItemClick(numbers.getAdapter().getView(1, null, numbers), 1, 1); // the empty cell after the 5
		settle();
		// The letter key on the same keypad is refused with the digits-only toast.
		tapRow((GridView) popup().findViewById(R.id.popugridview), "字母");
		assertEquals("尾号只能是0-9的一位数字", toast());
		// Two cells remain, the 5 and the empty cell after it, so the letter was not added.
		assertEquals(2, numbers.getAdapter().getCount());
	}

	@Test
	public void plateReminderWhoseLoadFailedAddsATailNumberAfterLoggingInAgain() throws Exception {
		Activity home = home();
		AppStart.startServer(); // the server forgets the session: the reminder's load answers 405
		Activity limit = fromHome(home, R.id.btn_12);
		// Dismissing the load-failure dialog leads to the login screen.
		inDialog(R.id.btn_iknown);
		AppStart.logIn(next(), AppStart.SEED_PHONE, AppStart.SEED_PASSWORD);
		// The screen shown after logging in is passed over; back then returns to the reminder that
		// was already open.
		next();
		assertTrue(back() == limit);
		click(limit, R.id.imageaddtailnumber);
		tapRow((GridView) popup().findViewById(R.id.popugridview), "5");
		assertEquals("添加成功", toast());
		HorizontalListView numbers = (HorizontalListView) limit.findViewById(R.id.horizontalScrollViewLimit);
		assertEquals("5", text(numbers.getAdapter().getView(0, null, numbers).findViewById(R.id.textnumberhoritem)));
	}

	@Test
	public void plateReminderLeftBeforeItsAnswerComesTakesTheAnswer() throws Exception {
		home();
		ActivityController<LimitLineRemind> limit;
		synchronized (com.o2o.server.Store.get()) { // the server answers once the user has left
			// setup creates, starts and resumes the screen, whose load request then waits on the
			// held Store; finish and destroy run before the monitor is released.
			limit = Robolectric.buildActivity(LimitLineRemind.class).setup();
			limit.get().finish();
			limit.pause().stop().destroy();
		}
		// Settling lets the late answer reach the destroyed screen.
		settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // its waiting dialog closed on the answer
	}

	@Test
	public void plateReminderLeftBeforeAnEditIsAnsweredTakesTheAnswer() throws Exception {
		Activity home = home();
		Activity limit = fromHome(home, R.id.btn_12);
		click(limit, R.id.imageaddtailnumber);
		tapRow((GridView) popup().findViewById(R.id.popugridview), "5");
		for (int key : new int[] {5, 11}) { // the 5 becomes a 6, then the 6 is deleted
			HorizontalListView numbers = (HorizontalListView) limit.findViewById(R.id.horizontalScrollViewLimit);
			// Tapping the first number opens the keypad to edit it.
			numbers.performItemClick(numbers.getAdapter().getView(0, null, numbers), 0, 0);
			settle();
			GridView keys = (GridView) popup().findViewById(R.id.popugridview);
			synchronized (com.o2o.server.Store.get()) { // the server answers once the user has left
				// Presses the key at position 5, then at position 11 on the second round, and
				// leaves the screen before the server can answer.
				keys.performItemClick(keys.getAdapter().getView(key, null, keys), key, key);
				limit.finish();
				AppStart.back();
			}
			settle();
			// The late answer still shows its toast after the screen is gone.
			assertEquals(key == 5 ? "修改成功" : "删除成功", toast());
			// The reminder is reopened from home for the next round.
			limit = fromHome(home, R.id.btn_12);
		}
	}
}
