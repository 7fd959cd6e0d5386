/*
 * Measures like DragGrid. An AT_MOST height of Integer.MAX_VALUE >> 2 still fits in a
 * MeasureSpec's size bits, and it makes GridView lay out and report every row.
 */
package com.o2o.app.gridfavorite;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the news tags the user has not chosen, as tall as all its rows. Not a DragGrid:
 * FavoriteSettingFragment tells the two grids apart by type.
 */
public class OtherGridView extends GridView {

	public OtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
