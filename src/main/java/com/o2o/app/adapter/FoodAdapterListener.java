/*
 * Callback that lets the owner handle a row control, given the control and its row position.
 */
package com.o2o.app.adapter;

import android.view.View;

public interface FoodAdapterListener {

	/**
	 * 处理列表项中需要单独响应的控件
	 */
	public boolean handlePeculiarView(View v,int position);
}
