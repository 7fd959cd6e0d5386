/*
 * Shows one store on a map next to the device's current position and plans driving, transit or
 * walking routes from that position to the store. The store's name and coordinates arrive as
 * string extras in the launching intent, and the location client then reports a fix every second.
 * The isFirstLoc flag lets only the first fix after creation, or after the location button is
 * pressed, be handled in full. On the first fix after creation, mHandler passes the position to
 * method_store, which draws the markers and fits the map to them, and a broadcast the activity
 * sends to itself opens the store's info window. Tapping that window opens a navigation popup
 * whose callbacks start a route search, and a successful result is drawn as a route overlay.
 */
package com.o2o.app.discount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.o2o.app.views.PopwindowNavigation;
import com.o2o.app.zoneAround.PointEntity;

import java.util.ArrayList;
import java.util.List;

public class DiscountStoreActivity extends ErrorActivity implements OnGetGeoCoderResultListener, OnGetPoiSearchResultListener,
		OnGetSuggestionResultListener, PopNavigationListener, BaiduMap.OnMarkerClickListener, OnGetRoutePlanResultListener
{
	/**
	 * Shared session; each fully handled fix writes the device latitude and longitude here, and
	 * the route searches read them back as their start point.
	 */
	private Session						mSession								= null;
	/**
	 * Created and started in initBaiduFunction and stopped in onDestroy; the location button asks
	 * it for a fresh fix.
	 */
	private LocationClient				mLocClient								= null;

	/**
	 * Parent layout handed to the navigation popup when it is created.
	 */
	private RelativeLayout				layoutpopparent							= null;

	private MapView						mMapView								= null;
	private BaiduMap					mBaiduMap								= null;

	/**
	 * Store name and coordinate strings from the intent extras; every store LatLng is built with
	 * Double.parseDouble on the two coordinate strings, so they must hold decimal numbers.
	 */
	private String						pointName								= null;
	private String						pointLongitude							= null;
	private String						pointLatitude							= null;

	/**
	 * Shows the address text of the latest fully handled fix, when the fix carries one.
	 */
	private TextView					textViewLocalStation					= null;

	/**
	 * Navigation popup, built on the first tap of the info window and reset to null by dismissPop,
	 * so the next tap builds a fresh one.
	 */
	private PopwindowNavigation			popwindowNavigation						= null;

	/** 定位相关监听器 **/
	public MyLocationListenner			myListener								= new MyLocationListenner();

	/**
	 * True means the next location callback is handled in full; it is cleared on handling and set
	 * again by the location button, so later one-second fixes only move the location dot.
	 */
	boolean								isFirstLoc								= true;

	/**
	 * Last route overlay drawn from a search result; it is removed from the map before a new
	 * search or a relocate.
	 */
	private OverlayManager				routeOverlay							= null;

	/**
	 * Route results come back to this activity's onGet*RouteResult methods.
	 */
	private RoutePlanSearch				mSearch									= null; // 搜索模块

	/**
	 * Always false here, so the custom route overlays return null for their start and end markers.
	 */
	private boolean						useDefaultIcon							= false;

	/**
	 * First route line of the latest successful search, reset to null when a new search starts.
	 */
	private RouteLine					route									= null;

	/**
	 * Icon used for both markers built in method_store.
	 */
	private BitmapDescriptor			bdA										= BitmapDescriptorFactory.fromResource(R.drawable.icon_finger);

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private DiscountBroadCastReceiver	discountBroadCastReceiver				= null;

	/**
	 * Loading dialog for the first fix; dissmiss_dialog dismisses it and clears this field.
	 */
	private ProgressDialog				onGetLocal_dialog						= null;

	/**
	 * Each route mode keeps its own dialog, which is cleared by the matching dismiss helper.
	 */
	private ProgressDialog				driving_dialog							= null;

	private ProgressDialog				transit_dialog							= null;

	private ProgressDialog				walking_dialog							= null;

	/**
	 * Set by the location button; when true, the next fully handled fix recentres the map instead
	 * of redrawing the store markers.
	 */
	private boolean						isRefreshLocation						= false;

	/**
	 * The Handler is created with the activity on the main thread, so method_store runs there with
	 * the LatLng carried in message 1.
	 */
	private Handler						mHandler								= new Handler()
																				{
																					@Override
																					public void handleMessage(Message msg)
																					{
																						super.handleMessage(msg);
																						switch (msg.what)
																						{
																						case 1:
																							method_store((LatLng) msg.obj);
																							break;
																						}
																					}
																				};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mSession = Session.get(this);
		setContentView(R.layout.discountstoreactivity);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras the store fields stay null.
		if (bundle != null)
		{
			pointName = bundle.getString("extra_pointname");
			pointLongitude = bundle.getString("longitude");
			pointLatitude = bundle.getString("latitude");
		}

		// initBaiduFunction uses mBaiduMap, so it has to run after initBaiduMap.
		initTopBar();
		initViews();
		initBaiduMap();
		initBaiduFunction();

		// The receiver listens for the same action that MyLocationListenner sends after the first
		// fix.
		discountBroadCastReceiver = new DiscountBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.o2o.app.discount.discountstoreactivity");
		registerReceiver(discountBroadCastReceiver, intentFilter);
	}

	/**
	 * Sets up the loading dialog, the route searcher and the location client, in that order.
	 */
	private void initBaiduFunction()
	{
		if (onGetLocal_dialog == null)
		{
			onGetLocal_dialog = BaiduMapUtils.addProgressDialog(this);
		}

		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		// The location layer must be on for setMyLocationData to show the device position.
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		// Coordinates are requested in the map's own bd09ll system, so fixes can be drawn without
		// conversion.
		option.setCoorType("bd09ll");
		// A scan span of 1000 ms makes the client report a fix every second until it is stopped.
		option.setScanSpan(1000);
		/** 是否需要地址信息，默认为无地址 **/
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		// Starting must come after setLocOption so the options above apply.
		mLocClient.start();

	}

	/**
	 * Clears the map, adds the store point through BaiduMapUtils, then fits the view so the store
	 * and the given position are both visible.
	 */
	private void method_store(LatLng latlngParms)
	{
		PointEntity pointentitySingle = new PointEntity<>();
		pointentitySingle.setPointName(pointName);
		pointentitySingle.setPointLatitude(Double.parseDouble(pointLatitude));
		pointentitySingle.setPointLongitude(Double.parseDouble(pointLongitude));
		pointentitySingle.setPointResType("店铺");
		// Clearing removes whatever earlier markers and overlays the map held before the store
		// point is added again.
		mBaiduMap.clear();

		BaiduMapUtils.addPointEntitySingle(this, mBaiduMap, pointentitySingle, "店铺");

		final ArrayList<OverlayOptions> mDataOverlay = new ArrayList<OverlayOptions>();

		LatLng latlng1 = new LatLng(Double.parseDouble(pointLatitude), Double.parseDouble(pointLongitude));
		// The store marker gets z-index 999 and the current-position marker 998; onMarkerClick
		// tells them apart by these values.
		MarkerOptions markeroptionsStore = BaiduMapUtils.setMarkerOptions(mBaiduMap, latlng1, bdA, "990", 999);
		mDataOverlay.add(markeroptionsStore);

		MarkerOptions markeroptionsLocal = BaiduMapUtils.setMarkerOptions(mBaiduMap, latlngParms, bdA, "991", 998);
		mDataOverlay.add(markeroptionsLocal);

		// Temporary overlay used only to zoom the map so both points are visible
		OverlayManager overlayManager = new OverlayManager(mBaiduMap)
		{

			@Override
			public boolean onMarkerClick(Marker marker)
			{

				// Returning false leaves marker clicks on this temporary overlay unconsumed.
				return false;
			}

			@Override
			public List<OverlayOptions> getOverlayOptions()
			{

				return mDataOverlay;
			}
		};
		// The markers are added so zoomToSpan has bounds to fit, then removed, so they only move
		// the view and do not stay on the map.
		overlayManager.addToMap();
		overlayManager.zoomToSpan();
		overlayManager.removeFromMap();

	}

	/**
	 * Binds the map view, sets a starting zoom of 17 and installs the marker and map click
	 * listeners.
	 */
	private void initBaiduMap()
	{
		mMapView = (MapView) this.findViewById(R.id.bmapView);
		mMapView.showZoomControls(true);
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
		mBaiduMap.setMapStatus(msu);
		// A successful route result later replaces this listener with the route overlay.
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setOnMapClickListener(new MapClickListener());

	}

	/**
	 * Tapping empty map closes the navigation popup; returning true from onMapPoiClick consumes
	 * taps on map POIs.
	 */
	private class MapClickListener implements BaiduMap.OnMapClickListener
	{

		@Override
		public void onMapClick(LatLng arg0)
		{
			dismissPop();
		}

		@Override
		public boolean onMapPoiClick(MapPoi arg0)
		{
			return true;
		}
	}

	/**
	 * Clears the field after dismissing, so InfoWindowOnclicker builds a new popup next time.
	 */
	private void dismissPop()
	{
		if (popwindowNavigation != null)
		{
			if (popwindowNavigation.isShowing())
			{
				popwindowNavigation.dismiss();
			}
			popwindowNavigation = null;
		}
	}

	private void initViews()
	{
		layoutpopparent = (RelativeLayout) findViewById(R.id.layoutyoung);

		ImageView view = (ImageView) findViewById(R.id.imagelaba);
		textViewLocalStation = (TextView) findViewById(R.id.textViewActivities);

		Button buttonLocation = (Button) findViewById(R.id.buttonlocation);
		// Only the location button gets a listener among the views looked up here.
		buttonLocation.setOnClickListener(new ClickEvent());

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_baidu_view);
	}

	private void initTopBar()
	{
		String titleName = getResources().getString(R.string.discount_store);
		TopBar.createTopBar(this, new View[] { this.findViewById(R.id.top_bar_back), this.findViewById(R.id.top_bar_title) }, new int[2],
				titleName);

		RelativeLayout layoutButtonBack = (RelativeLayout) this.findViewById(R.id.layoutbuttonback);
		// The back container and the back button both end in method_back through ClickEvent.
		layoutButtonBack.setOnClickListener(new ClickEvent());
		ImageButton buttonBack = (ImageButton) this.findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());
	}

	private void method_back()
	{
		finish();
	}

	@Override
	public void finishThisActivity(Context con)
	{
	}

	@Override
	protected void onResume()
	{
		// The map view follows the activity lifecycle, as the map library requires.
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// The receiver and the location client stop before the map is destroyed; nulling mMapView
		// makes any late location callback return at its first check.
		unregisterReceiver(discountBroadCastReceiver);
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mSearch.destroy();
		mMapView = null;
		super.onDestroy();
	}

	public class MyLocationListenner implements BDLocationListener
	{

		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// A null fix, or a callback after onDestroy has cleared mMapView, is ignored.
			if (location == null || mMapView == null)
			{
				return;
			}
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
			// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude())
					.build();

			// Every fix moves the location dot, even when the rest of the method is skipped.
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc)
			{
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				// The two branches are exclusive: the first fix after creation draws the store
				// markers through mHandler, while a fix asked for by the location button recentres
				// the map.
				if (!isRefreshLocation)
				{
					Message message = mHandler.obtainMessage(1);
					message.obj = ll;
					mHandler.sendMessage(message);
				}
				// Example: pressing the location button sets both flags; on the next fix
				// isFirstLoc is cleared, method_store is skipped, the map moves to the fix at zoom
				// 18 and isRefreshLocation is cleared.
				if (isRefreshLocation)
				{
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
					mBaiduMap.setMapStatus(msu);
					mBaiduMap.animateMapStatus(u);
					isRefreshLocation = false;
				}
				String baiduAddress = location.getAddrStr();
				// These stored values become the start point of every route search.
				mSession.setLocalLatitude(ll.latitude);
				mSession.setLocalLongitude(ll.longitude);
				LogUtils.D("dev loacal=" + ll.latitude + "--" + ll.longitude);
				// Only a fix with a non-empty address shows it; with or without one, the broadcast
				// opens the store's info window and the loading dialog is dismissed.
				if (!TextUtils.isEmpty(baiduAddress))
				{
					textViewLocalStation.setText(baiduAddress);
				}
				sendBroadcast(new Intent("com.o2o.app.discount.discountstoreactivity"));
				dissmiss_dialog();
			}
		}

		public void onReceivePoi(BDLocation poiLocation)
		{
		}
	}

	/**
	 * When the self-sent action arrives, opens the info window over the store's coordinates,
	 * titled with the store name.
	 */
	private class DiscountBroadCastReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (TextUtils.equals(intent.getAction(), "com.o2o.app.discount.discountstoreactivity"))
			{
				showWindowView(new LatLng(Double.parseDouble(pointLatitude), Double.parseDouble(pointLongitude)), "", pointName);
			}
		}

	}

	/**
	 * Only the first call has a dialog to close; after the field is nulled, later calls do
	 * nothing.
	 */
	private void dissmiss_dialog()
	{
		if (onGetLocal_dialog != null)
		{
			if (onGetLocal_dialog.isShowing())
			{
				onGetLocal_dialog.dismiss();
			}
			onGetLocal_dialog = null;
		}
	}

	private class ClickEvent implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			int flag = v.getId();
			switch (flag)
			{
			case R.id.layoutbuttonback:
				method_back();
				break;
			// Removes any route and popup, sets both flags and asks for a fix, so the next
			// callback takes the recentre branch of onReceiveLocation.
			case R.id.buttonlocation:
				if (routeOverlay != null)
				{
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

			}
		}
	}

	@Override
	public void onClickNodata(View view)
	{

	}

	/**
	 * Fills the loading and no-data view fields from the loading view through LogUtils, hides the
	 * loading view and wires the retry button to NodataClicker.
	 */
	@Override
	protected void initLoading(Activity cContext)
	{
		loading = LogUtils.getLoading(cContext);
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

	/**
	 * Only the marker with z-index 998 reacts: the info window moves to its position with the
	 * store name as title. Returning true consumes every marker click this listener receives.
	 */
	@Override
	public boolean onMarkerClick(Marker marker)
	{
		int zindex = marker.getZIndex();
		marker.getExtraInfo();
		LatLng curPoint = marker.getPosition();
		// 998 is the z-index given to the current-location marker in method_store
		if (zindex == 998)
		{
			mBaiduMap.hideInfoWindow();
			showWindowView(curPoint, "", pointName);
		}
		return true;
	}

	/**
	 * Opens the navigation popup on a tap of the info window, passing this activity for its
	 * listener arguments, so the wantGoHere* and HidePop callbacks land here.
	 */
	private class InfoWindowOnclicker implements View.OnClickListener
	{
		private String searchUid = null;

		public InfoWindowOnclicker(String _searchUid)
		{
			this.searchUid = _searchUid;
		}

		@Override
		public void onClick(View v)
		{
			// A second tap while a popup exists only logs, so the popup is never built twice.
			if (popwindowNavigation == null)
			{
				popwindowNavigation = new PopwindowNavigation(DiscountStoreActivity.this, DiscountStoreActivity.this,
						DiscountStoreActivity.this, layoutpopparent);
			}
			else
			{
				LogUtils.D("popwindowNavigation is not null");
			}
		}
	}

	/**
	 * Inflates the info-window layout, sets its title unless the given one is empty, and shows it
	 * at the point with a vertical offset chosen by screen width.
	 */
	private void showWindowView(LatLng _latlng, String _searchUid, String _titleName)
	{
		View windowView = LayoutInflater.from(this).inflate(R.layout.popwindowresourceliststore, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		windowView.setLayoutParams(layoutParams);
		windowView.setClickable(true);
		TextView textViewTitle = (TextView) windowView.findViewById(R.id.title);
		if (!TextUtils.isEmpty(_titleName))
		{
			textViewTitle.setText(_titleName);
		}
		else
		{
			LogUtils.I("_titleName is null");
		}
		LatLng latlng = _latlng;
		// Offsets by width: under 720 px uses -33, exactly 720 uses -43, and any wider screen uses
		// -63, so a 1080 px screen gets -63.
		int screenWith = LogUtils.getScreenWidth(this);
		// Info window offset depends on screen width
		if (screenWith < 720)
		{
			InfoWindow mInfoWindow = new InfoWindow(windowView, latlng, -33);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
		else if (screenWith == 720)
		{
			InfoWindow mInfoWindow = new InfoWindow(windowView, latlng, -43);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
		else
		{
			InfoWindow mInfoWindow = new InfoWindow(windowView, latlng, -63);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
		windowView.setOnClickListener(new InfoWindowOnclicker(_searchUid));
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res)
	{
		if (res == null || res.getAllSuggestions() == null)
		{
			return;
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result)
	{
	}

	@Override
	public void onGetPoiResult(PoiResult result)
	{
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0)
	{
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0)
	{

	}

	/**
	 * Clears the previous route overlay and the popup before a new search starts.
	 */
	private void method_searchNewRoute()
	{
		if (routeOverlay != null)
		{
			routeOverlay.removeFromMap();
		}
		dismissPop();
	}

	/**
	 * Starts a driving search from the session's last stored position to the store's coordinates;
	 * the result arrives in onGetDrivingRouteResult.
	 */
	@Override
	public void wantGoHereDriving()
	{
		route = null;
		method_searchNewRoute();
		driving_dialog = BaiduMapUtils.addProgressDialog(this);
		LatLng latlngStart = new LatLng(mSession.getLocalLatitude(), mSession.getLocalLongitude());
		LatLng latlngEnd = new LatLng(Double.parseDouble(pointLatitude), Double.parseDouble(pointLongitude));
		PlanNode stNode = PlanNode.withLocation(latlngStart);
		PlanNode enNode = PlanNode.withLocation(latlngEnd);
		mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
	}

	@Override
	public void wantGoHereTransit()
	{
		route = null;
		method_searchNewRoute();
		transit_dialog = BaiduMapUtils.addProgressDialog(this);
		LatLng latlngStart = new LatLng(mSession.getLocalLatitude(), mSession.getLocalLongitude());
		LatLng latlngEnd = new LatLng(Double.parseDouble(pointLatitude), Double.parseDouble(pointLongitude));
		PlanNode stNode = PlanNode.withLocation(latlngStart);
		PlanNode enNode = PlanNode.withLocation(latlngEnd);
		// Transit planning also needs a city, and a fixed city name is passed here.
		mSearch.transitSearch((new TransitRoutePlanOption()).from(stNode).city("北京").to(enNode));
	}

	@Override
	public void wantGoHereWalking()
	{
		route = null;
		method_searchNewRoute();
		walking_dialog = BaiduMapUtils.addProgressDialog(this);
		LatLng latlngStart = new LatLng(mSession.getLocalLatitude(), mSession.getLocalLongitude());
		LatLng latlngEnd = new LatLng(Double.parseDouble(pointLatitude), Double.parseDouble(pointLongitude));
		PlanNode stNode = PlanNode.withLocation(latlngStart);
		PlanNode enNode = PlanNode.withLocation(latlngEnd);
		mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
	}

	@Override
	public void HidePop()
	{
		dismissPop();
	}

	private void dismiss_driving_dialog()
	{
		if (driving_dialog != null)
		{
			driving_dialog.dismiss();
			driving_dialog = null;
		}
	}

	private void dismiss_transit_dialog()
	{
		if (transit_dialog != null)
		{
			transit_dialog.dismiss();
			transit_dialog = null;
		}
	}

	private void dismiss_walking_dialog()
	{
		if (walking_dialog != null)
		{
			// Walking uses cancel where the other helpers use dismiss; both close the dialog
			// before the field is cleared.
			walking_dialog.cancel();
			walking_dialog = null;
		}
	}

	/**
	 * A null result, or any error code other than NO_ERROR, closes the dialog, shows a toast and
	 * returns, so only a NO_ERROR result reaches the code below.
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result)
	{
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
		{
			dismiss_driving_dialog();
			Toast.makeText(DiscountStoreActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)
		{
			dismiss_driving_dialog();

		}
		else
		{
			if (result.error == SearchResult.ERRORNO.NO_ERROR)
			{
				// Only the first route line is drawn, and the overlay takes over marker clicks
				// from this activity, so onMarkerClick stops firing after a route is shown.
				route = result.getRouteLines().get(0);
				DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
				routeOverlay = overlay;
				mBaiduMap.setOnMarkerClickListener(overlay);
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();

			}
			dismiss_driving_dialog();

		}
	}

	/**
	 * Same flow as the driving result: any failure closes the dialog with a toast, and a success
	 * draws the first transit line and takes over marker clicks.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result)
	{
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
		{
			dismiss_transit_dialog();
			Toast.makeText(DiscountStoreActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)
		{
			dismiss_transit_dialog();

		}
		else
		{
			if (result.error == SearchResult.ERRORNO.NO_ERROR)
			{
				route = result.getRouteLines().get(0);
				TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaiduMap);
				mBaiduMap.setOnMarkerClickListener(overlay);
				routeOverlay = overlay;
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();

			}

			dismiss_transit_dialog();
		}
	}

	/**
	 * Same flow as the driving result, for walking routes.
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result)
	{
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
		{
			dismiss_walking_dialog();
			Toast.makeText(DiscountStoreActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)
		{
			dismiss_walking_dialog();

		}
		else
		{
			if (result.error == SearchResult.ERRORNO.NO_ERROR)
			{
				route = result.getRouteLines().get(0);
				WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaiduMap);
				mBaiduMap.setOnMarkerClickListener(overlay);
				routeOverlay = overlay;
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();

			}

			dismiss_walking_dialog();
		}
	}

	/**
	 * Each of the three route overlays returns the default start and end icons only when
	 * useDefaultIcon is true, and null otherwise.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay
	{

		public MyDrivingRouteOverlay(BaiduMap baiduMap)
		{
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker()
		{
			return useDefaultIcon ? BitmapDescriptorFactory.fromResource(R.drawable.icon_st) : null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker()
		{
			return useDefaultIcon ? BitmapDescriptorFactory.fromResource(R.drawable.icon_en) : null;
		}
	}

	private class MyTransitRouteOverlay extends TransitRouteOverlay
	{

		public MyTransitRouteOverlay(BaiduMap baiduMap)
		{
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker()
		{
			return useDefaultIcon ? BitmapDescriptorFactory.fromResource(R.drawable.icon_st) : null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker()
		{
			return useDefaultIcon ? BitmapDescriptorFactory.fromResource(R.drawable.icon_en) : null;
		}
	}

	private class MyWalkingRouteOverlay extends WalkingRouteOverlay
	{

		public MyWalkingRouteOverlay(BaiduMap baiduMap)
		{
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker()
		{
			return useDefaultIcon ? BitmapDescriptorFactory.fromResource(R.drawable.icon_st) : null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker()
		{
			return useDefaultIcon ? BitmapDescriptorFactory.fromResource(R.drawable.icon_en) : null;
		}
	}

	// 覆盖物样式，用于展示POI结果
	private class PoiShareOverlay extends PoiOverlay
	{

		public PoiShareOverlay(BaiduMap baiduMap)
		{
			super(baiduMap);
		}
	}
}
