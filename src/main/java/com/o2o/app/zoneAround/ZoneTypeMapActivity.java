/*
 * Shows a map of nearby resources of one type, read from the launching intent, and lets the user
 * open details for a resource or share the map's center location. onCreate draws the session's
 * point list plus a center marker. Tapping an ordinary marker opens an info window; tapping that
 * window starts a POI detail search, whose callback stores a PointEntity in the Session and opens
 * a bus or a normal detail screen. Tapping the center marker opens a share popup, and sharing runs
 * in a fixed chain: reverse geocode, then a share URL request, then a send chooser. Progress
 * dialogs and the geocoded address are kept in fields so that each asynchronous callback can
 * finish what the previous step started.
 */
package com.o2o.app.zoneAround;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.share.LocationShareURLOption;
import com.baidu.mapapi.search.share.OnGetShareUrlResultListener;
import com.baidu.mapapi.search.share.ShareUrlResult;
import com.baidu.mapapi.search.share.ShareUrlSearch;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.service.CommunityMapActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.layer.PopShareListener;
import com.o2o.app.utils.map.BaiduMapUtils;
import com.o2o.app.views.PopwindowShare;

import java.util.ArrayList;

/**
 * 周边资源
 *
 */
public class ZoneTypeMapActivity extends Activity implements BaiduMap.OnMarkerClickListener, PopShareListener, OnGetShareUrlResultListener, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {
	
