package com.o2o.app.utils.layer;

/**
 * 点击item回调方法
 */
public interface PopNavigationListener {
	void wantGoHereWalking() ;//步行去
	void wantGoHereDriving() ;//驾车到这去
	void wantGoHereTransit() ;//公交去
	/**
	 * Hides the popup itself, separate from the three travel-mode choices.
	 */
	void HidePop() ;
}
