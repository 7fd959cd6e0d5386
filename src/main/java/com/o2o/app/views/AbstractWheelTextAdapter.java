/*
 * Contract a wheel uses to get its items. Subclasses give the count and the text for each index,
 * and context is kept for them to use.
 */
package com.o2o.app.views;

import android.content.Context;

/**
 * Items of a WheelView, shown as text.
 */
public abstract class AbstractWheelTextAdapter {

	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/** Text of the item at index, or null when there is none. */
	public abstract CharSequence getItemText(int index);

	public abstract int getItemsCount();
}