	private TextView titleCheckButton;
	/**
	 * Read from the session in onCreate; used both for the center marker and as the location that
	 * is reverse-geocoded and shared.
	 */
	private LatLng centerPoint;
	/**
	 * Created when the reverse geocode starts and closed by onGetReverseGeoCodeResult on either
	 * outcome.
	 */
	private ProgressDialog dialog_share;
	private Bundle bundle;
	private String typeTitle;
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private Button mBackBtn;
	private TextView mHomeBtn;
	/**
	 * Type id from the intent extras; passed to marker drawing and to detail conversion, and
	 * compared with "公交车站" to choose the bus detail screen.
	 */
	private String mAroundType;
	private Session mSession;
	private RelativeLayout layoutpopparent;
	private ShareUrlSearch mShareUrlSearch = null; // 分享
	private GeoCoder mGeoCoder = null; // 反地理编码
	/**
	 * Written by the reverse geocode callback and read later by the share URL callback, so the
	 * share text relies on that order of callbacks.
	 */
	private String addressResult;
	private PoiSearch mPoiSearch = null;
	/**
	 * Created when an info window is tapped and closed in onGetPoiDetailResult on either outcome.
	 */
	private ProgressDialog poiDetailResult_dialog;
	/**
	 * Non-null while a share popup exists; dismissPop nulls it so the next center-marker tap
	 * builds a fresh popup.
	 */
	private PopwindowShare popwindowShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(this);
		setContentView(R.layout.zonetypemapactivity);
		mSession = Session.get(this);
		Intent intent = getIntent();
		bundle = intent.getExtras();
		mAroundType = bundle.getString("typeid_extra");
		typeTitle = bundle.getString("typename_extra");
		centerPoint = mSession.getCenterLatlng();
		// initBaiduMap must run before addAllPoints, because addAllPoints draws into mBaiduMap.
		initTopBar();
		initViews();
		initBaiduMap();
		addAllPoints();
	}

	private void addAllPoints() {
		ArrayList<PointEntity> receivePointEntities = mSession.getPointEntitys();
		// Clearing first removes earlier overlays and any info window, so redrawing does not stack
		// duplicate markers; the center marker is added after the type markers.
		mBaiduMap.clear();
		BaiduMapUtils.addPointNomal(this, mBaiduMap, receivePointEntities, mAroundType);
		BaiduMapUtils.addCenterPoint(this, mBaiduMap, centerPoint);
	}

	private void initViews() {
		layoutpopparent = (RelativeLayout) findViewById(R.id.layoutpopparent);
	}

	private void initBaiduMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(true);
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setOnMapClickListener(new MapClickListener());

		// Each search object reports back to this activity through its listener interface, and
		// onDestroy releases all three.
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		
		mShareUrlSearch = ShareUrlSearch.newInstance();
		mShareUrlSearch.setOnGetShareUrlResultListener(this);

		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(this);
	}

	private class MapClickListener implements BaiduMap.OnMapClickListener {

		@Override
		public void onMapClick(LatLng point) {
			// A tap on empty map closes the share popup, if one is open.
			dismissPop();
		}

		@Override
		public boolean onMapPoiClick(MapPoi mapPoi) {
			// Taps on the base map's own POIs are answered with true and otherwise ignored.
			return true;
		}
	}
	
	private void dismissPop() {
		if (popwindowShare != null) {
			if (popwindowShare.isShowing()) {
				popwindowShare.dismiss();
			} 
			// Cleared even when the popup was already hidden, so onMarkerClick never reuses a
			// dismissed instance.
			popwindowShare = null;
		}
	}

	/**
	 * 初始化导航条
	 * 
	 */
	private void initTopBar() {	
		// With an empty type name, no top bar is built and no click listeners are attached, so
		// only the system back key leaves the screen.
		if (!TextUtils.isEmpty(typeTitle)) {
			String navTitle = typeTitle;		
			TopBar.createTopBar(this, new View[] { findViewById(R.id.top_bar_back), findViewById(R.id.top_bar_title), findViewById(R.id.buttonRight) }, new int[3], navTitle);

			RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
			layoutButtonBack.setOnClickListener(new ClickEvent());

			ImageButton buttonBack = (ImageButton) findViewById(R.id.top_bar_back);
			buttonBack.setOnClickListener(new ClickEvent());

			TextView buttonAddPoints = (TextView) findViewById(R.id.buttonRight);
			buttonAddPoints.setBackgroundResource(R.drawable.liebiao);
			buttonAddPoints.setOnClickListener(new ClickEvent());
		}
	}

	private class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int mark = v.getId();
			switch (mark) {
			case R.id.layoutbuttonback: // 导航条 左键 返回
				method_back();
				break;
			case R.id.top_bar_back: // 导航条 左键 返回
				method_back();
				break;
			// The right-hand list button also just closes this screen, returning to the previous
			// one.
			case R.id.buttonRight: // 导航条 右键
				method_back();
				break;
				
			default:
				break;
			}
		}
	}


	/**
	 * 返回
	 * 
	 */
	private void method_back() {
		finish();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// Releases the map and the search objects created in initBaiduMap, before the superclass
		// teardown.
		mMapView.onDestroy();
		mPoiSearch.destroy();
		mShareUrlSearch.destroy();
		mGeoCoder.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// A z-index of 999 marks the center marker, which opens the share popup; every other
		// marker opens a detail info window.
		if (marker.getZIndex() != 999) {
			Bundle bundle = marker.getExtraInfo();
			LogUtils.D("dev-->点击普通描点");
			LatLng curPoint = marker.getPosition();
			dismissPop();
			// The Baidu uid is carried in the marker's extra info and is used both to find the
			// title and to search details.
			final String searchUid = bundle.getString("baidu_uid");
			ArrayList<PointEntity> pointentitys = mSession.getPointEntitys();
			String bundleTitleName = "";
			// Every entity is scanned; if several share the uid, the last one's name wins, and
			// with an empty uid the title stays "" and one log line is written per entity.
			for (PointEntity pointEntity : pointentitys) {
				String cuid = pointEntity.getPointCuid();
				String nameTitle = pointEntity.getPointName();
				if (!TextUtils.isEmpty(searchUid)) {
					if (searchUid.equals(cuid)) {
						bundleTitleName = nameTitle;
					}
				} else {
					LogUtils.D("point searchUid is null");
				}
			}
			showWindowView(curPoint,searchUid,bundleTitleName,mPoiSearch);
			return true;
		}else {
			// Hides any open detail window before showing the share popup; an existing popup is
			// kept rather than rebuilt.
			mBaiduMap.hideInfoWindow();
			if (popwindowShare == null) {
				popwindowShare = new PopwindowShare(ZoneTypeMapActivity.this, ZoneTypeMapActivity.this, ZoneTypeMapActivity.this, layoutpopparent);
			}else {
				LogUtils.D("popwindowShare is not null");
			}
			return true;
		}
	}
	
	private void showWindowView(final LatLng _latlng, final String _searchUid, String _titleName,final PoiSearch _mPoiSearch) {
		View windowView = LayoutInflater.from(this).inflate(R.layout.popwindowresourcelist, null);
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
		// The info window's vertical offset depends on screen width: for example 480 gives -55,
		// exactly 720 gives -75, and 1080 gives -115.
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
		windowView.setOnClickListener(new InfoWindowOnclicker(_searchUid,_mPoiSearch));
	}
	
	private class InfoWindowOnclicker implements View.OnClickListener {
		PoiSearch mPoiSearch;
        String searchUid;
		public InfoWindowOnclicker(String _searchUid,PoiSearch _mPoiSearch) {
			searchUid = _searchUid;
			mPoiSearch = _mPoiSearch;
		}

		@Override
		public void onClick(View v) {
			// The dialog goes into a field so onGetPoiDetailResult can close it; the window is
			// hidden right away, while the search result arrives later.
			poiDetailResult_dialog = BaiduMapUtils.addProgressDialog(ZoneTypeMapActivity.this);
			BaiduMapUtils.SearchDetail(searchUid, mPoiSearch);
			mBaiduMap.hideInfoWindow();
		}
	}
	
	@Override
	public void intentToHomePosition() {
		Intent intentToHomePosition = new Intent();
		intentToHomePosition.setClass(this, CommunityMapActivity.class);
		startActivity(intentToHomePosition);
	}

	@Override
	public void shareToHomePosition() {
		// First step of sharing: show a waiting dialog and reverse-geocode the center point; the
		// result arrives in onGetReverseGeoCodeResult.
		dialog_share = DialogUtil.waitingDialog(this);
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(centerPoint));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On a null or failed result the user gets a toast, the dialog is closed and no share URL
		// is requested.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(ZoneTypeMapActivity.this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			Session.checkDialog(dialog_share);
			return;
		} else {
			addressResult = result.getAddress();
			LogUtils.D("反编码的地址 是:=" + result.getAddress());
			if (dialog_share != null) {
				if (dialog_share.isShowing()) {
					dialog_share.dismiss();
				}
				dialog_share = null;
			}
			// Second step: request a share URL for the center point, using the geocoded address as
			// both name and snippet.
			LocationShareURLOption locationShareURLOption = new LocationShareURLOption();
			locationShareURLOption.location(centerPoint);
			locationShareURLOption.snippet(addressResult);
			locationShareURLOption.name(addressResult);
			mShareUrlSearch.requestLocationShareUrl(locationShareURLOption);
		}
	}

	@Override
	public void onGetLocationShareUrlResult(ShareUrlResult result) {
		// Last step: puts the address and short URL into a plain-text send intent and lets the
		// user pick the app.
		final String nameUrl = result.getUrl();
		Intent it = new Intent(Intent.ACTION_SEND);
		it.putExtra(Intent.EXTRA_TEXT, "您的朋友通过百度地图与您分享一个位置: " + addressResult + " -- " + nameUrl);
		it.setType("text/plain");
		startActivity(Intent.createChooser(it, "将短串分享到"));
	}

	@Override
	public void onGetPoiDetailShareUrlResult(ShareUrlResult arg0) {
		
	}
	
	/**
	 * 点击InfoWindow 搜索详情 回调
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// On error a toast is shown, the progress dialog is closed and the user stays on the map.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			Session.checkDialog(poiDetailResult_dialog);
		} else {// 正常返回结果的时候，此处可以获得很多相关信息

			String poi_titleName = result.getName(); // 名字
			String poi_address = result.getAddress();// 地址
			String poi_phone = result.getTelephone(); // 电话
			String poi_businessTitme = result.getShopHours(); // 营业时间
			String poi_detailUrl = result.getDetailUrl();// 详情页
			LogUtils.D("poi_titleName=" + poi_titleName);
			LogUtils.D("poi_address=" + poi_address);
			LogUtils.D("poi_businessTitme=" + poi_businessTitme);
			LogUtils.D("poi_phone=" + poi_phone);
			// Either branch stores the converted entity in the Session for the detail screen to
			// read and closes the dialog before starting it.
			if (TextUtils.equals(mAroundType, "公交车站")) {
				PointEntity pointEntity = new PointEntity();
				PointEntity pointEntityTemp = BaiduMapUtils.getPointEntityByPoiDetailResultBus(result, mAroundType);
				mSession.setPointEntity(pointEntityTemp);
				Session.checkDialog(poiDetailResult_dialog);
				Intent intentToDetail = new Intent();
				intentToDetail.setClass(this, ZoneDetailBusActivity.class);
				startActivity(intentToDetail);
			} else {
				PointEntity pointEntity = new PointEntity();
				PointEntity pointEntityTemp = BaiduMapUtils.getPointEntityByPoiPoiDetailResult(result, mAroundType);
				mSession.setPointEntity(pointEntityTemp);
				Session.checkDialog(poiDetailResult_dialog);
				Intent intentToDetail = new Intent();
				intentToDetail.setClass(this, ZoneDetailNomalActivity.class);
				startActivity(intentToDetail);
			}
			LogUtils.D("dev--搜索detail完成");
			
		}
	}

	@Override
	public void onGetPoiResult(PoiResult arg0) {

	}
}
