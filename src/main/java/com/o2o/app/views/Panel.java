/*
 * Holds a fixed handle and a sliding content child inside a LinearLayout whose orientation follows
 * the side the panel sits on. The attributes read in the constructor decide the side, the speed
 * and which children play each role; onFinishInflate then finds the two children and wires the
 * handle's click to setOpen. setOpen treats mOpen as the only state: it updates it at once, runs a
 * TranslateAnimation on the content, and finishMove sets the visibility and tells the
 * OnPanelListener when the slide ends.
 */
package com.o2o.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.o2o.app.R;

/**
 * Sliding panel: a handle view that stays and a content view that slides in and out from the side
 * named by the attribute position (top, bottom, left, right). The attributes handle and content
 * give the ids of the two children (by default the first and second child); animationDuration is
 * the slide time in ms and linearFlying a constant-speed slide. A click on the handle toggles the
 * panel. The panel starts closed.
 */
public class Panel extends LinearLayout {

	public interface OnPanelListener {
		void onPanelClosed(Panel panel);

		void onPanelOpened(Panel panel);
	}

	/**
	 * Values of the position attribute; right has no constant, since every check asks only for
	 * top, bottom or left, so any other value slides along its axis the way bottom does.
	 */
	private static final int TOP = 0;
	private static final int BOTTOM = 1;
	private static final int LEFT = 2;

	private final int mPosition;
	private final int mDuration;
	private final boolean mLinearFlying;
	private final int mHandleId;
	private final int mContentId;

	private View mHandle;
	private View mContent;
	private boolean mOpen;
	private OnPanelListener mOnPanelListener;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
		// Defaults: bottom side and a 400 ms slide.
		mPosition = a.getInt(R.styleable.Panel_position, BOTTOM);
		mDuration = a.getInt(R.styleable.Panel_animationDuration, 400);
		mLinearFlying = a.getBoolean(R.styleable.Panel_linearFlying, false);
		// 0 means the attribute is absent, and onFinishInflate then falls back to the child's
		// index.
		mHandleId = a.getResourceId(R.styleable.Panel_handle, 0);
		mContentId = a.getResourceId(R.styleable.Panel_content, 0);
		a.recycle();
		// The orientation also tells setOpen which axis to slide on: vertical for top and bottom,
		// horizontal otherwise.
		setOrientation(mPosition == TOP || mPosition == BOTTOM ? VERTICAL : HORIZONTAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Looked up here because the children exist only once inflation has finished, not in the
		// constructor.
		mHandle = mHandleId != 0 ? findViewById(mHandleId) : getChildAt(0);
		mContent = mContentId != 0 ? findViewById(mContentId) : getChildAt(1);
		if (mHandle != null) {
			mHandle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setOpen(!mOpen, true);
				}
			});
		}
		if (mContent != null) {
			// The content starts gone, to match mOpen starting false.
			mContent.setVisibility(GONE);
		}
	}

	public void setOnPanelListener(OnPanelListener onPanelListener) {
		mOnPanelListener = onPanelListener;
	}

	public boolean isOpen() {
		return mOpen;
	}

	/**
	 * Opens or closes the panel, sliding the content when animate is true. The new state holds at
	 * once; the listener hears of it when the slide ends. Returns false when already in that state.
	 */
	public boolean setOpen(boolean open, boolean animate) {
		if (open == mOpen) {
			return false;
		}
		mOpen = open;
		// Without a content view there is nothing to slide, so only the listener hears of the
		// change.
		if (mContent == null) {
			notifyListener();
			return true;
		}
		// A slide still running is dropped without its end callback.
		if (mContent.getAnimation() != null) {
			// Dropping the listener first means finishMove runs once, for this change only.
			mContent.getAnimation().setAnimationListener(null);
			mContent.clearAnimation();
		}
		if (open) {
			// Opening shows the content before the slide so it is drawn while moving in; closing
			// keeps it visible until finishMove hides it.
			mContent.setVisibility(VISIBLE);
		}
		if (!animate) {
			finishMove();
			return true;
		}
		// The content slides from (or to) one of its own sizes beyond the panel's side.
		float offset = mPosition == TOP || mPosition == LEFT ? -1f : 1f;
		boolean vertical = getOrientation() == VERTICAL;
		// For example, a bottom panel opening slides from 1 to 0, that is from one content height
		// below its place up to its place; closing runs from 0 to 1.
		float from = open ? offset : 0f;
		float to = open ? 0f : offset;
		// RELATIVE_TO_SELF values are fractions of the content's own size, and only the axis of
		// the orientation moves.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, vertical ? 0f : from, Animation.RELATIVE_TO_SELF, vertical ? 0f : to,
				Animation.RELATIVE_TO_SELF, vertical ? from : 0f, Animation.RELATIVE_TO_SELF, vertical ? to : 0f);
		animation.setDuration(mDuration);
		// Without linearFlying, opening slows down as the content arrives and closing speeds up as
		// it leaves.
		animation.setInterpolator(mLinearFlying ? new LinearInterpolator()
				: open ? new DecelerateInterpolator() : new AccelerateInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				finishMove();
			}
		});
		mContent.startAnimation(animation);
		return true;
	}

	private void finishMove() {
		// Reads mOpen rather than the value the slide started with, so the view matches the latest
		// state.
		mContent.setVisibility(mOpen ? VISIBLE : GONE);
		notifyListener();
	}

	private void notifyListener() {
		if (mOnPanelListener == null) {
			return;
		}
		if (mOpen) {
			mOnPanelListener.onPanelOpened(this);
		} else {
			mOnPanelListener.onPanelClosed(this);
		}
	}
}
