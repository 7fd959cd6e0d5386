/*
 * Wraps ViewPager's touch interception. When that throws IllegalArgumentException, the pager
 * reports no interception, so the event goes on to the page instead of crashing the app.
 */
package com.o2o.app.pagersceoller;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The full-screen photo pager. A multi-touch gesture on a page can make ViewPager's touch
 * interception throw "pointerIndex out of range"; such an event is dropped instead.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
