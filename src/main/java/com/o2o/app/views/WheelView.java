/*
 * Draws a column of the adapter's texts around a middle band and turns it with touches. Every
 * move, whether a finger drag or a Scroller step in computeScroll, goes through turnBy, which
 * keeps mOffset within half a row of the current item by moving mCurrentItem as rows pass the
 * middle. On lift, a fast fling keeps the Scroller running; otherwise, or once the fling ends,
 * settle scrolls the offset back to zero.
 */
package com.o2o.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: the adapter's item texts in rows, the current item in the middle band.
 * Dragging or flinging turns the wheel, which then settles on the nearest item; every change of
 * the current item goes to the changing listeners.
 */
public class WheelView extends View {

	/**
	 * Rows the wheel asks for when its height is left free; onDraw draws more if the view is given
	 * more height.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private AbstractWheelTextAdapter mAdapter;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	/**
	 * An index into the adapter, which setViewAdapter and turnBy keep between 0 and the item count
	 * minus one.
	 */
	private int mCurrentItem;
	/** Offset in pixels of the wheel from the current item, positive when turned downwards. */
	private int mOffset;

	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint();
	private final int mItemHeight;

	private final Scroller mScroller;
	/**
	 * The Scroller's position at the last computeScroll step; each scroll counts from 0, and the
	 * difference turns the wheel.
	 */
	private int mLastScrollerY;
	/**
	 * True while the Scroller is running a settle back to the middle, false while it runs a fling.
	 */
	private boolean mSettling;
	private VelocityTracker mVelocityTracker;
	private float mLastY;
	/**
	 * Fling speed in px per second below which a lift only settles.
	 */
	private final int mMinFling;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mTextPaint.setTextSize(18 * density);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mLinePaint.setColor(0xff1a73c8);
		mLinePaint.setStrokeWidth(Math.max(1, density));
		// 40 dp per row; offsets and the wheel's height are counted in these units.
		mItemHeight = (int) (40 * density);
		mScroller = new Scroller(context);
		mMinFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		mAdapter = adapter;
		mOffset = 0;
		// Brings the current item into the new adapter's range, for example item 7 becomes 4 with
		// 5 items and 0 with none; the listeners hear of any change.
		setCurrentItem(Math.max(0, Math.min(mCurrentItem, getItemsCount() - 1)));
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	private int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private void setCurrentItem(int index) {
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Five rows plus padding unless the parent fixes the height; the width is whatever the
		// parent gives.
		int height = resolveSize(mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
		// The baseline offset that centres the text's ascent-to-descent box on y.
		float baseline = -(metrics.ascent + metrics.descent) / 2f;
		// Rows drawn on each side of the middle: half the height in rows plus two, so rows sliding
		// in are drawn too; a 200 px wheel with 40 px rows draws 2 + 2 = 4 on each side.
		int rows = getHeight() / mItemHeight / 2 + 2;
		for (int i = -rows; i <= rows; i++) {
			int index = mCurrentItem + i;
			CharSequence text = index >= 0 && index < getItemsCount() ? mAdapter.getItemText(index) : null;
			if (text == null) {
				continue;
			}
			// Row i sits i rows below the middle, shifted by the offset.
			float y = centerY + i * mItemHeight + mOffset;
			// Rows fade with their distance from the middle.
			float distance = Math.min(1f, Math.abs(y - centerY) / (getHeight() / 2f));
			// Dark only for the middle row, and only while it is within half a row of the centre.
			mTextPaint.setColor(i == 0 && Math.abs(mOffset) < mItemHeight / 2 ? 0xff222222 : 0xff888888);
			// Alpha runs from 255 in the middle down to 76 at or beyond the edge; halfway gives
			// 255 × 0.65 = 165.
			mTextPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
			canvas.drawText(text, 0, text.length(), centerX, y + baseline, mTextPaint);
		}
		float half = mItemHeight / 2f;
		// Two lines one row apart around the middle mark the chosen band.
		canvas.drawLine(0, centerY - half, getWidth(), centerY - half, mLinePaint);
		canvas.drawLine(0, centerY + half, getWidth(), centerY + half, mLinePaint);
	}

	/** Turns the wheel by dy pixels; the row nearest the middle becomes the current item. */
	private void turnBy(int dy) {
		mOffset += dy;
		int last = getItemsCount() - 1;
		// For example, with 40 px rows, current item 3 and an offset of 50 after the move,
		// round(1.25) = 1, so the target is 2 and the offset becomes 50 − 40 = 10.
		int target = Math.max(0, Math.min(mCurrentItem - Math.round(mOffset / (float) mItemHeight), last));
		// Rebases the offset on the new item, so the drawn rows do not jump.
		mOffset += (target - mCurrentItem) * mItemHeight;
		setCurrentItem(target);
		// At either end the wheel turns at most half a row further.
		mOffset = Math.max(-mItemHeight / 2, Math.min(mOffset, mItemHeight / 2));
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches pass through when the wheel is disabled or has no items.
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mSettling = false;
			mLastY = event.getY();
			// Stops a scrolling parent from taking over the drag once the wheel has it.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving down turns the wheel down, bringing earlier items to the middle.
			turnBy((int) (event.getY() - mLastY));
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) mVelocityTracker.getYVelocity();
			// The tracker is recycled at each lift; the next touch obtains a new one.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			if (Math.abs(velocity) > mMinFling) {
				mLastScrollerY = 0;
				// A fling from 0 with wide limits; computeScroll feeds each change of position to
				// turnBy.
				mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			} else {
				settle();
			}
			invalidate();
			break;
		}
		return true;
	}

	/** Turns the wheel back so the current item sits in the middle. */
	private void settle() {
		if (mOffset != 0) {
			mSettling = true;
			mLastScrollerY = 0;
			// Scrolls by -mOffset over 300 ms so the offset reaches 0; an offset of 10 scrolls to
			// -10.
			mScroller.startScroll(0, 0, 0, -mOffset, 300);
		}
	}

	@Override
	public void computeScroll() {
		// Runs on each frame while the Scroller has steps left; postInvalidate keeps the frames
		// coming until it ends.
		if (mScroller.computeScrollOffset()) {
			int y = mScroller.getCurrY();
			turnBy(y - mLastScrollerY);
			mLastScrollerY = y;
			if (mSettling) {
				// A settle ends by itself; its last step brings the offset to zero.
				mSettling = !mScroller.isFinished();
			} else if (mScroller.isFinished() || Math.abs(mOffset) == mItemHeight / 2
					&& (mCurrentItem == 0 && mOffset > 0 || mCurrentItem == getItemsCount() - 1 && mOffset < 0)) {
				// A fling ends at its end or when it has run against the first or last item.
				mScroller.forceFinished(true);
				// Settles from wherever the fling stopped, so the wheel always comes to rest on an
				// item.
				settle();
			}
			postInvalidate();
		}
	}
}
