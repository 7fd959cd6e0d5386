/*
 * Adds no behaviour to MyGridView; inflation from a layout goes through this two-argument
 * constructor, which passes everything on.
 */
package com.o2o.app.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * MyGridView under the name its list row uses: a grid shown at full height, without scrolling.
 */
public class NoScrollGridView extends MyGridView {

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
