/*
 * Adds only the two-argument constructor, so it can be inflated from layout XML. All scrolling
 * comes from ScrollView.
 */
package com.o2o.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The ScrollView of the publish form. Unlike CondimentsScrollView, which can forbid scrolling,
 * this one scrolls as a plain ScrollView.
 */
public class CustomScrollView extends ScrollView {

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
