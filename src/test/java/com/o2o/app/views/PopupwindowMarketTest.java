/*
 * Builds the market popups directly on a bare activity and checks what their content views show.
 * The first test names the community option through the anchor button's text, expects that option
 * gold and the estate option black, and expects a click on the all option to report its title
 * through the MartetPopItemClick callback. The second fills a Session with one market title and
 * expects the title popup's grid to list it.
 */
package com.o2o.app.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.MarketTitle;
import com.o2o.app.utils.layer.MartetPopItemClick;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs under a plain Application, so the app's own application class is not started and the popups
 * see only what each test hands them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PopupwindowMarketTest {

	@Test
	public void highlightsTheOptionNamedByTheButtonAndReportsTheChosenOne() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The popup is expected to take the current option from this button's text, so giving it
		// the community label is what should make community the gold one.
		CheckBox button = new CheckBox(activity);
		button.setText(activity.getString(R.string.nav_community));
		// A one-slot array lets the anonymous listener store the reported title for the test to
		// read.
		final String[] chosen = new String[1];
		PopupwindowMarket pop = new PopupwindowMarket(activity, new MartetPopItemClick() {
			public void onMarketPopDismiss(String title) {
				chosen[0] = title;
			}

			public void onMarketPopDismissListener() {
			}
		}, button);
		// Colours are compared as resolved ints, because getCurrentTextColor gives the colour and
		// not the resource id.
		int gold = activity.getResources().getColor(R.color.gold2);
		int black = activity.getResources().getColor(R.color.black);
		TextView community = (TextView) pop.getContentView().findViewById(R.id.textmarketloacommunity);
		TextView estate = (TextView) pop.getContentView().findViewById(R.id.textmarketloaestate);
		assertEquals(gold, community.getCurrentTextColor());
		assertEquals(black, estate.getCurrentTextColor());

		// Clicking the all-options layout must pass the all label to onMarketPopDismiss.
		pop.getContentView().findViewById(R.id.layoutmarketall).performClick();
		assertEquals(activity.getString(R.string.nav_all), chosen[0]);
	}

	@Test
	public void titlePopupOnANarrowScreenListsTheSessionsTitles() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Session session = new Session(activity);
		session.setMarketTitles(new ArrayList<MarketTitle>(Arrays.asList(new MarketTitle("二手", "1", "1"))));
		PopupwindowMarketTitle pop = new PopupwindowMarketTitle(activity, activity, null, session);
		GridView grid = (GridView) pop.getContentView().findViewById(R.id.popumaketgridview);
		// Row 0 is built from the grid's adapter, so the check does not wait for the grid to be
		// laid out on screen.
		View row = grid.getAdapter().getView(0, null, grid);
		assertEquals("二手", ((TextView) row.findViewById(R.id.textmarketitem)).getText().toString());
	}
}
