/*
 * Callbacks for a popup listing MarketTitle entries. One reports the chosen position and entry,
 * and two report dismissal.
 */
package com.o2o.app.utils.layer;

import com.o2o.app.bean.MarketTitle;

/**
 * 点击item回调方法
 * 
 */
public interface MartetPopItemClickTitle {

	public void onMarketTitleCallBackContent(int position, MarketTitle itemkey);

	public void onMarketTitleCallBackDismiss();

	public void onMarketTitleCallBackDismissListener();
}
