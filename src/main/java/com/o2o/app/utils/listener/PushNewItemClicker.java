/*
 * Callbacks for a post editor's picture list: delete an item, fill the list with a bitmap and
 * JSON, show the add panel, and hide the keyboard.
 */
package com.o2o.app.utils.listener;

import android.graphics.Bitmap;

public interface PushNewItemClicker {
    void deleteItemClicker(int positionII, int flag);

    void fillPicList(int flag, String json, Bitmap bitmap);

    void showAddPicWayPanel();

    void HiddenKeyboard();
}
