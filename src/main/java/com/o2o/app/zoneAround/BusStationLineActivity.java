/*
 * Shows Beijing bus and subway lines that match the "title" extra, and draws one line at a time on
 * a Baidu map. onCreate calls extcuteSearch, which runs a city POI search. onGetPoiResult keeps
 * the uids of line-type results in busLineIDList and calls SearchNextBusline. That method requests
 * the line at busLineIndex, and onGetBusLineResult draws it and fills in the name and service
 * times. busLineIndex is the cursor shared by the first search and the return button, which steps
 * through the lines and wraps back to the first.
 */
package com.o2o.app.zoneAround;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.overlayutil.BusLineOverlay;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.o2o.app.Base;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.utils.map.BaiduMapUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BusStationLineActivity extends Base implements
		OnMarkerClickListener, OnGetPoiSearchResultListener,
		OnGetBusLineSearchResultListener {
	private MapView mMapView;
	/**
	 * Index of the next uid to request; SearchNextBusline bumps it after each request and sets it
	 * back to 0 once it passes the end of the list.
	 */
	private int busLineIndex = 0;
	private BaiduMap mBaiduMap;
	/**
	 * Uids of BUS_LINE or SUBWAY_LINE results from the latest POI page, in result order.
	 */
	private List<String> busLineIDList = null;
	private TextView textbusLineInfo, textBusTimeEnd;
	private PoiSearch mPoiSearch = null;
	private BusLineSearch mBusLineSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	/**
	 * Shown by extcuteSearch and closed by either callback, on success or on failure.
	 */
	private ProgressDialog onGetBusLineResult_dialog;
	/**
	 * Shown by the return button; onGetBusLineResult closes it on success and on failure.
	 */
	private ProgressDialog onGetBusLineResultReturn_dialog;
	/**
	 * Used both as the POI search keyword and as the header title.
	 */
	private String resultTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(this);
		busLineIDList = new ArrayList<String>();
		Intent intent = getIntent();
		resultTitle = intent.getStringExtra("title");
		setContentView(R.layout.busstationlineactivity);
		initTopBar();
		initView();
		initBaiduMap();
		initBaiduFunction();
		// This must come after initBaiduFunction, because mPoiSearch is null until then and the
		// result listeners have to be set before any search runs.
		extcuteSearch();
	}

	/**
	 * Resets the list and cursor, then requests page 0 with up to 50 POIs; a result beyond those
	 * 50 is never seen.
	 */
	private void extcuteSearch() {
		onGetBusLineResult_dialog = BaiduMapUtils.addProgressDialog(this);
		busLineIDList.clear();
		busLineIndex = 0;
		PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
		poiCitySearchOption.city("北京");
		poiCitySearchOption.keyword(resultTitle);
		poiCitySearchOption.pageCapacity(50);
		poiCitySearchOption.pageNum(0);
		mPoiSearch.searchInCity(poiCitySearchOption);
	}

	private void initBaiduMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(true);
		mBaiduMap = mMapView.getMap();
		// Starting zoom only; zoomToSpan later fits the map to each drawn line.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
	}

	private void initBaiduFunction() {
		/**
		 * 百度地图初始化用来查找公交线号的那些搜索
		 */
		busLineIDList = new ArrayList<String>();
		
		mPoiSearch = PoiSearch.newInstance();
		mBusLineSearch = BusLineSearch.newInstance();
		mBusLineSearch.setOnGetBusLineSearchResultListener(this);
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mSuggestionSearch = SuggestionSearch.newInstance();

	}
	
	private void initView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.layoutbus);
		textbusLineInfo = (TextView) findViewById(R.id.textbuslineinfo);
		RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.layouttimeview);
		textBusTimeEnd = (TextView) findViewById(R.id.textbustimeend);
		ImageView buttonReturnBus = (ImageView) findViewById(R.id.buttonreturnbus);
		buttonReturnBus.setOnClickListener(new ClickEvent());
	}

	private void method_before() {
	}

	/**
	 * 控制可以为动态头部标题栏
	 */
	private void initTopBar() {
		RelativeLayout layoutReturn = (RelativeLayout) findViewById(R.id.layoutbuttonback);
		layoutReturn.setOnClickListener(new ClickEvent());
		
		ImageView buttonBack = (ImageView) findViewById(R.id.commmon_head_back_btn);
		buttonBack.setOnClickListener(new ClickEvent());
		
		TextView title = (TextView) findViewById(R.id.common_head_title_tv);

		if (!TextUtils.isEmpty(resultTitle)) {
			title.setText(resultTitle);
		}
	}

	// ////////////////////////////////////////////////////////////////
	/**
	 * 监听事件
	 * 
	 * @param marker
	 * @return
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	/**
	 * 百度地图搜索回调
	 * 
	 * @param result
	 */

	@Override
	public void onGetBusLineResult(BusLineResult result) {
		// Both dialogs are closed here, since a failed line search yields no further callback to
		// close them.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			Session.checkDialog(onGetBusLineResult_dialog);
			Session.checkDialog(onGetBusLineResultReturn_dialog);
			return;
		}
		// Removes the previous line's overlay so that only the current line is drawn.
		mBaiduMap.clear();
		result.getBusCompany();
		String name = result.getBusLineName();
		if (!TextUtils.isEmpty(name)) {
			textbusLineInfo.setText(name);
		}
		// Builds the time text: a start of 05:30 and an end of 23:00 give "05:30 - 23:00". A
		// missing start with an end of 23:00 gives " - 23:00".
		StringBuffer sb = new StringBuffer();
		Date timeStart = result.getStartTime();
		SimpleDateFormat sdfstarttime = new SimpleDateFormat("HH:mm");
		if (sdfstarttime != null && timeStart != null) {
			String startTimesString = sdfstarttime.format(timeStart);
			if (!TextUtils.isEmpty(startTimesString)) {
				sb.append(startTimesString);
			}
		}
		Date timeEnd = result.getEndTime();
		if (timeEnd != null) {
			SimpleDateFormat sdfendtime = new SimpleDateFormat("HH:mm");
			if (sdfendtime != null) {
				String endTimesString = sdfendtime.format(timeEnd);
				if (!TextUtils.isEmpty(endTimesString)) {
					sb.append(" - ");
					sb.append(endTimesString);
				}
			}
		} else {
			// With no end time the view is hidden, and no other path in this class makes it
			// visible again.
			textBusTimeEnd.setVisibility(View.GONE);
		}
		String timeString = sb.toString();
		textBusTimeEnd.setText(timeString);
		
		result.getStations();
		BusLineOverlay overlay = new BusLineOverlay(mBaiduMap);
		// Marker taps from here on go to the overlay rather than to this activity's onMarkerClick.
		mBaiduMap.setOnMarkerClickListener(overlay);
		overlay.setData(result);
		overlay.addToMap();
		overlay.zoomToSpan();
		// Both dialogs are closed here, whether this result came from the first search or from the
		// return button. A failed result closes them before returning.
		Session.checkDialog(onGetBusLineResult_dialog);
		Session.checkDialog(onGetBusLineResultReturn_dialog);
	}

	private void method_result() {
	}

	/**
	 * 百度地图回调
	 * 
	 * @param result
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	/**
	 * 百度地图回调
	 * 
	 * @param result
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			Session.checkDialog(onGetBusLineResult_dialog);
			return;
		}
		
		// The list is rebuilt from this page only, so lines from any earlier search are dropped.
		busLineIDList.clear();
		for (PoiInfo poiInfo : result.getAllPoi()) {
			if (poiInfo.type == PoiInfo.POITYPE.BUS_LINE
					|| poiInfo.type == PoiInfo.POITYPE.SUBWAY_LINE) {
				busLineIDList.add(poiInfo.uid);
			}
		}
		// With no line uid, SearchNextBusline requests nothing and no line callback will arrive,
		// so the dialog is closed here.
		if (busLineIDList.isEmpty()) {
			Session.checkDialog(onGetBusLineResult_dialog);
		}
		// Requests the first uid, since extcuteSearch set busLineIndex to 0.
		SearchNextBusline(null);
	}

	/**
	 * With 3 uids, successive calls request uid 0, 1 and 2, leaving the index at 3; the next call
	 * wraps it to 0 and requests uid 0 again. With an empty list nothing is requested. v is not
	 * read.
	 */
	public void SearchNextBusline(View v) {
		if (busLineIndex >= busLineIDList.size()) {
			busLineIndex = 0;
		}
		if (busLineIndex >= 0 && busLineIndex < busLineIDList.size()
				&& busLineIDList.size() > 0) {
			BusLineSearchOption busLineSearchOption = new BusLineSearchOption();
			busLineSearchOption.city("北京");
			busLineSearchOption.uid(busLineIDList.get(busLineIndex));
			mBusLineSearch.searchBusLine(busLineSearchOption);
			busLineIndex++;
		}
	}

	/**
	 * One handler for both back controls and the next-line button, chosen by view id.
	 */
	private class ClickEvent implements OnClickListener {
		@Override
		public void onClick(View v) {
			int mark = v.getId();
			switch (mark) {
			case R.id.layoutbuttonback:
				
				method_back();
				
				break;
			case R.id.commmon_head_back_btn:
				
				method_back();
				
				break;
			// A progress dialog is shown before the next line is requested, and the line result
			// closes it; with no line to request it is closed at once.
			case R.id.buttonreturnbus:
				onGetBusLineResultReturn_dialog = BaiduMapUtils.addProgressDialog(BusStationLineActivity.this);
				SearchNextBusline(null);
				if (busLineIDList.isEmpty()) {
					Session.checkDialog(onGetBusLineResultReturn_dialog);
				}
				break;
			}
		}

		private void method_back() {
			BusStationLineActivity.this.finish();
		}
	}
	// ////////////////////////////////////////////////////////////////

	@Override
	protected void onDestroy() {
		// Frees the search objects and the map view; all of them are created during onCreate.
		mPoiSearch.destroy();
		mBusLineSearch.destroy();
		mSuggestionSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The map view follows the activity's pause and resume.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
}
