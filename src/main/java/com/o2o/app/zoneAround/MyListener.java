/*
 * Callback that hands a clicked item object and its position to the listener.
 */
package com.o2o.app.zoneAround;

public interface MyListener {
	public void clickInItem(Object object,int position);
}
