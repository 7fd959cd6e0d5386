/*
 * Callbacks a popup fires when it closes or when an entry is chosen, passing that entry's title.
 */
package com.o2o.app.utils.layer;

/**
 * 点击item回调方法
 */
public interface MartetPopItemClickOrd {
	//销毁回调
	void onMarketOrdCallBackDismiss();
	
	void onMarketOrdItemClickCallBack(String title);

}
