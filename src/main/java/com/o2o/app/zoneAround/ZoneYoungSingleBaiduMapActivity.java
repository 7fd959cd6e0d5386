/*
 * Shows one location, given by latitude and longitude extras, as a single marker zoomed to the
 * map's maximum level. An optional address from the extras fills an address bar, and the top bar's
 * right button copies that address to the clipboard. Tapping the marker opens an info window
 * titled with the point name, and tapping that window just closes it.
 */
package com.o2o.app.zoneAround;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.o2o.app.Base;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.map.BaiduMapUtils;
import com.o2o.app.utils.map.IconUtils;

public class ZoneYoungSingleBaiduMapActivity extends Base implements BaiduMap.OnMarkerClickListener {
	private BaiduMap mBaiduMap;
	/**
	 * Built in onCreate from the intent's latitude and longitude extras and used as both marker
	 * position and map center.
	 */
	private LatLng mPoint;
	private MapView mMapView;
	/**
	 * Address text from the extras; it is shown in the address bar and is what the copy button
	 * puts on the clipboard.
	 */
	private String addrName;
	/**
	 * Title shown in the marker's info window.
	 */
	private String pointName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(this);
		setContentView(R.layout.zoneyoungsinglebaidumapactivity);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Bundle.getDouble yields 0.0 for a missing key, so absent extras place the point at
		// latitude 0, longitude 0.
		double receiveLatitude = bundle.getDouble("latitude");
		double receiveLongitude = bundle.getDouble("longitude");
		addrName = bundle.getString("extra_posttextdec"); 
		pointName = bundle.getString("extra_pointname");
		
		mPoint = new LatLng(receiveLatitude, receiveLongitude);
		// initBaiduMap must run before addAllPoints, which draws into mBaiduMap.
		initTopBar();
		initViews();
		initBaiduMap();
		addAllPoints();
	}

	private void addAllPoints() {
		mBaiduMap.clear();
		addYoungPoint(this, mBaiduMap, mPoint);
		// This final status update sets both the center and the maximum zoom, replacing the
		// level-16 zoom set in initBaiduMap.
		float maxZoom = mBaiduMap.getMaxZoomLevel();
		MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(mPoint, maxZoom);
		mBaiduMap.setMapStatus(statusUpdate);
	}
	
	public void addYoungPoint(Context context, BaiduMap mBaiduMap, LatLng latlngCenter) {
		OverlayOptions centerOverlayOptions = getMarkerOptionsPost(context, mBaiduMap, latlngCenter);
		mBaiduMap.addOverlay(centerOverlayOptions);
		BaiduMapUtils.MoveToCenter(mBaiduMap, latlngCenter);
	}
	
	public MarkerOptions getMarkerOptionsPost(Context context, BaiduMap _mBaiduMap, LatLng _latLng) {
		MarkerOptions markeroptions = new MarkerOptions();
		markeroptions.position(_latLng);			
		markeroptions.icon(IconUtils.BIT_YOUNG(context));
		// Puts the marker in front of lower-z overlays.
		markeroptions.zIndex(999);
		return markeroptions;
	}
	
	private void initBaiduMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(true);
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setOnMapClickListener(new MapClickListener());
	}
	
	private void initViews() {
		RelativeLayout layouteasteaddress = (RelativeLayout) findViewById(R.id.layouteasteaddress);
		TextView tv_adds = (TextView) findViewById(R.id.tv_adds);
		// Without an address the whole address bar is hidden rather than left empty.
		if (!TextUtils.isEmpty(addrName)) {
			tv_adds.setText(addrName);
		} else {
			layouteasteaddress.setVisibility(View.GONE);
		}
	}

	private class MapClickListener implements BaiduMap.OnMapClickListener {

		@Override
		public void onMapClick(LatLng point) {
		}

		@Override
		public boolean onMapPoiClick(MapPoi mapPoi) {
			// Taps on the base map's own POIs are answered with true and otherwise ignored.
			return true;
		}
	}
	

	/**
	 * 初始化导航条，设置标题，返回按钮，导航按钮响应函数。
	 * 
	 */
	private void initTopBar() {
		String navTitle = "青年汇位置";
		TopBar.createTopBar(ZoneYoungSingleBaiduMapActivity.this, new View[] { findViewById(R.id.top_bar_back), findViewById(R.id.top_bar_title), findViewById(R.id.buttonBaoliao) }, new int[3], navTitle);
		ImageButton buttonBack = (ImageButton) findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());
		Button buttonCopy = (Button) findViewById(R.id.buttonBaoliao);
		buttonCopy.setText("复制地址");
		buttonCopy.setOnClickListener(new ClickEvent());
	}
	
	private class ClickEvent implements View.OnClickListener {
		/**
		 * The lint suppression covers use of android.content.ClipboardManager, which is newer than
		 * the older clipboard class.
		 */
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			int mark = v.getId();
			switch (mark) {
			case R.id.top_bar_back:
				finish();
				break;
			case R.id.buttonBaoliao:
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(addrName);
				// The toast only appears when the clipboard reports that it holds text after the
				// copy.
				if (cmb.hasText()) {
					Toast.makeText(getApplicationContext(), "复制成功", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Overlays are cleared before the map view is destroyed.
		mBaiduMap.clear();
		mMapView.onDestroy();
		if (mPoint != null) {
			mPoint = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		final int index = marker.getZIndex();
		Bundle bundle = marker.getExtraInfo();
		LatLng curPoint = marker.getPosition();
		// An empty uid is passed because this window does no detail search; the title comes from
		// the intent extras.
		showWindowView(curPoint, "",pointName);
		return true;
	}
	
	private void showWindowView(LatLng _latlng,String _searchUid,String _titleName) {
		View windowView = LayoutInflater.from(this).inflate(R.layout.popwindowresourcelistyoung, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		windowView.setLayoutParams(params);
		windowView.setClickable(true);
		TextView textViewTitle = (TextView) windowView.findViewById(R.id.title);
		if (!TextUtils.isEmpty(_titleName)) {
			textViewTitle.setText(_titleName);
		} else {
			LogUtils.I("_titleName is null");
		}
		LatLng latlng = _latlng;
		// Same offsets as the resource map: widths under 720 use -55, exactly 720 uses -75, wider
		// screens use -115.
		int screenWith = LogUtils.getScreenWidth(this);
		if (screenWith < 720) {
			InfoWindow mInfoWindow = new InfoWindow(windowView, latlng, -55);
			mBaiduMap.showInfoWindow(mInfoWindow);
		} else if (screenWith == 720) {
			InfoWindow mInfoWindow = new InfoWindow(windowView, latlng, -75);
			mBaiduMap.showInfoWindow(mInfoWindow);
		} else {
			InfoWindow mInfoWindow = new InfoWindow(windowView, latlng, -115);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
		windowView.setOnClickListener(new InfoWindowOnclicker(_searchUid));
	}
	
	private class InfoWindowOnclicker implements View.OnClickListener {
        private String searchUid;
		public InfoWindowOnclicker(String _searchUid) {
			searchUid = _searchUid;
		}

		@Override
		public void onClick(View v) {
			// Tapping the info window only closes it.
			mBaiduMap.hideInfoWindow();
		}
	}
}
