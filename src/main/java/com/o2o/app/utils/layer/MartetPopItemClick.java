/*
 * Callback interface a market popup uses to report dismissal, with or without a title.
 */
package com.o2o.app.utils.layer;

/**
 * 点击item回调方法
 */
public interface MartetPopItemClick {
	//销毁回调
	void onMarketPopDismiss(String title);
	
	void onMarketPopDismissListener();
}
