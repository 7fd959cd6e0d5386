/*
 * A small AdapterView that makes a child for every adapter item in one measure pass, placing them
 * left to right. It scrolls by changing scrollX, which is always clamped to the content width.
 * Data changes set mDataChanged, and the next measure or layout rebuilds the children. Touch
 * handling takes over a horizontal drag from its children and the parent once it passes the touch
 * slop. A released drag with enough speed becomes an OverScroller fling, and computeScroll plays
 * it out frame by frame. A touch that never became a drag is turned into performItemClick on the
 * child under it.
 */
package com.o2o.app.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * List laid out from left to right, for short lists (picture strips, title tabs): a view is made
 * for every item of the adapter and the row scrolls and flings sideways. A tap on an item that
 * does not take the click itself goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Set by setAdapter and by the data observer, and cleared by fillChildren. It decides whether
	 * the next onMeasure or onLayout rebuilds every child.
	 */
	private boolean mDataChanged;
	/**
	 * Item to bring to the left edge at the next layout, or -1 for none.
	 */
	private int mPendingSelection = -1;

	private final OverScroller mScroller;
	private final int mTouchSlop;
	private final int mMinFling;
	private final int mMaxFling;
	private VelocityTracker mVelocityTracker;
	private float mDownX;
	private float mLastX;
	/**
	 * True from the moment a touch passes the slop, or lands during a fling, until the finger
	 * lifts. While it is true, onInterceptTouchEvent keeps the events for this view.
	 */
	private boolean mDragging;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			// Invalidation is handled as a change, so the children are rebuilt from whatever the
			// adapter now reports.
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new OverScroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinFling = configuration.getScaledMinimumFlingVelocity();
		mMaxFling = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer is moved off the old adapter, so its later changes no longer trigger
		// layouts here.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Children are removed and the scroll reset at once, so no views from the old adapter are
		// shown until the next layout.
		removeAllViewsInLayout();
		scrollTo(0, 0);
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// This view has no selection state.
		return null;
	}

	/** Scrolls the row so that the item at position starts at the left edge, as far as it can. */
	@Override
	public void setSelection(int position) {
		// The scroll is deferred because the child's position is only known after layout.
		mPendingSelection = position;
		requestLayout();
	}

	/** Makes the item views again, handing the old view at each position back as convertView. */
	private void fillChildren() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		// Old children are matched by index, so position i gets back the view that position i had
		// before as convertView, whatever its view type.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			// addViewInLayout adds the child without asking for another layout, because this
			// already runs inside measure or layout.
			addViewInLayout(child, -1, params, true);
		}
		mDataChanged = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are rebuilt here, before measuring, so new items are measured in the same pass.
		if (mDataChanged) {
			fillChildren();
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// Children with no fixed width are measured unbounded, so each item takes its natural
			// width and the row may be wider than the view.
			int childWidthSpec = params.width > 0
					? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec;
			if (params.height > 0) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
			} else if (heightMode == MeasureSpec.UNSPECIFIED) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			} else {
				// A MATCH_PARENT child gets the exact inner height only when this view's own
				// height is exact. Otherwise every child gets the inner height as an upper limit.
				childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(heightSize, 0),
						params.height == ViewGroup.LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY
								? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
			}
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
				: resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		// The width is always the spec's size, even under UNSPECIFIED where the size may be 0.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// This covers a layout that runs without a measure since the last data change; the
		// children are then rebuilt and measured at the current size.
		if (mDataChanged) {
			fillChildren();
			measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
		}
		int x = getPaddingLeft();
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			// Children sit edge to edge with no divider, each as wide as it measured.
			x += child.getMeasuredWidth();
		}
		// An out-of-range selection is dropped without scrolling, because the field is reset to -1
		// on the next line either way.
		if (mPendingSelection >= 0 && mPendingSelection < getChildCount()) {
			scrollTo(getChildAt(mPendingSelection).getLeft() - getPaddingLeft(), 0);
		}
		mPendingSelection = -1;
		// The scroll is clamped again against the new content width, so a list that got shorter
		// does not stay scrolled past its end.
		scrollTo(getScrollX(), 0);
	}

	private int getMaxScrollX() {
		int count = getChildCount();
		// Example: the last child's right edge at 900, right padding 10 and view width 400 give a
		// maximum of 510. Content narrower than the view gives 0.
		int contentRight = count == 0 ? 0 : getChildAt(count - 1).getRight() + getPaddingRight();
		return Math.max(0, contentRight - getWidth());
	}

	@Override
	public void scrollTo(int x, int y) {
		// Every scroll path passes through here, including fling frames and drags, so scrollX
		// stays between 0 and the maximum and scrollY stays 0.
		super.scrollTo(Math.max(0, Math.min(x, getMaxScrollX())), 0);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			// Another frame is requested while the fling runs, so computeScroll keeps being called
			// until the OverScroller finishes.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			// A touch during a fling stops it and belongs to the row.
			mDragging = !mScroller.isFinished();
			mScroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Past the slop the gesture is taken from the child, and the parent is told not to
			// intercept, so an enclosing ViewPager or list leaves the swipe alone. mLastX restarts
			// here so the first move does not jump by the slop distance.
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				mLastX = ev.getX();
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The tracker is created lazily and released on UP or CANCEL, so one tracker lasts exactly
		// one gesture.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mScroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mDragging) {
				// A finger moving left (x falling) raises scrollX. Example: mLastX 300 and x 280
				// scroll 20 pixels further right into the content.
				scrollTo(getScrollX() + (int) (mLastX - ev.getX()), 0);
				mLastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
				int velocity = (int) mVelocityTracker.getXVelocity();
				if (Math.abs(velocity) > mMinFling) {
					// Velocity is negated because a rightward finger speed should lower scrollX.
					// The fling is limited to 0 through getMaxScrollX, the same range that
					// scrollTo enforces.
					mScroller.fling(getScrollX(), 0, -velocity, 0, 0, getMaxScrollX(), 0, 0);
					postInvalidate();
				}
			} else {
				// The tap's x is moved into content coordinates by adding scrollX. y needs no
				// shift because the vertical scroll is always 0.
				performTap((int) ev.getX() + getScrollX(), (int) ev.getY());
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		// Returning true keeps this view receiving the rest of the gesture, even where no child is
		// hit.
		return true;
	}

	private void performTap(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Right and bottom edges are exclusive, so a point on the border between two items
			// belongs to the right-hand one. A tap between items calls no listener.
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				performItemClick(child, i, mAdapter.getItemId(i));
				return;
			}
		}
	}
}
