/*
 * Builds and immediately shows a full-width panel at the bottom of the screen, listing the names
 * found in a PoiDetailResult's address in a grid. The constructor picks a layout by screen width,
 * splits the address on ';' and fills a GridView through BusGridAdapter, which also receives the
 * listener and this popup. Tapping a grid cell passes that cell's name to
 * ZoneMapPanelListener.searchBusLine and then dismisses the panel; tapping the title row only
 * dismisses it.
 */
package com.o2o.app.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.bean.BusBean;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.layer.ZoneMapPanelListener;
import com.o2o.app.zoneAround.adapter.BusGridAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PopwindowBus extends PopupWindow implements PopupWindow.OnDismissListener {

	private Context _context;

	private Activity _activity;

	private ZoneMapPanelListener _zoneMapPanelListener;

	private View _parentParm;

	private PoiDetailResult _result;

	private BusGridAdapter busGridAdapter;

	/**
	 * result must be non-null, because getName and getAddress are called directly.
	 */
	public PopwindowBus(Context context, Activity activity,
			ZoneMapPanelListener zoneMapPanelListener,
			View parentParm, PoiDetailResult result) {

		this._context = context;
		this._activity = activity;
		this._zoneMapPanelListener = zoneMapPanelListener;
		this._parentParm = parentParm;
		this._result = result;

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentViewZoneMapBus = null;
		// The width test is strictly greater than: a width of 1080 uses pop_bus, while exactly 720
		// falls through to pop_bussmall.
		if (LogUtils.getScreenWidth(activity) > 720) {
			contentViewZoneMapBus = mInflater
					.inflate(R.layout.pop_bus, null);
		} else {
			contentViewZoneMapBus = mInflater.inflate(
					R.layout.pop_bussmall, null);
		}


		RelativeLayout layoutpoptitle = (RelativeLayout) contentViewZoneMapBus
				.findViewById(R.id.layoutpoptitle);
		layoutpoptitle.setOnClickListener(new TitleOnlickListener());
		TextView textTitle = (TextView) contentViewZoneMapBus
				.findViewById(R.id.zone_around_pop_name_tv);
		TextView addressName = (TextView) contentViewZoneMapBus
				.findViewById(R.id.zone_around_pop_point); 
		String titleName = result.getName();
		if (!TextUtils.isEmpty(titleName)) {
			textTitle.setText(titleName);
		} else {
			LogUtils.I("bus titleName is null");
		}
		BusBean busbean = new BusBean();
		String addressBusStation = result.getAddress();

		LogUtils.D("dev-addressBusStation= " + addressBusStation);
		String addressText = addressBusStation;
		List<String> stringList = new ArrayList<String>();

		// 地址中以分号分隔多条公交线路
		if (addressText != null && addressText.contains(";")) {
			// split drops trailing empty parts, so "A;B;" gives [A, B], but "A;;B" keeps an empty
			// middle entry. Arrays.asList makes the list fixed-size, so adding to it later throws
			// UnsupportedOperationException.
			String[] strarray = addressText.split(";");
			stringList = Arrays.asList(strarray);
			for (int i = 0; i < stringList.size(); i++) {

			}
		} else if (addressText != null) {
			stringList.add(addressBusStation);
		}
		busbean.setBusNameList(stringList);

		GridView gridview = (GridView) contentViewZoneMapBus
				.findViewById(R.id.my_grid);
		Session.setSelector(gridview);
		List<String> busNameList = new ArrayList<String>();
		// busNameList now refers to stringList itself, and the ArrayList created on the line above
		// is discarded.
		busNameList = stringList;

		busGridAdapter = new BusGridAdapter(context,
				zoneMapPanelListener, busNameList, activity, this);

		gridview.setAdapter(busGridAdapter);
		gridview.setOnItemClickListener(new BusStationItemclicker());
		setContentView(contentViewZoneMapBus);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		showAtLocation(parentParm, Gravity.BOTTOM, 0, 0);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setTouchable(false);
		setOutsideTouchable(false);
		setOnDismissListener(this);

	}

	@Override
	public void onDismiss() {

	}

	private class BusStationItemclicker implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item is cast to String, and the search starts before the popup closes.
			String busStationName = (String) busGridAdapter.getItem(position);
			_zoneMapPanelListener.searchBusLine(busStationName);
			LogUtils.D("dev--BusStationItemclicker");

			PopwindowBus.this.dismiss();

		}

	}

	private class TitleOnlickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The title row closes the panel without calling the listener; onDismiss is empty, so
			// the listener is not told about it.
			PopwindowBus.this.dismiss();

		}

	}

}
