/*
 * Walks the neighbourhood screens reached from home: the category lists and details, bus stops and
 * lines, the subway map, youth centres and the bank map. Each is checked against the places near
 * the user's estate. category is the entry most tests share. tapMarker finds a marker by tapping
 * the map on a grid until the title shows, and drawsALine renders the map into a bitmap and looks
 * for a line's pixels.
 */
package com.o2o.app.zoneAround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.o2o.app.AppStart;
import com.o2o.app.R;
import com.o2o.app.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The neighbourhood around the user's estate. */
@RunWith(RobolectricTestRunner.class)
public class ZoneTest extends Screens {

	/** The category list from home, then the category's screen. */
	private static Activity category(String name) throws Exception {
		// Fails at once if the home button does not open the category list. The category is then
		// opened by tapping the rlt_item inside the row that holds its name.
		Activity types = fromHome(R.id.btn_06);
		assertTrue(types instanceof ZoneTypeExpanListActivity);
		tapInRow((AdapterView<?>) types.findViewById(R.id.expandablelistview), name, R.id.rlt_item);
		return next();
	}

	@Test
	public void policeStationsComeFromTheServerWithTheirDetails() throws Exception {
		Activity police = category("警务服务");
		assertTrue(police instanceof ZoneTypeValueActivity);
		String shown = shown(police);
		// Only the station near the estate is listed, and the far one must be absent.
		assertTrue(shown, shown.contains("望京派出所, 朝阳区望京西路"));
		assertTrue(shown, !shown.contains("中关村派出所"));
		tapRow((AdapterView<?>) police.findViewById(R.id.zone_around_list), "望京派出所");
		Activity detail = next();
		assertTrue(detail instanceof ZoneDetailNomalActivity);
		assertEquals("望京派出所", text(detail, R.id.zone_around_pop_name_tv));
		assertTrue(shown(detail).contains("电话, 010-64701110, 营业时间, 周一至周日全天"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void busStopsNearbyShowTheirLines() throws Exception {
		// Native graphics mode makes the map draw real pixels, which drawsALine needs in order to
		// find a line.
		Activity bus = category("附近公交");
		String shown = shown(bus);
		assertTrue(shown, shown.contains("望京花园东门") && shown.contains("望京西园") && !shown.contains("天安门"));
		tapRow((AdapterView<?>) bus.findViewById(R.id.zone_around_list), "望京花园东门");
		Activity stop = next();
		assertTrue(stop instanceof ZoneDetailBusActivity);
		assertTrue(shown(stop).contains("公交线路, 421路, 471路"));
		tapRow((AdapterView<?>) stop.findViewById(R.id.listviewbus), "421路");
		Activity line = next();
		assertTrue(line instanceof BusStationLineActivity);
		assertTrue(shown(line).contains("05:30 - 23:00"));
		assertTrue("the line is drawn", drawsALine((MapView) line.findViewById(R.id.bmapView)));
		// The first line screen is finished and back() returns to the stop, so the second tap
		// opens a new line screen with the other line's hours.
		line.finish();
		back();
		tapRow((AdapterView<?>) stop.findViewById(R.id.listviewbus), "471路");
		line = next();
		assertTrue(shown(line), shown(line).contains("05:00 - 22:30"));
		assertTrue("the line is drawn", drawsALine((MapView) line.findViewById(R.id.bmapView)));
		// a line the search doesn't know: the wait dialog closes
		start(BusStationLineActivity.class, "title", "999路");
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	/** Whether the map, drawn as the screen shows it, holds a bus line's green path. */
	private static boolean drawsALine(MapView map) {
		// The map is drawn into a bitmap of its own size. Only a pixel exactly equal to the value
		// below counts, so blended edge pixels do not, and the scan stops at the first match.
		Bitmap b = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
		map.draw(new Canvas(b));
		for (int y = 0; y < b.getHeight(); y++) {
			for (int x = 0; x < b.getWidth(); x++) {
				if (b.getPixel(x, y) == 0xFF43A047) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void noGasStationNearbyIsSaid() throws Exception {
		// Only the dialog's text is checked; the screen that category returns is not used.
		category("加油站");
		assertTrue(dialog(), dialog().contains("在您的小区周边没有找到加油站信息。"));
	}

	@Test
	public void noLifeServiceNearbyIsSaid() throws Exception {
		category("小区生活服务");
		assertTrue(dialog(), dialog().contains("在您的小区周边没有找到小区生活服务信息。"));
	}

	@Test
	public void subwayMapIsLoaded() throws Exception {
		Activity subway = category("北京地铁");
		assertTrue(subway instanceof ZoneSubWayActivity);
		// not on Wi-Fi: the user allows the download
		answer(DialogInterface.BUTTON_POSITIVE);
		ImageView map = (ImageView) subway.findViewById(R.id.subwayimage);
		// Polls up to 100 times with a 50 ms settle each round, until the view holds a
		// BitmapDrawable 160 wide. width gives 0 for any other drawable, so the loop keeps going
		// while another kind of drawable is shown.
		for (int i = 0; i < 100 && !(map.getDrawable() instanceof BitmapDrawable && width(map) == 160); i++) {
			AppStart.settle(50);
		}
		assertEquals(160, width(map));
	}

	/** The width of the picture the view shows (the server's placeholders are 160 wide). */
	private static int width(ImageView v) {
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() : 0;
	}

	@Test
	public void youthCentresNearbyAndOneOfThem() throws Exception {
		Activity centres = fromHome(R.id.btn_qnh);
		assertTrue(centres instanceof ZoneYoungServicestationActivity);
		String shown = shown(centres);
		// The list must carry the count sentence and both centres' names.
		assertTrue(shown, shown.contains("在您的小区周边有 1 个活动正在报名"));
		assertTrue(shown, shown.contains("望京青年汇") && shown.contains("花家地青年汇"));
		tapRow((AdapterView<?>) centres.findViewById(R.id.zone_young_list), "望京青年汇");
		Activity centre = next();
		assertTrue(centre instanceof ZoneYoungServiceDetailActivity);
		assertTrue(shown(centre).contains("周末读书会, 2016-05-14 14:00, 社工, 刘老师"));
		back();
		// After buttonRight, tapMarker must find the centre's marker on bmapView.
		click(centres, R.id.buttonRight);
		// each marker's window names its own centre
		tapMarker((MapView) centres.findViewById(R.id.bmapView), "望京青年汇");
	}

	@Test
	public void communityStationsNearbyOpenTheStation() throws Exception {
		Activity stations = category("社区驿站");
		assertTrue(stations instanceof ZoneCommunityStationActivity);
		String shown = shown(stations);
		assertTrue(shown, shown.contains("望京社区驿站") && !shown.contains("中关村社区驿站"));
		tapRow((AdapterView<?>) stations.findViewById(R.id.zone_around_list), "望京社区驿站");
		// The station opens a screen in another package, so it is checked by class name.
		assertEquals("com.o2o.app.service.ServiceGirlNewActivity", next().getClass().getName());
	}

	@Test
	public void aroundMapShowsTheBanksNearbyAndOnesDetails() throws Exception {
		home();
		Activity around = start(ZoneAroundNewActivity.class);
		assertTrue(shown(around).contains("ATM"));
		MapView map = (MapView) around.findViewById(R.id.bmapView);
		tapMarker(map, "中国建设银行(望京支行)");
		// the map service gives this bank's number with a trailing comma
		PoiInfo bank = LocalPlaces.places().get(15).info;
		bank.phoneNum = "010-64700016,";
		try {
			// The map's last child is clicked, and the popup it opens must show the bank's address
			// and number.
			click(map.getChildAt(map.getChildCount() - 1));
		} finally {
			bank.phoneNum = "010-64700016";
		}
		View pop = popup();
		assertTrue(shown(pop), shown(pop).contains("北京市朝阳区望京西路") && shown(pop).contains("010-64700016"));
	}

	/** Taps the map where its marker is, found by the info window the tap opens. */
	private static void tapMarker(MapView map, String title) throws Exception {
		// Tries every 4th pixel in both directions, row by row, sending only ACTION_UP events. The
		// first point whose window shows title wins, and if no point does, the test fails naming
		// the title.
		for (int y = 0; y < map.getHeight(); y += 4) {
			for (int x = 0; x < map.getWidth(); x += 4) {
				map.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
				if (shown(map).contains(title)) {
					settle();
					return;
				}
			}
		}
		throw new AssertionError("no marker " + title);
	}
}
