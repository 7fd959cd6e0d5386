package com.o2o.app.pagersceoller;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.gridfavorite.FragmentEvent;

/**
 * Full-screen image viewer started by ImagePagerAdapter's click handler. onCreate reads the URL
 * array and start index from the intent, builds one ImageDetailFragment per URL with a URL resized
 * through Session, and hands them to a FragmentStatePagerAdapter on a HackyViewPager. A page
 * listener keeps the left counter showing the 1-based current page, and the right counter shows
 * the total. The current page is saved on state save and restored over the intent index.
 */
public class ImagePagerOneActivity extends FragmentActivity implements FragmentEvent.OnEventListener{
	/**
	 * Bundle key used by onSaveInstanceState and read back in onCreate.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	DisplayImageOptions options;
	private HackyViewPager mPager;
	private int pagerPosition;
	private TextView textViewCurLeft,textViewCurRight;
	private Fragment [] fragments;
	private ImageAdapter mAdapter;
	private String [] urls;
	
	Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pagert);
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.thtp)
		.showImageOnFail(R.drawable.thtp)
		.resetViewBeforeLoading(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		// Defaults to the first page when the intent has no index.
		pagerPosition = getIntent().getIntExtra("index", 0);
		// Must be non-null: urls.length is read right after with no check.
		urls = getIntent().getStringArrayExtra("requestImageUrls");
		mPager = (HackyViewPager) findViewById(R.id.pager);
		fragments = new Fragment[urls.length];
		int soWidth_position = Session.getSoWidth(this, 1);
		int soHeight_position = Session.getSoHeight(this, 1);
		// All fragments are built up front, one per URL, each with the same target size.
		for (int i = 0; i < urls.length; i++) {
			String imageUrl = Session.getImageURL(urls[i], soWidth_position, soHeight_position);
			fragments[i] = ImageDetailFragment.newInstance(imageUrl);
		}
		mAdapter = new ImageAdapter(getSupportFragmentManager(), fragments, urls);

		mPager.setAdapter(mAdapter);
		textViewCurLeft = (TextView) findViewById(R.id.textViewCurLeft);
		textViewCurRight = (TextView) findViewById(R.id.textViewCurRight);
		// Converts the 0-based page to the 1-based number shown, e.g. position 2 shows "3".
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				textViewCurLeft.setText(String.valueOf((position + 1)));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// A saved position from a recreated activity takes priority over the intent index.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		mPager.setCurrentItem(pagerPosition);
		// Set directly as well, since setCurrentItem may not call onPageSelected for the starting
		// page.
		textViewCurLeft.setText(String.valueOf((pagerPosition + 1)));
		textViewCurRight.setText(String.valueOf(urls.length));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the visible page so onCreate can restore it.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}
	@Override
	public void onEvent(int what, Bundle data, Object object) {
	}
	@Override
	public void finishParentActivity() {
	}
	/**
	 * Serves the prebuilt fragments in order.
	 */
	private class ImageAdapter extends FragmentStatePagerAdapter {
		FragmentManager fManager;
		private Fragment[] fragments;
		public String[] fileList;

		public ImageAdapter(FragmentManager fm, Fragment[] fragments,String[] fileList) {
			super(fm);
			this.fManager = fm;
			this.fragments = fragments;
			this.fileList = fileList;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
			// rebuilds all pages.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			// Counts from the URL array, whose length equals the fragment array's length here.
			return fileList == null ? 0 : fileList.length;
		}

		@Override
		public Fragment getItem(int position) {
			// The modulo wraps an index back into the array, e.g. position 4 with 3 fragments
			// returns fragment 1; with the counts equal it leaves positions unchanged.
			Fragment fragment = fragments[position % fragments.length];
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container,position);
			return fragment;
		}
	}

}
