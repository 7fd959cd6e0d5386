/*
 * Builds and immediately shows a full-width panel at the bottom of the screen, listing rows of
 * Data through a LabelAdapter. The constructor stores its arguments, inflates the panel, fills the
 * ListView, hides the phone row and calls showAtLocation, so creating the object is enough to
 * display it. ButtonOnclicker sends the close icon to ZoneMapPanelListener.closePanel and a phone
 * icon to callPhone. Dismissing the panel does nothing further.
 */
package com.o2o.app.views;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.app.R;
import com.o2o.app.utils.layer.ZoneMapPanelListener;
import com.o2o.app.zoneAround.adapter.Data;
import com.o2o.app.zoneAround.adapter.LabelAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 警察局百度地图点击对应的popupwindow
 * 
 * 
 */
public class PopwidnowPolice extends PopupWindow implements PopupWindow.OnDismissListener {

	private Context context;

	private Activity activity;

	private ZoneMapPanelListener zoneMapPanelListener;

	private View parentParm;

	private ArrayList<Data> mdatas;

	private HashMap<String, Object> hashMap;

	/**
	 * _zoneMapPanelListener is called without a check, and _parentParm must already be in a
	 * window, because showAtLocation uses it at the end of construction.
	 */
	public PopwidnowPolice(Context _context, Activity _activity,
			ZoneMapPanelListener _zoneMapPanelListener, View _parentParm,
			ArrayList<Data> _mdatas, HashMap<String, Object> _hashMap) {

		this.context = _context;
		this.activity = _activity;
		this.zoneMapPanelListener = _zoneMapPanelListener;
		this.parentParm = _parentParm;
		this.mdatas = _mdatas;
		this.hashMap = _hashMap;

		LayoutInflater mInflater = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentViewZoneMap = mInflater.inflate(R.layout.popwidnowpolice,
				null);

		RelativeLayout layoupopo = (RelativeLayout) contentViewZoneMap
				.findViewById(R.id.layoupopo);
		TextView titleName = (TextView) contentViewZoneMap
				.findViewById(R.id.zone_around_pop_name_tv);
		TextView addressName = (TextView) contentViewZoneMap
				.findViewById(R.id.zone_around_pop_point);
		ImageView imageclose = (ImageView) contentViewZoneMap
				.findViewById(R.id.imageclose);
		// The close icon gets an empty number, because the close case never reads phoneNumber.
		imageclose.setOnClickListener(new ButtonOnclicker(""));

		RelativeLayout layoutlist = (RelativeLayout) contentViewZoneMap
				.findViewById(R.id.layoutlist);

		ListView listviewpolicepanel = (ListView) contentViewZoneMap
				.findViewById(R.id.listviewpolicepanel);
		LabelAdapter mAdapter = new LabelAdapter(_context, _mdatas,
				R.layout.ngdetail);
		listviewpolicepanel.setAdapter(mAdapter);
		// Asks the ListView to redraw from the adapter's current contents right after the adapter
		// is attached.
		mAdapter.notifyDataSetChanged();

		RelativeLayout layoutphone1 = (RelativeLayout) contentViewZoneMap
				.findViewById(R.id.layoutphone1);
		TextView textphone1dec = (TextView) contentViewZoneMap
				.findViewById(R.id.textphone1dec);
		TextView textPhone1content = (TextView) contentViewZoneMap
				.findViewById(R.id.textphone1content);
		ImageView imagephone1 = (ImageView) contentViewZoneMap
				.findViewById(R.id.imagephone1);
		layoutphone1.setVisibility(View.GONE);
		setContentView(contentViewZoneMap);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Shows the panel at the bottom of the window that holds parentParm, filling its width;
		// the focus and touch flags below are set after the panel is already on screen.
		showAtLocation(parentParm, Gravity.BOTTOM, 0, 0);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setOnDismissListener(this);

	}

	@Override
	public void onDismiss() {

	}

	/**
	 * Maps a clicked view id to a listener call; phoneNumber is fixed when the instance is created
	 * and is read only in the phone-icon case.
	 */
	private class ButtonOnclicker implements View.OnClickListener {

		private String phoneNumber;

		public ButtonOnclicker(String _phoneNumber) {
			this.phoneNumber = _phoneNumber;
		}

		@Override
		public void onClick(View v) {

			int mark = v.getId();
			switch (mark) {
			case R.id.imageclose:
				zoneMapPanelListener.closePanel();
				break;
			case R.id.imagephone1:

				zoneMapPanelListener.callPhone(phoneNumber);
				break;
			}

		}

	}

}
