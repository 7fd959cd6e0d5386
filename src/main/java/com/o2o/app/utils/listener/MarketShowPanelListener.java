/*
 * Single callback passing a boolean activated state for showing a panel.
 */
package com.o2o.app.utils.listener;

public interface MarketShowPanelListener {
	public void marketShowPanel(boolean activated);
}
