/*
 * Mirrors a ViewPager as a horizontal strip of TextView tabs built from its adapter's page titles.
 * setViewPager registers a page listener and builds the tabs. While the pager scrolls, the
 * listener records position and offset, scrolls the strip and redraws. onDraw then slides the
 * indicator between the current tab and the next one. The selected tab's colour changes only when
 * a page is selected, not during the drag.
 */
package com.o2o.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.o2o.app.R;

/**
 * Scrollable row of tabs, one per page title of a ViewPager's adapter. A tap shows that page; an
 * indicator line under the tabs follows the pager as it scrolls, and the selected tab's text takes
 * the indicator colour. Attributes: indicatorColor, indicatorHeight, tabtextColor, tabtextSize.
 */
public class CategoryTabStrip extends HorizontalScrollView {

	/**
	 * The only direct child of this HorizontalScrollView; the tabs are its children, one per page
	 * in order.
	 */
	private final LinearLayout mTabsContainer;
	private final Paint mIndicatorPaint = new Paint();
	private final int mIndicatorColor;
	private final int mIndicatorHeight;
	private final int mTextColor;
	private final int mTextSize;
	private final int mTabPadding;

	private ViewPager mPager;
	/**
	 * Page index and fraction scrolled toward the next page, from onPageScrolled. onDraw and
	 * scrollToTab read both.
	 */
	private int mCurrentPosition;
	private float mCurrentOffset;

	public CategoryTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With fillViewport a short tab row is stretched to the strip's width instead of staying
		// narrow.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// A ViewGroup skips onDraw by default, and the indicator is painted there.
		setWillNotDraw(false);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CategoryTabStrip);
		mIndicatorColor = a.getColor(R.styleable.CategoryTabStrip_indicatorColor, 0xffe8380d);
		// The defaults are 3dp for the indicator and 15sp-like 15dp text, converted with the
		// screen density, for example 6 and 30 pixels at density 2.
		mIndicatorHeight = a.getDimensionPixelSize(R.styleable.CategoryTabStrip_indicatorHeight, (int) (3 * density));
		mTextColor = a.getColor(R.styleable.CategoryTabStrip_tabtextColor, 0xff333333);
		mTextSize = a.getDimensionPixelSize(R.styleable.CategoryTabStrip_tabtextSize, (int) (15 * density));
		a.recycle();
		mTabPadding = (int) (14 * density);
		mIndicatorPaint.setColor(mIndicatorColor);
		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * This must be called before notifyDataSetChanged, which reads mPager. Calling it twice adds a
	 * second listener to the pager.
	 */
	public void setViewPager(ViewPager pager) {
		mPager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mCurrentPosition = position;
				mCurrentOffset = positionOffset;
				scrollToTab();
				// invalidate makes onDraw run again with the new position and offset.
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				updateTabColors(position);
			}
		});
		notifyDataSetChanged();
	}

	/** Rebuilds the tabs from the pager adapter's page titles. */
	public void notifyDataSetChanged() {
		mTabsContainer.removeAllViews();
		PagerAdapter adapter = mPager.getAdapter();
		// With no adapter the strip is emptied and shows no indicator, because onDraw finds no
		// tab.
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// A final copy of i for the click listener; each tab sets its own page.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			// The size is already in pixels from the dimension attribute, so the unit is PX to
			// avoid scaling it a second time.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			tab.setPadding(mTabPadding, mTabPadding / 2, mTabPadding, mTabPadding / 2);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// A fresh indicator sits exactly under the pager's current page, with no partial offset.
		mCurrentPosition = mPager.getCurrentItem();
		mCurrentOffset = 0;
		updateTabColors(mCurrentPosition);
		invalidate();
	}

	private void updateTabColors(int selected) {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == selected ? mIndicatorColor : mTextColor);
		}
	}

	/** Keeps the tab under the indicator in view, near the left edge. */
	private void scrollToTab() {
		View tab = mTabsContainer.getChildAt(mCurrentPosition);
		if (tab != null) {
			// The scroll target moves with the drag. Example: a tab at left 200 and width 100,
			// with offset 0.4, gives left 240. A strip 600 wide then scrolls to 240 - 200 = 40,
			// keeping the tab about a third in from the left edge. Targets below 0 are clamped to
			// 0.
			int left = tab.getLeft() + (int) (mCurrentOffset * tab.getWidth());
			smoothScrollTo(Math.max(0, left - getWidth() / 3), 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = mTabsContainer.getChildAt(mCurrentPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
		// Between pages the indicator edges move linearly toward the next tab. Example: tab 0
		// spans 0 to 100 and tab 1 spans 100 to 180. At offset 0.5 the indicator spans 50 to 140.
		// On the last tab there is no next view, so it stays put.
		if (next != null && mCurrentOffset > 0f) {
			left += (next.getLeft() - left) * mCurrentOffset;
			right += (next.getRight() - right) * mCurrentOffset;
		}
		int height = getHeight();
		// The indicator is a bar along the bottom edge, mIndicatorHeight pixels tall.
		canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
	}
}
