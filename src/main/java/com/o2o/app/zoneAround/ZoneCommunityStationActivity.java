/*
 * Lists community stations near the user's estate and shows them on a Baidu map. onCreate parses
 * the estate coordinates, builds the top bar, views and map, then posts those coordinates to the
 * station list endpoint. handSuccess turns each returned bean into a PointEntity, stores the list
 * in Session and sends it through mHandler, which fills the list adapter or shows the no-data
 * page, then redraws the map markers. The right top-bar button switches between list and map, but
 * only when Session holds points. Clicking a list item or a marker's info window opens
 * ServiceGirlNewActivity with the station id, and the share callbacks chain reverse geocoding, a
 * share URL request and a send chooser.
 */
package com.o2o.app.zoneAround;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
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
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.ZoneCommunityAdapter;
import com.o2o.app.bean.ComStationInfoAll;
import com.o2o.app.bean.ComStationInfoBean;
import com.o2o.app.bean.ComStationTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.CommunityMapActivity;
import com.o2o.app.service.ServiceGirlNewActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.layer.PopShareListener;
import com.o2o.app.utils.map.BaiduMapUtils;
import com.o2o.app.views.PopwindowShare;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 社区驿站
 */
public class ZoneCommunityStationActivity extends ErrorActivity implements
		OnGetPoiSearchResultListener, OnGetSuggestionResultListener,
		AdapterView.OnItemClickListener, OnGetShareUrlResultListener,
		OnGetGeoCoderResultListener, PopShareListener, BaiduMap.OnMarkerClickListener {
	/** 社区驿站结果列表 */
	private ListView mListView;
	/** 百度Map */
	private MapView mMapView = null;
	/**
	 * Containers for the result list and the map; method_resultview and method_baiduview show one
	 * and hide the other.
	 */
	private RelativeLayout layout_result_view, layoutpopparent,
			layout_baidu_view;
	/** 地图控制器 */
	private BaiduMap mBaiduMap = null;
	/** POI搜索模块 */
	private PoiSearch mPoiSearch = null;
	/** 提示搜索模块 */
	private SuggestionSearch mSuggestionSearch = null;
	/**
	 * Built in mHandler only when the result list is non-empty, so it stays null after an empty
	 * result; onDestroy clears and drops it.
	 */
	private ZoneCommunityAdapter zoneCommunityAdapter;
	/**
	 * dismissPop closes this popup if it is showing and then drops the reference.
	 */
	private PopwindowShare popwindowShare;
	private Session mSession;
	/**
	 * Right top-bar button that toggles list and map; its background is swapped on each toggle,
	 * and it is hidden when no stations come back.
	 */
	private TextView buttonAddPoints;
	/**
	 * handSuccess appends to this list without clearing it, and the same list object is handed to
	 * Session and to the handler message.
	 */
	private ArrayList<PointEntity> mDataResources;
	/** 地理编码服务 */
	private GeoCoder mGeoCoder = null;
	/**
	 * Requests the location share URL once reverse geocoding has succeeded; the result arrives in
	 * onGetLocationShareUrlResult.
	 */
	private ShareUrlSearch mShareUrlSearch = null;
	/** 顾客的中心点坐标 */
	private LatLng centerLange;
	/** diss对话框 */
	private ProgressDialog dialog_share;
	/** 地址 */
	private String addressResult;
	/**
	 * True while the map is showing; flipped only by the right top-bar button.
	 */
	private boolean isBaiduView = false;
	/**
	 * Passed to BaiduMapUtils.addPointNomal as the type for the station markers.
	 */
	private String mAroundType = "社区驿站";
	/**
	 * Set when the server returns an empty list, so onClickNodata closes the screen instead of
	 * retrying; onDestroy resets it.
	 */
	private boolean isNoDatas = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSession = Session.get(this);
		mDataResources = new ArrayList<PointEntity>();
		setContentView(R.layout.zonecommunitystationactivity);
		String estateLatitude = PublicDataTool.userForm.getEstateLatitude();
		String estateLongitude = PublicDataTool.userForm.getEstateLongitude();
		// Double.parseDouble throws if the stored estate coordinate is null or not numeric, so
		// onCreate needs valid estate coordinates.
		double latitude = Double.parseDouble(estateLatitude);
		double longitude = Double.parseDouble(estateLongitude);
		centerLange = new LatLng(latitude, longitude);
		mSession.setCenterLatlng(centerLange);
		// Order matters: initViews calls method_resultview, which sets the background of
		// buttonAddPoints, and that button is only assigned in initTopBar. The map and search
		// objects are created before gaindatas so the response handler and onDestroy find them.
		this.initTopBar();
		this.initLoading(this);
		this.initViews();
		this.initBaiduMap();
		this.initBaiduFunction();
		gaindatas();
	}

	/** 初始化百度功能 */
	private void initBaiduFunction() {
		// 创建POI搜索兴趣点搜索对象
		mPoiSearch = PoiSearch.newInstance();
		// 设置POI搜索结果监听者
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		// 创建兴趣点搜索联想对象
		mSuggestionSearch = SuggestionSearch.newInstance();
		// 设置搜索联想搜索结果监听者
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		// The share URL search and the geocoder both report back to this activity; the geocoder
		// result starts the share chain.
		mShareUrlSearch = ShareUrlSearch.newInstance();
		mShareUrlSearch.setOnGetShareUrlResultListener(this);
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(this);
	}

	/** 初始化地图功能 */
	private void initBaiduMap() {
		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapView);
		// 控制缩放控件
		mMapView.showZoomControls(true);
		mBaiduMap = mMapView.getMap();
		// Starts the map at zoom level 16.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16);
		mBaiduMap.setMapStatus(msu);
		// Marker taps go to onMarkerClick, which opens the station info window.
		mBaiduMap.setOnMarkerClickListener(this);
		// 设置地图点击监听
		mBaiduMap.setOnMapClickListener(new MapClickListener());
	}

	/** 获取数据 */
	private void gaindatas() {
		// Without a network only the network error page is shown; onClickNodata calls this method
		// again to retry.
		if (LogUtils.isNetworkAvailable(this)) {
			getCommunityStationList();
		} else {
			netWorkError();
		}
	}

	/**
	 * Posts the estate longitude and latitude, and shows a waiting dialog that every callback
	 * below dismisses through Session.checkDialog.
	 */
	private void getCommunityStationList() {
		String urlStr = Constant.getStaList;
		RequestParams params = new RequestParams();
		String estateLatitude = PublicDataTool.userForm.getEstateLatitude();
		String estateLongitude = PublicDataTool.userForm.getEstateLongitude();
		params.put("longitude", estateLongitude);
		params.put("latitude", estateLatitude);
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// Start time, used in the JSONObject failure branch to tell a timeout from a server error.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(urlStr, params, new JsonHttpResponseHandler("utf-8") {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				// Array-body and string-body failures always show the server error page.
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Session.checkDialog(dialog);
				serverError();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Session.checkDialog(dialog);
				serverError();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				Session.checkDialog(dialog);
				// Only non-200 statuses show an error page here; with status 200 the dialog is
				// dismissed and nothing else happens.
				if (statusCode != 200) {
					// Elapsed time is compared with the client timeout value; for example, with a
					// timeout of 10000 an elapsed 12000 gives timeOutError, while 3000 gives
					// serverError.
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						timeOutError();
					} else {
						serverError();
					}
				}

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// The loading overlay is hidden before the body is checked.
				loadingGone();
				Session.checkDialog(dialog);
				// HTTP success still depends on the response's own error code: only the string
				// "200" is parsed, and any other value shows the server error page.
				String errorCode = Session.getErrorCode(response);
				Session.getMessage(response);
				if (errorCode.equals("200")) {
					handSuccess(response);
				} else {
					serverError();
				}
			}

		});

	}

	/**
	 * Parses the JSON into ComStationTools and maps each station bean's id, name, address and
	 * coordinates onto a PointEntity; a non-numeric coordinate makes parseDouble throw and stops
	 * the loop.
	 */
	private void handSuccess(JSONObject response) {

		ComStationTools comStationTools = ComStationTools
				.getComStationTools(response.toString());
		ComStationInfoAll comStationInfoAll = comStationTools.getContent();
		ArrayList<ComStationInfoBean> comStationInfoBeanList = comStationInfoAll
				.getList();
		for (ComStationInfoBean comStationInfoBean : comStationInfoBeanList) {
			PointEntity pointEntity = new PointEntity();
			String comsSationCuid = comStationInfoBean.getStationId();
			String comsSationName = comStationInfoBean.getStaName();
			String comsSationAddress = comStationInfoBean.getAddr();
			String comsSationLatitude = comStationInfoBean.getLatitude();
			String comsSationLongitude = comStationInfoBean.getLongitude();
			double latitude = Double.parseDouble(comsSationLatitude);
			double longitude = Double.parseDouble(comsSationLongitude);
			pointEntity.setPointCuid(comsSationCuid);
			pointEntity.setPointName(comsSationName);
			pointEntity.setPointAddress(comsSationAddress);
			pointEntity.setPointLatitude(latitude);
			pointEntity.setPointLongitude(longitude);
			mDataResources.add(pointEntity);
		}
		// Session keeps the points for the toggle button check and for the marker title lookup in
		// onMarkerClick.
		mSession.setPointEntitys(mDataResources);
		// The list and map are updated from mHandler rather than directly in this method.
		sendMsg(mHandler, FILL_COMSTATIONLIST, mDataResources);
	}

	/**
	 * The only message code mHandler handles.
	 */
	private final int FILL_COMSTATIONLIST = 0;

	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity; sendMsg queues work onto it.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case FILL_COMSTATIONLIST:
				ArrayList<PointEntity> resultDataResources = (ArrayList<PointEntity>) msg.obj;
				// For an empty result the toggle button is hidden and the no-data page is shown;
				// isNoDatas makes that page's button close the screen.
				if (resultDataResources.isEmpty()) {
					isNoDatas = true;
					buttonAddPoints.setVisibility(View.GONE);
					serverNodata("抱歉,没有找到社区驿站", "在您的当前小区附近,没有找到社区驿站",
							"返回");
				} else {
					zoneCommunityAdapter = new ZoneCommunityAdapter(
							resultDataResources,
							ZoneCommunityStationActivity.this,
							ZoneCommunityStationActivity.this);
					mListView.setAdapter(zoneCommunityAdapter);
					// Refreshes the list after the new adapter is attached.
					zoneCommunityAdapter.notifyDataSetChanged();
				}
				// Runs for both empty and non-empty results: the map is wiped, the estate center
				// is drawn first, then one marker per station, so an empty result leaves only the
				// center marker.
				mBaiduMap.clear();
				BaiduMapUtils.addCenterPoint(
						ZoneCommunityStationActivity.this, mBaiduMap,
						centerLange);
				BaiduMapUtils.addPointNomal(ZoneCommunityStationActivity.this,
						mBaiduMap, resultDataResources, mAroundType);
				break;

			}
		}

	};

	/** 初始化组件 */
	private void initViews() {
		layoutpopparent = (RelativeLayout) findViewById(R.id.layoutyoung);
		// These lookups must run before method_resultview, which changes their visibility.
		layout_result_view = (RelativeLayout) findViewById(R.id.layout_result_view);
		// 初始化查询结果列表
		mListView = (ListView) findViewById(R.id.zone_around_list);
		// 设置列表条目点击监听
		mListView.setOnItemClickListener(this);
		Session.setSelector(mListView);
		// 百度地图
		layout_baidu_view = (RelativeLayout) findViewById(R.id.layout_baidu_view);
		// 加载结果列表
		method_resultview();
	}

	/** 加载结果列表 */
	private void method_resultview() {
		// Shows the list, hides the map and closes any share popup; also used as the initial state
		// from initViews.
		buttonAddPoints.setBackgroundResource(R.drawable.dituall);
		layout_result_view.setVisibility(View.VISIBLE);
		layout_baidu_view.setVisibility(View.GONE);
		dismissPop();
	}

	/** 加载百度地图 */
	private void method_baiduview() {
		// Shows the map and hides the list; the button background switches to the other icon.
		buttonAddPoints.setBackgroundResource(R.drawable.liebiao);
		layout_result_view.setVisibility(View.GONE);
		layout_baidu_view.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化top bar
	 */
	private void initTopBar() {
		String navtitle = "社区驿站";
		// Binds the shared top bar to the back button, title and right button with the title text.
		TopBar.createTopBar(this, new View[] { findViewById(R.id.top_bar_back),
				findViewById(R.id.top_bar_title),
				findViewById(R.id.buttonRight) }, new int[3], navtitle);
		RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
		// The back area and the back button both finish the activity.
		layoutButtonBack.setOnClickListener(new ClickEvent());
		ImageButton buttonBack = (ImageButton) findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());
		buttonAddPoints = (TextView) findViewById(R.id.buttonRight);
		buttonAddPoints.setOnClickListener(new ClickEvent());
	}

	/** 点击事件 */
	private class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int mark = v.getId();
			switch (mark) {
			case R.id.layoutbuttonback:
				method_back();
				break;
			case R.id.top_bar_back:
				method_back();
				break;
			case R.id.buttonRight:
				// Toggling is refused with a toast while Session holds no points, for example
				// before data has loaded or after an empty result.
				if (mSession.getPointEntitys().isEmpty()) {
					Session.displayToastShort(
							ZoneCommunityStationActivity.this, "列表中无搜索内容");
				} else {
					if (!isBaiduView) {
						isBaiduView = true;
						method_baiduview();
					} else {
						isBaiduView = false;
						method_resultview();
					}
				}
				break;
			}
		}
	}

	private void method_back() {
		this.finish();
	}

	@Override
	protected void onResume() {
		// The MapView must receive the activity lifecycle calls to resume its rendering.
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		isNoDatas = false;
		// Releases the map view and the four search objects created in initBaiduFunction, then
		// clears the adapter's data.
		mMapView.onDestroy();
		// 释放POI检索对象
		mPoiSearch.destroy();
		// 释放Suggestion对象
		mSuggestionSearch.destroy();
		mShareUrlSearch.destroy();
		mGeoCoder.destroy();
		if (zoneCommunityAdapter != null) {
			zoneCommunityAdapter.clearData();
			zoneCommunityAdapter = null;
		}
		super.onDestroy();
	}

	@Override
	public void finishThisActivity(Context context) {
	}

	@Override
	public void onClickNodata(View view) {
		// After an empty result the no-data button closes the screen; after an error it reloads.
		if (isNoDatas) {
			method_back();
		} else {
			gaindatas();
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Markers with z-index 999 consume the tap without opening a window.
		if (marker.getZIndex() == 999) {
			return true;
		}
		// The marker's extra bundle carries the station id under "baidu_uid", which is matched
		// against each stored point's cuid to find the title; the last matching point wins.
		Bundle bundle = marker.getExtraInfo();
		LatLng curPoint = marker.getPosition();
		dismissPop();
		// 根据uid 查找对应的站点名称
		String searchUid = bundle.getString("baidu_uid");
		ArrayList<PointEntity> pointentitys = mSession.getPointEntitys();
		String bundleTitleName = "";
		for (PointEntity pointEntity : pointentitys) {
			String cuid = pointEntity.getPointCuid();
			String nameTitle = pointEntity.getPointName();
			// With an empty uid the title stays "" and a debug line is logged once per stored
			// point.
			if (!TextUtils.isEmpty(searchUid)) {
				if (searchUid.equals(cuid)) {
					bundleTitleName = nameTitle;
				}
			} else {
				LogUtils.D("point searchUid is null");
			}
		}
		// The window also receives the uid so that clicking it opens that station.
		showWindowView(curPoint, searchUid, bundleTitleName, mPoiSearch);
		return true;
	}

	/** 显示气泡框 */
	private void showWindowView(LatLng _latlng, String _searchUid,
			String _titleName, PoiSearch _mPoiSearch) {
		// 创建InfoWindow展示的view
		View windowView = LayoutInflater.from(this).inflate(
				R.layout.popwindowresourcelist, null);
		windowView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		windowView.setClickable(true);
		TextView textViewTitle = (TextView) windowView.findViewById(R.id.title);
		if (!TextUtils.isEmpty(_titleName)) {
			textViewTitle.setText(_titleName);
		} else {
			LogUtils.I("_titleName is null");
		}
		LatLng latlng = _latlng;
		// 获得屏幕的宽度
		int sreenWith = LogUtils.getScreenWidth(this);
		// The window's y offset depends on screen width: below 720 it is -55, exactly 720 it is
		// -75, and wider, for example 1080, it is -115.
		if (sreenWith < 720) {
			// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
			InfoWindow mInfoWindow = new InfoWindow(windowView, latlng, -55);
			// 显示InfoWindow
			mBaiduMap.showInfoWindow(mInfoWindow);
		} else if (sreenWith == 720) {
			// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
			InfoWindow mInfoWindow = new InfoWindow(windowView, latlng, -75);
			// 显示InfoWindow
			mBaiduMap.showInfoWindow(mInfoWindow);
		} else {
			// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
			InfoWindow mInfoWindow = new InfoWindow(windowView, latlng, -115);
			// 显示InfoWindow
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
		// Clicking the window opens the station detail for this marker's uid.
		windowView.setOnClickListener(new InfoWindowOnclicker(_searchUid,
				_mPoiSearch));
	}

	private class MapClickListener implements BaiduMap.OnMapClickListener {

		@Override
		public void onMapClick(LatLng arg0) {
			// A tap on empty map closes the share popup; POI taps are consumed and do nothing.
			dismissPop();
		}

		@Override
		public boolean onMapPoiClick(MapPoi arg0) {
			return true;
		}

	}

	/** infowindow的点击事件 */
	private class InfoWindowOnclicker implements View.OnClickListener {
		/**
		 * Station id and search object captured when the window is built.
		 */
		String searchUid;
		PoiSearch mPoiSearch;

		public InfoWindowOnclicker(String _searchUid, PoiSearch _mPoiSearch) {
			searchUid = _searchUid;
			mPoiSearch = _mPoiSearch;
		}

		@Override
		public void onClick(View v) {
			Intent intentToGrukDetail = new Intent();
			// Starts the station detail screen, then hides the info window so it is not left open
			// on return.
			intentToGrukDetail.putExtra("stationid", searchUid);
			intentToGrukDetail.setClass(ZoneCommunityStationActivity.this,
					ServiceGirlNewActivity.class);
			startActivity(intentToGrukDetail);
			mBaiduMap.hideInfoWindow();
		}
	}

	@Override
	public void intentToHomePosition() {
		// Share popup callback that opens CommunityMapActivity.
		Intent intentToHomePosition = new Intent();
		intentToHomePosition.setClass(this, CommunityMapActivity.class);
		startActivity(intentToHomePosition);
	}

	@Override
	public void shareToHomePosition() {
		// Shows a waiting dialog, then reverse geocodes the estate center; the result arrives in
		// onGetReverseGeoCodeResult.
		dialog_share = DialogUtil.waitingDialog(this);
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
				.location(centerLange));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On a null result or a search error, the share dialog is dismissed, a toast is shown and
		// sharing stops.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			if (dialog_share != null) {
				dialog_share.dismiss();
				dialog_share = null;
			}
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			return;
		} else {
			// Stores the address for the share text, dismisses the dialog, then requests a share
			// URL with the estate name as the name and the address as the snippet.
			addressResult = result.getAddress();
			LogUtils.D("反编码的地址 是:=" + result.getAddress());
			if (dialog_share != null) {
				if (dialog_share.isShowing()) {
					dialog_share.dismiss();
				}
				dialog_share = null;
			}
			LocationShareURLOption locationShareURLOption = new LocationShareURLOption();
			String eastateAddress = PublicDataTool.userForm.getEstateName();
			locationShareURLOption.location(centerLange);// 位置信息
			locationShareURLOption.snippet(addressResult);// 分享摘要信息
			locationShareURLOption.name(eastateAddress);
			mShareUrlSearch.requestLocationShareUrl(locationShareURLOption);
		}
	}

	@Override
	public void onGetLocationShareUrlResult(ShareUrlResult result) {
		// The share text uses the estate name when it is non-empty and otherwise the geocoded
		// address, followed by the URL, sent as plain text through a chooser.
		String nameUrl = result.getUrl();
		String eastateAddress = PublicDataTool.userForm.getEstateName();
		Intent it = new Intent(Intent.ACTION_SEND);
		if (!TextUtils.isEmpty(eastateAddress)) {
			it.putExtra(Intent.EXTRA_TEXT, "您的朋友通过百度地图与您分享一个位置: "
					+ eastateAddress + " -- " + nameUrl);
		} else {
			it.putExtra(Intent.EXTRA_TEXT, "您的朋友通过百度地图与您分享一个位置: "
					+ addressResult + " -- " + nameUrl);
		}
		it.setType("text/plain");
		startActivity(Intent.createChooser(it, "将短串分享到"));
	}

	@Override
	public void onGetPoiDetailShareUrlResult(ShareUrlResult arg0) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position indexes the adapter, and its cuid is passed as the "stationid"
		// extra.
		PointEntity pointEntity = (PointEntity) zoneCommunityAdapter
				.getItem(position);
		String stationid = pointEntity.getPointCuid();
		Intent intentToYoungDetail = new Intent();
		intentToYoungDetail.putExtra("stationid", stationid);
		intentToYoungDetail.setClass(this,
				ServiceGirlNewActivity.class);
		startActivity(intentToYoungDetail);
	}

	private void method_intentToDetail(int position) {
		Intent intentToYoungDetail = new Intent();
		intentToYoungDetail.setClass(this,
				ServiceGirlNewActivity.class);
		startActivity(intentToYoungDetail);
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
	}

	@Override
	protected void initLoading(Activity activity) {
		// Finds the loading overlay and its no-data widgets, hides the overlay, and points the
		// try-again button at NodataClicker.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		no_data_three = LogUtils.getNo_data_three(loading);
		buttonTryAgain = LogUtils.getButtonTryAgain(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(
				new NodataClicker());
	}

	/**
	 * 发送MSG到handler
	 * 
	 * @param mBaseHandler
	 *            handler
	 * @param what
	 *            事件编号
	 * @param obj
	 *            需要传递的obj
	 */
	public void sendMsg(Handler mBaseHandler, int what, Object obj) {
		// obtainMessage takes a message from the handler's pool with the given code; the object
		// rides in msg.obj, and handleMessage runs on the handler's thread.
		Message msg = mBaseHandler.obtainMessage(what);
		msg.obj = obj;
		mBaseHandler.sendMessage(msg);
	}

	/** 去掉popwindow */
	private void dismissPop() {
		// Does nothing when no popup is held; otherwise it closes the popup if it is showing and
		// then drops the reference.
		if (popwindowShare != null) {
			if (popwindowShare.isShowing()) {
				popwindowShare.dismiss();
			}
			popwindowShare = null;
		}
	}

}
