/*
 * Touch listener that writes the number of fingers on the screen into the shared Session on each
 * event, then adjusts a local mode by action type.
 */
package com.o2o.app.utils.layer;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.o2o.app.Session;

public class MyOntouchListener implements View.OnTouchListener {

	private Session session;
	private MapView mMapView;

	public MyOntouchListener(Session session, MapView mMapView) {
		super();
		this.session = session;
		this.mMapView = mMapView;
	}

	int mode;// 初始状态

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// consumed only when an extra pointer goes down or for unhandled actions
		boolean handled = false;
		mode = event.getPointerCount();
		// Session receives the raw pointer count; the switch below only changes the field, which
		// the next event overwrites.
		session.setMode(mode);
		// Masking strips the pointer index bits so multi-touch actions match the constants.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = 1;
			break;
		case MotionEvent.ACTION_UP:
			mode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mode += 1;
			handled = true;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode -= 1;
			break;
		default:
			handled = true;
			break;
		}
		// False for down, up, move and pointer-up leaves the event to the view's own handling.
		return handled;
	}
}
