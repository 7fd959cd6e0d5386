/*
 * Shows one post station on a Baidu map. It reads a latitude, a longitude, a post URL and an
 * address text from the intent extras, places a single post marker there and zooms to the map's
 * maximum level. Tapping the marker opens PostSingleStaticMapActivity with the URL. The top bar's
 * right button copies the address to the clipboard and confirms with a dialog. MapView lifecycle
 * calls are forwarded from onResume, onPause and onDestroy.
 */
package com.o2o.app.expressService;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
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
import com.o2o.app.views.MessagDialogNew;

public class PostSingleBaiduMapActivity extends Base implements
		BaiduMap.OnMarkerClickListener {
	
	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	private LatLng mPoint = null;
	
	private Session mSession = null;
	private String postUrl;
	
	private String addrName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Session.pushOneActivity(this); 
		setContentView(R.layout.postsinglemapactivity);
		
		mSession = Session.get(PostSingleBaiduMapActivity.this);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Bundle.getDouble returns 0.0 for a missing key, so absent coordinates place the marker
		// at 0,0.
		double receiveLatitude = bundle.getDouble("latitude");
		double receiveLongitude = bundle.getDouble("longitude");

		postUrl = bundle.getString("extra_posturl");
		addrName = bundle.getString("extra_posttextdec");
		
		mPoint = new LatLng(receiveLatitude, receiveLongitude);
		
		// initViews needs addrName read above, and initBaiduMap must run before addAllPoints
		// because it sets mBaiduMap.
		initTopBar();
		initViews();
		initBaiduMap();
		addAllPoints();
	}
	
	private void addAllPoints() {
		// Clears existing overlays so only the one post marker remains, then the max-zoom status
		// centred on the point replaces the zoom of 16 set in initBaiduMap.
		mBaiduMap.clear();
		addPostPoint(this, mBaiduMap, mPoint);
		
		float f = mBaiduMap.getMaxZoomLevel();
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(mPoint, f);
		mBaiduMap.setMapStatus(u);
	}
	
	public void addPostPoint(Context context, BaiduMap mBaiduMap, LatLng latlngCenter) { 
		// Adds the marker and then recentres the map on it; the map is passed in rather than taken
		// from the field.
		OverlayOptions centerOverlayOptions = getMarkerOptionsPost(context, mBaiduMap, latlngCenter);
		mBaiduMap.addOverlay(centerOverlayOptions);
		BaiduMapUtils.MoveToCenter(mBaiduMap, latlngCenter);// 移动 地图
	}
	
	public MarkerOptions getMarkerOptionsPost(Context context, BaiduMap _mBaiduMap, LatLng _latLng){
		MarkerOptions markeroptions = new MarkerOptions();
		markeroptions.position(_latLng);
		markeroptions.icon(IconUtils.Bit_POST(context));
		// 999 is used so the post marker is drawn above overlays with lower values.
		markeroptions.zIndex(999);// 值越大，越优先显示
		return markeroptions;
	}
	
	private void initBaiduMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(true);
		mBaiduMap = mMapView.getMap();

		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		mBaiduMap.setMapStatus(msu);

		// Map clicks do nothing, and POI clicks are consumed without action.
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setOnMapClickListener(new MapClickListener());
	}
	
	private void initViews() {
		RelativeLayout layouteasteaddress = (RelativeLayout) findViewById(R.id.layouteasteaddress);
        TextView tv_adds = (TextView) findViewById(R.id.tv_adds);
        
        // The address row is hidden when the text is null or empty, but the copy button stays
        // visible.
        if(!TextUtils.isEmpty(addrName)) {
        	tv_adds.setText(addrName);
        } else {
        	layouteasteaddress.setVisibility(View.GONE);
        }
		
	}
	
	private void initTopBar() {
		String navTitle = "驿站位置";
		TopBar.createTopBar(
				this,
				new View[] { 
						findViewById(R.id.top_bar_back),
						findViewById(R.id.top_bar_title), 
						findViewById(R.id.buttonBaoliao) 
						},
				new int[3], navTitle);
		
		ImageButton buttonBack = (ImageButton) findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());
		
		Button buttonCopy = (Button) findViewById(R.id.buttonBaoliao);
		buttonCopy.setText("复制地址");
		buttonCopy.setOnClickListener(new ClickEvent());
	}
	
	//底部确认复制 提示框
	private void showAlert() {

		// The dialog is sized to the screen width and is not cancelable, so only its confirm
		// button closes it.
		int weith = LogUtils.getScreenWidth(this);
		final MessagDialogNew messageDialog = new MessagDialogNew(this,"复制成功",
				1,R.style.ChangePwdDialog_new);
		messageDialog.setCancelable(false);
		messageDialog.setScreenWidth(weith);
		messageDialog.setTitle(R.string.tipsmessage);
		messageDialog.setIknown(R.string.confirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					messageDialog.dismiss();
			}
		});
		messageDialog.show();

	}
	
	@Override
	protected void onResume() {
		// Forwards lifecycle calls to MapView before the superclass handles them, as the map view
		// needs.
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
		if (postUrl != null) {
			postUrl = null;
		}
		if (mPoint != null) {
			mPoint = null;
		}
		super.onDestroy();
	}


	@Override
	public boolean onMarkerClick(Marker marker) {
		
		Intent intentToStaticMap = new Intent();
		intentToStaticMap.setClass(PostSingleBaiduMapActivity.this, PostSingleStaticMapActivity.class);
		intentToStaticMap.putExtra("extra_posturl", postUrl);
		startActivity(intentToStaticMap);
		// Returning true consumes the click, so the map does no default handling for the marker.
		return true;
	}
	private class MapClickListener implements BaiduMap.OnMapClickListener {

		@Override
		public void onMapClick(LatLng arg0) {
			
		}

		@Override
		public boolean onMapPoiClick(MapPoi arg0) {
			
			return true;
		}

	}
	private class ClickEvent implements View.OnClickListener {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View view) {
			int mark = view.getId();
			switch (mark) {
			case R.id.top_bar_back:
					finish();
				break;
			case R.id.buttonBaoliao:
					// android.content.ClipboardManager needs API 11, hence the NewApi suppression;
					// the dialog appears only if the clipboard reports text after the copy.
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(addrName);
					 if (cmb.hasText()) { 
						showAlert();
					}

				break;
			default:
				break;
			}
		}
	}
	
	
}
