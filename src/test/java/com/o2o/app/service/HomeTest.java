package com.o2o.app.service;

import static com.o2o.app.service.Walk.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.o2o.app.AppStart;
import com.o2o.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** service.md jobs 2-5: the home screen, switching estate, the weather, the number-plate reminder. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AppStart.startServer();
	}

	@Test
	public void homeShowsTheServersWeatherHeadlinesAndPreviews() throws Exception {
		View head = Walk.header(Walk.home());
		assertEquals("26℃", text(head.findViewById(R.id.tv_tianqi)));
		assertEquals("小区停车新规下月实施", text(head.findViewById(R.id.tv_toutiao_01)));
		assertTrue(AppStart.texts(head.findViewById(R.id.lly_all_content01)).contains("双开门冰箱低价转让"));
		assertTrue(AppStart.texts(head.findViewById(R.id.lly_all_content02)).contains("谁家有梯子借用一下？"));
	}

	@Test
	public void switchingEstateReopensHomeOnIt() throws Exception {
		Activity estates = Walk.tap(Walk.home().findViewById(R.id.tv_title));
		assertTrue(estates instanceof NewEtateManageActivity);
		Walk.clickRow((ListView) estates.findViewById(R.id.user_center_s_z_lv), 1);
		Activity home = Walk.next();
		assertEquals("花家地小区", text(home.findViewById(R.id.tv_title)));
	}
}
