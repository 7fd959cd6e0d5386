/*
 * Shows a swipeable pager of the views held in BQApplication's image list, with one radio-button
 * dot per page. onCreate copies the shared views and drawables into local lists, builds the dots
 * and sets the adapter. Selecting a page checks the matching dot and records the position in
 * picindex.
 */
package com.o2o.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.o2o.app.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
	private ViewPager vp_order_seat;//ViewPager
	private RadioGroup osIndicators;
	private ArrayList<View> imageList = new ArrayList<View>();
	private int picindex = 0;
	private ArrayList<Drawable> bitmapLists=new ArrayList<Drawable>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo1);
		Session.pushOneActivity(this);
		vp_order_seat = (ViewPager) findViewById(R.id.vp_order_seat);
		osIndicators = (RadioGroup) findViewById(R.id.rg_order_seat_indicators);
		BQApplication myApp=(BQApplication) this.getApplication();
		// Copied once here, so later changes to the application's lists don't reach this pager.
		imageList.addAll(myApp.getImageList());
		bitmapLists.addAll(myApp.getBitmapLists());
		initGuideViewPager(imageList, osIndicators, vp_order_seat);			
			
	}
	private void initGuideViewPager(List<View> picViews,
			final RadioGroup rg, ViewPager viewpager) {

		initIndicators(picViews, rg);// 初始化指示器
		MyPagerAdapter mPagerAdapter = new MyPagerAdapter(picViews);
		viewpager.setAdapter(mPagerAdapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int arg0) {
				// Dot i is child i of rg because initIndicators adds exactly one per page, in
				// order.
				picindex = arg0;
				((RadioButton) rg.getChildAt(arg0)).setChecked(true);
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
	}
	
	private void initIndicators(List<View> picViews, RadioGroup rg) {
		for (int i = 0; i < picViews.size(); i++) {
			RadioButton rbIndicator = (RadioButton) getLayoutInflater()
					.inflate(R.layout.page_indicator, rg, false);
			rg.addView(rbIndicator);
		}
		// The first dot is checked here because ViewPager does not call onPageSelected for the
		// initial page; with no pages nothing is checked.
		if (picViews.size() > 0)
			((RadioButton) rg.getChildAt(0)).setChecked(true);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

}
