/*
 * Callbacks for a popup that edits a horizontal list: add a message, update or delete one at a
 * position, dismiss the popup, or send a message through a Handler.
 */
package com.o2o.app.utils.listener;

import android.os.Handler;

public interface LimitRemindItemClickListener {
	
	public void updateDataInHorizontalListView(String msg, int position);

	public void deleteDataInHorizontalListView(String msg, int position);

	public void dismissPopLimitRemind();

	public void addDataToHorizontalListView(String msg);
	
	public void sendMessage(Handler handler, Object what, int arg0);

}
