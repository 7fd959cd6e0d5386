/*
 * Measures with an AT_MOST height far larger than any screen, so GridView reports the total height
 * of all its rows instead of scrolling inside a fixed height.
 */
package com.o2o.app.gridfavorite;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the user's news tags, as tall as all its rows (it shares the screen with OtherGridView).
 */
public class DragGrid extends GridView {

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
