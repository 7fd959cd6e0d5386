/*
 * Callbacks for a report editor's picture list: delete an item, fill it with pictures, show the
 * add panel, and hide the keyboard.
 */
package com.o2o.app.utils.listener;

import android.graphics.Bitmap;

public interface ReporterItemCliker {
	void deleteItemClicker(int positionII,int flag);

	void fillPicList(int flag, String json, Bitmap bitmap);

	void showAddPicPanel();

	void HiddenKeyboard();
}
