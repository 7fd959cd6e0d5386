/*
 * Adds only the two-argument constructor, so it can be inflated from layout XML. Paging and swipe
 * handling are ViewPager's own.
 */
package com.o2o.app.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of the tabbed list screens. ViewPager itself already keeps its parents from taking
 * a horizontal swipe it has started, so it needs nothing more.
 */
public class DecoratorViewPager extends ViewPager {

	public DecoratorViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
