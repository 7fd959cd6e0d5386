/*
 * Inflates a two-row layout, gives both rows one click handler that calls the matching
 * PopShareListener method, and shows itself as a full-width window at the bottom of parentParm's
 * window during construction.
 */
package com.o2o.app.views;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.o2o.app.R;
import com.o2o.app.utils.layer.PopShareListener;

/**
 * Bottom sheet with two rows, share and go to the estate; shown as soon as it is constructed,
 * which needs parentParm attached to a window. A choice is handed to the listener and does not
 * dismiss the window, as in PopwindowNaviTicket.
 */
public class PopwindowShare extends PopupWindow {

	/**
	 * Must not be null, since a tap on either row calls it.
	 */
	private PopShareListener _popShareListener;

	public PopwindowShare(Context context, Activity activity,
			PopShareListener popShareListener, View parentParm) {
		super(context);
		this._popShareListener = popShareListener;
		View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindowshare, null);
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both rows share one handler that tells them apart by view id; any other id does
				// nothing.
				switch (v.getId()) {
				case R.id.layoutshareestate:
					_popShareListener.shareToHomePosition();
					break;
				case R.id.layoutintenttohomeposition:
					_popShareListener.intentToHomePosition();
					break;
				}
			}
		};
		contentView.findViewById(R.id.layoutshareestate).setOnClickListener(clickListener);
		contentView.findViewById(R.id.layoutintenttohomeposition).setOnClickListener(clickListener);
		setContentView(contentView);
		// The window spans the full width and is only as tall as its two rows.
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Gravity.BOTTOM with zero offsets places it against the bottom of the window that
		// parentParm belongs to.
		showAtLocation(parentParm, Gravity.BOTTOM, 0, 0);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
	}
}
