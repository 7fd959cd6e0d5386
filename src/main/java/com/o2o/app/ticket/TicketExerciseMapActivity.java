/*
 * Shows one venue on a Baidu map next to the user's position and lets the user ask for a driving,
 * transit or walking route to it. onCreate reads the venue's name, coordinates, address, hours and
 * phone number from the intent extras, then sets up the map and starts a location client that
 * reports a fix every second. The first fix goes through mHandler to method_store, which places
 * the venue and user markers and fits the camera around both. A later fix that carries an address
 * triggers a broadcast, and this activity's own receiver answers it by opening the venue's info
 * window. Route requests come back through PopNavigationListener, start from the location saved in
 * Session, and draw their result as the overlay held in routeOverlay.
 */
package com.o2o.app.ticket;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.layer.PopNavigationListener;
import com.o2o.app.utils.map.BaiduMapUtils;
import com.o2o.app.views.PopwindowNaviTicket;
import com.o2o.app.zoneAround.PointEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Several of the implemented listener callbacks have empty bodies; the working ones are location,
 * marker clicks, route results and the navigation popup callbacks.
 */
public class TicketExerciseMapActivity extends ErrorActivity implements OnGetGeoCoderResultListener,
		OnGetPoiSearchResultListener, OnGetSuggestionResultListener,
		PopNavigationListener, BaiduMap.OnMarkerClickListener,
		OnGetRoutePlanResultListener {
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
	 * the activity exists.
	 */
	private DiscountBroadCastReceiver discountBroadCastReceiver;
	// ************百度地图************************//
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Cleared once a fix has been handled; the location button sets it back to true so the next
	 * fix is treated as a first fix again.
	 */
	boolean isFirstLoc = true; // 是否首次定位
	/**
	 * Set on each first fix and cleared by the first fix whose address string is non-empty, so the
	 * venue broadcast fires once per first-fix cycle.
	 */
	private boolean isAddressPending = false;

	private PopwindowNaviTicket popwindowNavigation;
	private RelativeLayout layoutpopparent;
	private Session mSession;
	private String pointName;
	private String pointLatitude;
	private String pointLongitude;
	/**
	 * Starts as an empty string, but Bundle.getString returns null for a missing "extra_tel" key,
	 * so it can end up null.
	 */
	private String pontPhoneNumber = "";
	private String pointAddress;
	private String pointTime;

	/**
	 * Created in initBaiduFunction and closed by dissmiss_dialog once a fix with an address
	 * arrives.
	 */
	private ProgressDialog onGetLocal_dialog;
	private ProgressDialog driving_dialog;
	private ProgressDialog transit_dialog;
	private ProgressDialog walking_dialog;

	// 路线规划
	private OverlayManager routeOverlay = null;
	private RoutePlanSearch mSearch = null;
	/**
	 * While false, the custom route overlays return null for their start and end markers.
	 */
	private boolean useDefaultIcon = false;
	private RouteLine route = null;
	/**
	 * Used for both markers that method_store passes through its temporary OverlayManager.
	 */
	private BitmapDescriptor fingerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_finger);

	/**
	 * Makes the next first fix recenter the camera on the user instead of redrawing the venue
	 * markers; it is set only by the location button.
	 */
	private boolean isRefreshLocation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSession = Session.get(this);
		setContentView(R.layout.ticketexercisemapactivity);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The coordinates are later parsed with Double.parseDouble, so "latitude" and "longitude"
		// must hold decimal strings or method_store and the route searches throw.
		if (bundle != null) {
			pointName = bundle.getString("extra_pointname");
			pointLongitude = bundle.getString("longitude");
			pointLatitude = bundle.getString("latitude");
			pointAddress = bundle.getString("extra_posttextdec");
			pointTime = bundle.getString("extra_time");
			pontPhoneNumber = bundle.getString("extra_tel");
		}
		initTopBar();
		initViews();
		// initBaiduMap must run before initBaiduFunction, because the latter uses mBaiduMap to
		// turn on the my-location layer.
		initBaiduMap();
		initBaiduFunction();

		discountBroadCastReceiver = new DiscountBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.o2o.app.ticket");
		registerReceiver(discountBroadCastReceiver, intentFilter);
	}

	/**
	 * Creates the route searcher and starts location updates; results arrive through this
	 * activity's route callbacks and MyLocationListenner.
	 */
	private void initBaiduFunction() {
		// 初始化路线搜索与定位
		if (onGetLocal_dialog == null) {
			onGetLocal_dialog = BaiduMapUtils.addProgressDialog(this);
		}
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						MyLocationConfiguration.LocationMode.NORMAL, true, null));
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();

		// 设置定位模式：高精度
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 设置返回的定位结果坐标系

		// With a 1000 ms span the client keeps calling onReceiveLocation every second, so the
		// isFirstLoc and isAddressPending flags decide which fixes do any work.
		int span = 1000;
		option.setScanSpan(span);// 设置发起定位请求的间隔，单位ms

		// 需要返回地址信息
		option.setIsNeedAddress(true);

		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private static final int REFRESH = 1;
	/**
	 * The handler is built while the activity is constructed on the main thread, so method_store
	 * runs on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH:
				method_store((LatLng) msg.obj);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Clears the map, draws the venue marker, then frames both the venue and the user position
	 * passed in.
	 */
	private void method_store(LatLng latlngParms) {

		PointEntity pointentitySingle = new PointEntity<>();
		pointentitySingle.setPointName(pointName);
		pointentitySingle.setPointLatitude(Double.parseDouble(pointLatitude));
		pointentitySingle.setPointLongitude(Double.parseDouble(pointLongitude));
		pointentitySingle.setPointResType("店铺");
		mBaiduMap.clear();
		BaiduMapUtils.addPointEntitySingle(this, mBaiduMap, pointentitySingle,
				"店铺");
		ArrayList<OverlayOptions> mDataOverlay = new ArrayList<OverlayOptions>();
		LatLng latlng1 = new LatLng(Double.parseDouble(pointLatitude),
				Double.parseDouble(pointLongitude));
		// The z-index values 999 and 998 tell the two markers apart; onMarkerClick reacts only to
		// 998, the marker placed at latlngParms.
		MarkerOptions markeroptionsStore = BaiduMapUtils.setMarkerOptions(
				mBaiduMap, latlng1, fingerIcon, "990", 999);
		mDataOverlay.add(markeroptionsStore);

		MarkerOptions markeroptionsLocal = BaiduMapUtils.setMarkerOptions(
				mBaiduMap, latlngParms, fingerIcon, "991", 998);
		mDataOverlay.add(markeroptionsLocal);

		// This manager exists only to frame the camera: it adds both marker options, zooms to fit
		// them, then removes them, and the zoom remains.
		OverlayManager overlayManager = new OverlayManager(mBaiduMap) {
			@Override
			public boolean onMarkerClick(Marker marker) {
				return false;
			}

			@Override
			public List<OverlayOptions> getOverlayOptions() {
				return mDataOverlay;
			}
		};
		overlayManager.addToMap();
		overlayManager.zoomToSpan();
		overlayManager.removeFromMap();
	}

	private void initBaiduMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(true);
		mBaiduMap = mMapView.getMap();
		// The map starts at zoom 17 until the first fix changes the framing.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setOnMapClickListener(new MapClickListener());

	}

	

	/**
	 * The field is set to null so that the next tap on the info window builds a new popup.
	 */
	private void dismissPop() {
		if (popwindowNavigation != null) {
			if (popwindowNavigation.isShowing()) {
				popwindowNavigation.dismiss();
			}
			popwindowNavigation = null;
		}
	}

	private void initViews() {
		layoutpopparent = (RelativeLayout) findViewById(R.id.layoutyoung);
		ImageView view = (ImageView) findViewById(R.id.imagelaba);

	}

	private void initTopBar() {

		// 左右上边条
		String titleName = "活动地址";
		// The int array has two zero entries.
		TopBar.createTopBar(this, new View[] { findViewById(R.id.top_bar_back),
				findViewById(R.id.top_bar_title) }, new int[2], titleName);

		// 回退
		RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
		// The back layout and the back button share the same handler, and both close the activity.
		layoutButtonBack.setOnClickListener(new ClickEvent());

		ImageButton buttonBack = (ImageButton) findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());

	}

	private void method_back() {

		finish();
	}

	// ----------------------内部类----------------

	// 主页面点击事件类
	private class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int flag = v.getId();
			switch (flag) {
			case R.id.layoutbuttonback:
				method_back();
				break;
			// Removes any route and popup, then asks for a fix that will be handled as a first
			// fix; because isRefreshLocation is true, it pans to the user at zoom 18 and does not
			// redraw the markers.
			case R.id.buttonlocation:
				if (routeOverlay != null) {
					routeOverlay.removeFromMap();
				}
				dismissPop();
				isRefreshLocation = true;
				isFirstLoc = true;
				mLocClient.requestLocation();
				break;
			case R.id.top_bar_back:
				method_back();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Safe to call repeatedly, because the field is set to null after the first dismissal.
	 */
	private void dissmiss_dialog() {
		if (onGetLocal_dialog != null) {
			if (onGetLocal_dialog.isShowing()) {
				onGetLocal_dialog.dismiss();
			}
			onGetLocal_dialog = null;
		}
	}

	// 定位监听类 用来接收定位实例，
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			// The direction is a constant 100 degrees, so the location arrow does not follow the
			// device's heading.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100.0f).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());

				// A normal first fix, such as the one at startup, draws both markers through the
				// handler.
				if (!isRefreshLocation) {
					Message message = mHandler.obtainMessage(REFRESH);
					message.obj = ll;
					mHandler.sendMessage(message);
				}

				if (isRefreshLocation) {
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
					mBaiduMap.setMapStatus(msu);
					mBaiduMap.animateMapStatus(u);
					isRefreshLocation = false;
				}

				String baiduAddress = location.getAddrStr();
				// Route searches read their start point from these session values, so they use the
				// most recent first fix.
				mSession.setLocalLatitude(ll.latitude);
				mSession.setLocalLongitude(ll.longitude);
				LogUtils.D("dev loacal=" + ll.latitude + "--"
						+ ll.longitude);
				// The broadcast and the dialog dismissal wait for a fix that carries an address.
				// If this fix has none, a later fix handles them below.
				isAddressPending = true;
			}
			// This check also runs on fixes that are not first fixes, so a first fix with no
			// address is completed by whichever later fix brings one.
			if (isAddressPending && !TextUtils.isEmpty(location.getAddrStr())) {
				isAddressPending = false;
				sendBroadcast(new Intent("com.o2o.app.ticket"));
				dissmiss_dialog();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Tapping the info window builds the navigation popup once, passing this activity as its
	 * listener so the wantGoHere callbacks receive the user's choice; a popup that already exists
	 * is left unchanged.
	 */
	private class InfoWindowOnclicker implements View.OnClickListener {
		private String searchUid;

		public InfoWindowOnclicker(String _searchUid) {
			searchUid = _searchUid;
		}

		@Override
		public void onClick(View v) {
			if (null == popwindowNavigation) {
				popwindowNavigation = new PopwindowNaviTicket(
						TicketExerciseMapActivity.this,
						TicketExerciseMapActivity.this,
						TicketExerciseMapActivity.this, layoutpopparent);
			} else {
				LogUtils.D("popwindowNavigation is not null");
			}
		}

	}

	/**
	 * Builds the info window showing the title, the venue address and hours, plus a phone row, and
	 * anchors it at the given point.
	 */
	private void showWindowView(LatLng _latlng, String _searchUid,
			String _titleName) {
		View windowView = LayoutInflater.from(this).inflate(
				R.layout.showwindowviewticket, null);
		windowView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		windowView.setClickable(true);

		TextView textViewTitle = (TextView) windowView
				.findViewById(R.id.textViewName);
		TextView textViewAddress = (TextView) windowView
				.findViewById(R.id.textViewAddress);
		TextView textViewBusiness = (TextView) windowView
				.findViewById(R.id.textViewBusiness);
		RelativeLayout layoutrightcontent = (RelativeLayout) windowView
				.findViewById(R.id.layoutrightcontent);

		// The phone row asks for confirmation and then dials with ACTION_CALL, which needs the
		// CALL_PHONE permission.
		layoutrightcontent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						TicketExerciseMapActivity.this);
				builder.setMessage(pontPhoneNumber);
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						if (dialog != null) {
							dialog.dismiss();
						}
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + pontPhoneNumber));
						startActivity(intent);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
				builder.create().show();
			}
		});

		// An empty or null title is shown as a blank title.
		if (!TextUtils.isEmpty(_titleName)) {
			textViewTitle.setText(_titleName);
		} else {
			textViewTitle.setText("");
		}

		textViewAddress.setText(pointAddress);
		textViewBusiness.setText(pointTime);
		InfoWindow mInfoWindow;
		LatLng latlng = _latlng;
		// The vertical offset grows with screen width so the window sits above the marker: 480 px
		// gives -33, exactly 720 gives -43, and 1080 gives -63.
		int screenWith = LogUtils.getScreenWidth(this);
		if (screenWith < 720) {
			mInfoWindow = new InfoWindow(windowView, latlng, -33);
			mBaiduMap.showInfoWindow(mInfoWindow);
		} else if (screenWith == 720) {
			mInfoWindow = new InfoWindow(windowView, latlng, -43);
			mBaiduMap.showInfoWindow(mInfoWindow);
		} else {
			mInfoWindow = new InfoWindow(windowView, latlng, -63);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
		windowView.setOnClickListener(new InfoWindowOnclicker(_searchUid));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {

	}

	@Override
	protected void onResume() {
		// Baidu's MapView needs its lifecycle calls forwarded from the activity.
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
		// Location stops before the map is destroyed, and mMapView is set to null so any fix
		// delivered afterwards is dropped by the null check in the listener.
		unregisterReceiver(discountBroadCastReceiver);
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mSearch.destroy();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}

	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {

	}

	@Override
	public void onClickNodata(View v) {

	}

	/**
	 * Clears the previous route and the popup before each new search.
	 */
	private void method_searchNewRoute() {
		if (routeOverlay != null) {
			routeOverlay.removeFromMap();
		}
		dismissPop();
	}

	/**
	 * Runs from the route start point saved in Session to the venue; the progress dialog stays
	 * open until onGetDrivingRouteResult closes it.
	 */
	@Override
	public void wantGoHereDriving() {
		route = null;
		method_searchNewRoute();
		driving_dialog = BaiduMapUtils.addProgressDialog(this);
		LatLng latlngStart = new LatLng(mSession.getLocalLatitude(),
				mSession.getLocalLongitude());
		LatLng latlngEnd = new LatLng(Double.parseDouble(pointLatitude),
				Double.parseDouble(pointLongitude));
		PlanNode startNode = PlanNode.withLocation(latlngStart);
		PlanNode endNode = PlanNode.withLocation(latlngEnd);
		mSearch.drivingSearch((new DrivingRoutePlanOption()).from(startNode)
				.to(endNode));
	}

	@Override
	public void wantGoHereTransit() {
		route = null;
		method_searchNewRoute();
		transit_dialog = BaiduMapUtils.addProgressDialog(this);
		LatLng latlngStart = new LatLng(mSession.getLocalLatitude(),
				mSession.getLocalLongitude());
		LatLng latlngEnd = new LatLng(Double.parseDouble(pointLatitude),
				Double.parseDouble(pointLongitude));
		PlanNode startNode = PlanNode.withLocation(latlngStart);
		PlanNode endNode = PlanNode.withLocation(latlngEnd);
		// The transit search is limited to the fixed city "北京", whatever the venue's location.
		mSearch.transitSearch((new TransitRoutePlanOption()).from(startNode)
				.city("北京").to(endNode));
	}

	@Override
	public void wantGoHereWalking() {
		route = null;
		method_searchNewRoute();
		walking_dialog = BaiduMapUtils.addProgressDialog(this);
		LatLng latlngStart = new LatLng(mSession.getLocalLatitude(),
				mSession.getLocalLongitude());
		LatLng latlngEnd = new LatLng(Double.parseDouble(pointLatitude),
				Double.parseDouble(pointLongitude));
		PlanNode startNode = PlanNode.withLocation(latlngStart);
		PlanNode endNode = PlanNode.withLocation(latlngEnd);
		mSearch.walkingSearch((new WalkingRoutePlanOption()).from(startNode)
				.to(endNode));
	}

	@Override
	public void HidePop() {
		dismissPop();
	}

	/**
	 * Each route type has its own dialog field, so one result callback never closes another
	 * search's dialog.
	 */
	private void dismiss_driving_dialog() {
		if (driving_dialog != null) {
			driving_dialog.dismiss();
			driving_dialog = null;
		}
	}

	private void dismiss_transit_dialog() {
		if (transit_dialog != null) {
			transit_dialog.dismiss();
			transit_dialog = null;
		}
	}

	private void dismiss_walking_dialog() {
		if (walking_dialog != null) {
			walking_dialog.cancel();
			walking_dialog = null;
		}
	}

	// 驾车
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Any error, including a null result, closes the dialog and shows a "no result" toast.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			dismiss_driving_dialog();
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			dismiss_driving_dialog();
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Only the first of the returned route lines is drawn, and it becomes the overlay that
			// is removed before the next search.
			route = result.getRouteLines().get(0);
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
			routeOverlay = overlay;
			// Marker taps now go to the route overlay, which handles its own node markers.
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();

			dismiss_driving_dialog();
		}
	}

	// 公交路线
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			dismiss_transit_dialog();
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			dismiss_transit_dialog();

		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Same flow as driving: draw the first route line, keep its overlay, and fit the
			// camera to it.
			route = result.getRouteLines().get(0);
			TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
			dismiss_transit_dialog();
		}
	}

	// 步行路线
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			dismiss_walking_dialog();
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			dismiss_walking_dialog();
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Same flow as driving, for the walking route.
			route = result.getRouteLines().get(0);
			WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
			dismiss_walking_dialog();
		}
	}

	private class PoiShareOverlay extends PoiOverlay {

		public PoiShareOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
	}

	/**
	 * Tapping anywhere on the map closes the navigation popup; taps on map POIs return true and do
	 * nothing else.
	 */
	private class MapClickListener implements BaiduMap.OnMapClickListener {

		@Override
		public void onMapClick(LatLng arg0) {
			dismissPop();
		}

		@Override
		public boolean onMapPoiClick(MapPoi arg0) {
			return true;
		}

	}

	// 定制RouteOverly
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * Returning null means no custom start icon is supplied while useDefaultIcon is false; the
		 * same holds for the transit and walking overlays below.
		 */
		@Override
		public BitmapDescriptor getStartMarker() {
			return useDefaultIcon ? BitmapDescriptorFactory
					.fromResource(R.drawable.icon_st) : null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return useDefaultIcon ? BitmapDescriptorFactory
					.fromResource(R.drawable.icon_en) : null;
		}
	}

	// 定制RouteOverly
	private class MyTransitRouteOverlay extends TransitRouteOverlay {

		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return useDefaultIcon ? BitmapDescriptorFactory
					.fromResource(R.drawable.icon_st) : null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return useDefaultIcon ? BitmapDescriptorFactory
					.fromResource(R.drawable.icon_en) : null;
		}
	}

	// 定制RouteOverly
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return useDefaultIcon ? BitmapDescriptorFactory
					.fromResource(R.drawable.icon_st) : null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return useDefaultIcon ? BitmapDescriptorFactory
					.fromResource(R.drawable.icon_en) : null;
		}
	}

	@Override
	public void finishThisActivity(Context mContext) {

	}

	/**
	 * Only the marker with z-index 998 opens the info window, titled with pointName; returning
	 * true marks every marker tap as handled.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		int zindex = marker.getZIndex();
		marker.getExtraInfo();
		LatLng curPoint = marker.getPosition();
		if (zindex == 998) {
			mBaiduMap.hideInfoWindow();
			showWindowView(curPoint, "", pointName);
		}
		return true;
	}

	/**
	 * Answers the broadcast sent by the location listener by opening the info window at the
	 * venue's coordinates.
	 */
	private class DiscountBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.equals(intent.getAction(), "com.o2o.app.ticket")) {

				showWindowView(
						new LatLng(Double.parseDouble(pointLatitude), Double
								.parseDouble(pointLongitude)), "", pointName);
			}
		}
	}

	/**
	 * Fills the error-screen fields that ErrorActivity uses, keeps the loading view hidden, and
	 * sets the retry button to NodataClicker.
	 */
	@Override
	protected void initLoading(Activity mActivity) {
		loading = LogUtils.getLoading(mActivity);
		loading.setVisibility(View.GONE);

		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		no_data_three = LogUtils.getNo_data_three(loading);

		buttonTryAgain = LogUtils.getButtonTryAgain(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());

		layoutNullData = LogUtils.getLayoutNullData(loading);
		textViewErrorNull = LogUtils.getTextViewErrorNull(loading);
	}

}
