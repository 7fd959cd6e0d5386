/*
 * Touch listener that dismisses its PopupWindow on any finger-down event while the popup is
 * showing.
 */
package com.o2o.app.utils.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class PopTouchListener implements View.OnTouchListener {

	private PopupWindow popupWindow;
	
	public PopTouchListener(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int touchNum = event.getPointerCount();// 屏幕上有几个触点
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// touchFlag is fixed at 1, so the condition reduces to whether the popup is showing.
			int touchFlag = 1;
			// 全屏幕点击pop消失的开关，设置了点什么pop消失
			if (touchFlag == 1 && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		}
		// Returns false so the touch is not consumed and still reaches the view's other handling.
		return false;
	}
	

}
