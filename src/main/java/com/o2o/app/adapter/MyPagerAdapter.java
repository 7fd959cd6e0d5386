/*
 * Pages a fixed list of views. Each page is the list's own view object, added to the pager when
 * shown and removed when the pager drops it.
 */
package com.o2o.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages a fixed list of ready-made views (the guide pages, MainActivity's pictures).
 */
public class MyPagerAdapter extends PagerAdapter {
	private List<View> mViews;

	public MyPagerAdapter(List<View> views) {
		this.mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removal is required because a view can have only one parent, and re-adding it later
		// would fail otherwise.
		container.removeView((View) object);
	}
}
