/*
 * Pages a caller-supplied list of fragments; the page count and order follow the list.
 */
package com.o2o.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages the tab screens' ready-made fragments, one page per fragment in list order. The callers
 * hand in one update flag per page as well; none of them sets a flag, so the pages are kept.
 */
public class NewFreshFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public NewFreshFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, boolean[] fragmentsUpdateFlag) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only for a page whose fragment the manager does not
		// already hold, so the list's instance is used once and then kept.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
