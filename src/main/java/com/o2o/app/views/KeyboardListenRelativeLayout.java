/*
 * Reports keyboard state changes by watching the layout's height change. A shrink is sent to the
 * listener as a show event and a growth as a hide event, and only while the width stays the same.
 */
package com.o2o.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports the soft keyboard opening and closing, seen as the window (with
 * adjustResize) making the layout shorter or taller again.
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

	/**
	 * These negative codes are what the listener receives: -3 when the layout shrank and -2 when
	 * it grew back.
	 */
	private static final int KEYBOARD_STATE_HIDE = -2;
	private static final int KEYBOARD_STATE_SHOW = -3;

	public interface IOnKeyboardStateChangedListener {
		void onKeyboardStateChanged(int state);
	}

	private IOnKeyboardStateChangedListener mListener;

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout (old height 0) and width changes are no keyboard event.
		if (mListener == null || oldh == 0 || w != oldw || h == oldh) {
			return;
		}
		// Example: a height of 1200 dropping to 700 gives KEYBOARD_STATE_SHOW, and going back to
		// 1200 gives KEYBOARD_STATE_HIDE. Any other height change with the same width is also
		// reported, so the listener cannot tell a keyboard from other causes.
		mListener.onKeyboardStateChanged(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
	}
}
