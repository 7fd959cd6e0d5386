/*
 * Callbacks a map panel uses to close or dismiss itself, dial a URI, open a URI in a browser, or
 * search by a bus key.
 */
package com.o2o.app.utils.layer;

/**
 * 点击item回调方法
 */
public interface ZoneMapPanelListener {
	
	public void closePanel();

	public void callPhone(String callPhoneUri);

	public void dissmissPanel();
	
	public void openBrowser(String uri);
	
	public void searchBusLine(String busKey);

}
