/*
 * Shows the community youth centres near the user's estate, both as a list and as Baidu map
 * markers, and lets the user share the estate's location. onCreate centres on the estate
 * coordinates, builds the top bar, views and map, then posts the user, session and estate to the
 * server. A successful reply sets the headline activity count and turns each entry into a
 * PointEntity. These entities are kept in this activity and the Session, the raw beans go to the
 * application, and mHandler then fills the list and redraws the markers. Sharing chains a reverse
 * geocode of the centre, a share-URL request and a system send chooser.
 */
package com.o2o.app.zoneAround;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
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
import com.o2o.app.BQApplication;
import com.o2o.app.ErrorActivity;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.ZoneYoungListAdapter;
import com.o2o.app.bean.QnhListBean;
import com.o2o.app.bean.YoungStationInfoAll;
import com.o2o.app.bean.YoungStationTools;
import com.o2o.app.constant.Constant;
import com.o2o.app.service.CommunityExerciseActivity;
import com.o2o.app.service.CommunityMapActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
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
 * Listens for list item clicks, marker clicks, geocoder and share-URL results, and share-popup
 * actions; the POI and suggestion callbacks are empty or return at once.
 */
public class ZoneYoungServicestationActivity extends ErrorActivity implements
			OnGetPoiSearchResultListener, OnGetSuggestionResultListener, AdapterView.OnItemClickListener,
			OnGetShareUrlResultListener , OnGetGeoCoderResultListener, PopShareListener, BaiduMap.OnMarkerClickListener{

	//百度地图 
	private LatLng centerLange;
	
	/**
	 * Both are set in initBaiduMap; the handler, the marker click path and onResume/onDestroy all
	 * assume they exist.
	 */
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Each search object is created in initBaiduFunction and destroyed in onDestroy.
	 */
	private PoiSearch mPoiSearch = null;	
	private GeoCoder mGeoCoder = null;
	private ShareUrlSearch mShareUrlSearch = null;
	/**
	 * Tracks which pane the top-right button is showing: false means the list, true means the map.
	 */
	private boolean isBaiduView = false;
	private ProgressDialog onGetPoiResult_dialog;	
	/**
	 * Shown by shareToHomePosition and dismissed in onGetReverseGeoCodeResult once the geocode
	 * result arrives.
	 */
	private ProgressDialog dialog_share;
	private SuggestionSearch mSuggestionSearch;
	/**
	 * Message code that mHandler uses to fill the list and redraw the markers.
	 */
	private final int FILL_YOUNGLIST = 0; 
	/**
	 * Passed to BaiduMapUtils.addPointNomal when markers are drawn.
	 */
	private String mAroundType = "社区青年汇";	
	
	//布局
	private TextView buttonAddPoints;
	/**
	 * Stays null after initViews, even though it points into the layout.
	 */
	private RelativeLayout layoutpopparent;
	private TextView textViewActivities;
	/**
	 * Headline banner. It is hidden when the server reports zero activities, and clicking it opens
	 * the activity list.
	 */
	private RelativeLayout layouttopmessage;
	private RelativeLayout layout_result_view;
	private RelativeLayout layout_baidu_view;
	/**
	 * Only ever dismissed and cleared, by dismissPop.
	 */
	private PopwindowShare popwindowShare;
	
	/**
	 * Set when the server returns an empty list. onClickNodata then leaves the screen instead of
	 * retrying, and onDestroy resets it.
	 */
	private boolean isNoDatas = false;
	/**
	 * Address from the last successful reverse geocode. It is the share text's fallback when the
	 * estate name is empty.
	 */
	private String addressResult;
	
	//list
	private ListView mListView;
	/**
	 * Built once, by the first non-empty FILL_YOUNGLIST message. Later messages only redraw the
	 * markers.
	 */
	private ZoneYoungListAdapter zoneYoungListAdapter;
	/**
	 * Grows by one entity per server entry in handSuccess and is never cleared here, so a second
	 * successful load appends to the earlier entries.
	 */
	private ArrayList<PointEntity> mDataResources;
	private Session mSession;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Session is fetched first because the estate centre and, later, the point list are
		// stored in it.
		mSession = Session.get(this);
		mDataResources = new ArrayList<PointEntity>();
		setContentView(R.layout.zoneyoungservicestationactivity);
		
		// Double.parseDouble throws if these estate strings are null or not numeric, so the screen
		// needs a user form with valid coordinates.
		String estateLatitude = PublicDataTool.userForm.getEstateLatitude();
		String estateLongitude = PublicDataTool.userForm.getEstateLongitude();
		double latitude = Double.parseDouble(estateLatitude);
		double longitude = Double.parseDouble(estateLongitude);
		
		centerLange = new LatLng(latitude, longitude);
		mSession.setCenterLatlng(centerLange);
		
		// initTopBar must run before initViews, because method_resultview sets the background of
		// buttonAddPoints, which initTopBar assigns.
		initTopBar();
		initLoading(this);
		initViews();
		initBaiduMap();
		initBaiduFunction();
		// The data is requested last, after the map and searches exist, because the reply draws
		// markers on mBaiduMap.
		gaindatas();
		
	}
	
	/**
	 * Creates the four Baidu search helpers and registers this activity as the listener of each.
	 */
	private void initBaiduFunction() {
		// 百度地图poi
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		// 百度搜索建议
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		// 百度分享
		mShareUrlSearch = ShareUrlSearch.newInstance();
		mShareUrlSearch.setOnGetShareUrlResultListener(this);
		
		//百度反编码
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(this);
	}

	/**
	 * Binds the map view, starts it at zoom level 16, and routes marker clicks to onMarkerClick
	 * and plain map clicks to MapClickListener.
	 */
	private void initBaiduMap() {
		// 百度地图
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(true);
		mBaiduMap = mMapView.getMap();
		
		// 当前地图显示的等级
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		mBaiduMap.setMapStatus(msu);
		//标注的点击事件
		mBaiduMap.setOnMarkerClickListener(this);
		//初始化点击事件
		mBaiduMap.setOnMapClickListener(new MapClickListener());
		
	}

	/**
	 * 获取数据
	 */
	private void gaindatas() {
		// Without a network, the error layout is shown at once and no request is made.
		if (LogUtils.isNetworkAvailable(this)) {
			getYoungServiceList();
		} else {
			netWorkError();
		}		
	}
	
	/**
	 * 获取附近青年汇列表页面
	 */
	private void getYoungServiceList() {
 		// Sends the user id, session id and estate coordinates and id, and shows a waiting dialog
 		// that every callback dismisses.
 		String urlStr = Constant.getQNHList;

		RequestParams params = new RequestParams();
		String estateLatitude =  PublicDataTool.userForm.getEstateLatitude();
		String estateLongitude =  PublicDataTool.userForm.getEstateLongitude();
		String estateId = PublicDataTool.userForm.getEstateId();		
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("longitude", estateLongitude);
		params.put("latitude", estateLatitude);
		params.put("estateId",estateId );
		
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
		// Start time for telling timeouts apart from server errors in the JSONObject failure
		// callback.
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(urlStr, params, new JsonHttpResponseHandler("utf-8") {
			// 失败请加载失败布局
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				// Failures with an array or plain-text body are always treated as server errors.
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Session.checkDialog(dialog);
				serverError();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Session.checkDialog(dialog);
				serverError();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				long timeEnd = Session.getSystemTime();
				long timeBetween = (timeEnd - timeStart);
				Session.checkDialog(dialog);
				// A failure with status 200 shows nothing. For other statuses, an elapsed time
				// longer than the client timeout counts as a timeout; for example, 12000 ms
				// elapsed against a 10000 ms timeout shows the timeout error.
				if (statusCode == 200) {
				} else {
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
				// The business code in the JSON body decides the outcome, not the HTTP status.
				// "200" loads the data, "405" shows the login error dialog, and any other code
				// shows the server error.
				loadingGone();
				Session.checkDialog(dialog);
				String errorCode = Session.getErrorCode(response);
				Session.getMessage(response);
				if (errorCode.equals("200")) {
					handSuccess(response);
				} else if (errorCode.equals("405")) {
					LoginUtils.showErrorDialog(ZoneYoungServicestationActivity.this , ZoneYoungServicestationActivity.this);
				} else {
					serverError();
				}
			}
		});
	}
	/**
	 * 有数据的情况
	 */
	private void handSuccess(JSONObject response) {
		// Parses the whole reply again, through YoungStationTools, to get the count and the list.
		YoungStationTools youngStationTools = YoungStationTools.getYoungStationTools(response.toString());
		YoungStationInfoAll youngStationInfoAll = youngStationTools.getContent();
		String activitiesCount = youngStationInfoAll.getCount();
		// Only the exact string "0" hides the banner; a missing or other count leaves it visible.
		if(TextUtils.equals(activitiesCount, "0")){
			layouttopmessage.setVisibility(View.GONE);
		}else{
			layouttopmessage.setVisibility(View.VISIBLE);
		}
		// The count starts at index 9, after eight characters and one space. Each span below
		// therefore runs from index 8 to 9 plus the count's length, and so covers that space and
		// the digits.
		String limitDecString = "在您的小区周边有 " + activitiesCount + " 个活动正在报名";
		SpannableStringBuilder builder = new SpannableStringBuilder(limitDecString);
		ForegroundColorSpan redSpanWeak = new ForegroundColorSpan(Color.WHITE);
		int screenWith = LogUtils.getScreenWidth(this);
		int length = activitiesCount.length();
		// Screens wider than 720 px get a 60 px count, others 40 px. For example, count "12" gives
		// length 2 and the span [8, 11). Counts of ten or more digits get no size span.
		if(screenWith > 720){
			if(length == 1){
				//第几个到第几个       
				builder.setSpan(new AbsoluteSizeSpan(60), 8, 10, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(length == 2){
				builder.setSpan(new AbsoluteSizeSpan(60), 8, 11, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(length == 3){
				builder.setSpan(new AbsoluteSizeSpan(60), 8, 12, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(length == 4){
				builder.setSpan(new AbsoluteSizeSpan(60), 8, 13, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(length == 5){
				builder.setSpan(new AbsoluteSizeSpan(60), 8, 14, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(length == 6){
				builder.setSpan(new AbsoluteSizeSpan(60), 8, 15, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(length == 7){
				builder.setSpan(new AbsoluteSizeSpan(60), 8, 16, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(length == 8){
				builder.setSpan(new AbsoluteSizeSpan(60), 8, 17, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(length == 9){
				builder.setSpan(new AbsoluteSizeSpan(60), 8, 18, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}			
		}else{
			if(length == 1){
				//第几个到第几个       
				builder.setSpan(new AbsoluteSizeSpan(40), 8, 10, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(length == 2){
				builder.setSpan(new AbsoluteSizeSpan(40), 8, 11, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(length == 3){
				builder.setSpan(new AbsoluteSizeSpan(40), 8, 12, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(length == 4){
				builder.setSpan(new AbsoluteSizeSpan(40), 8, 13, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(length == 5){
				builder.setSpan(new AbsoluteSizeSpan(40), 8, 14, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(length == 6){
				builder.setSpan(new AbsoluteSizeSpan(40), 8, 15, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(length == 7){
				builder.setSpan(new AbsoluteSizeSpan(40), 8, 16, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(length == 8){
				builder.setSpan(new AbsoluteSizeSpan(40), 8, 17, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(length == 9){
				builder.setSpan(new AbsoluteSizeSpan(40), 8, 18, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}			
		}
		// Colours the characters at indices 2 and 3 white, whatever the count.
		builder.setSpan(redSpanWeak, 2 , 4, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textViewActivities.setText(builder);  
		
		ArrayList<QnhListBean> qnhListBeanList = youngStationInfoAll.getList();		
		BQApplication application = (BQApplication) getApplication();
		// Stores the raw beans on the application object; the detail screen is opened with only a
		// position and a name.
		application.setListQnhBean(qnhListBeanList);
		//添加数据到覆盖物
		int listSize = qnhListBeanList.size();
		// Every entity gets the same cuid, "youngcuid", and its index in the reply. onMarkerClick
		// matches on both when it looks up a title. A latitude or longitude that is not numeric
		// throws here.
		for (int i = 0; i < listSize; i++) {
			PointEntity pointEntity = new PointEntity();
			QnhListBean qnhListBean = qnhListBeanList.get(i);
			String youngCuid = "youngcuid";
			String youngName = qnhListBean.getName();
			String youngAddress = qnhListBean.getAddr();
			String youngLatitude = qnhListBean.getLatitude();
			String youngLongitude = qnhListBean.getLongitude();
			double latitude = Double.parseDouble(youngLatitude);
			double longitude = Double.parseDouble(youngLongitude);
			pointEntity.setPointCurPosition(i);
			pointEntity.setPointCuid(youngCuid);
			pointEntity.setPointName(youngName);
			pointEntity.setPointAddress(youngAddress);
			pointEntity.setPointLatitude(latitude);
			pointEntity.setPointLongitude(longitude);
			mDataResources.add(pointEntity);
		}
		// The Session copy is what the toggle button and onMarkerClick read, so it must be set
		// before the user can interact with the loaded data.
		mSession.setPointEntitys(mDataResources);
		//将获取的数据添加到listview
		sendMsg(mHandler,FILL_YOUNGLIST, mDataResources);		
	}
	/**
	 * Created as a field, so it is bound to the looper of the thread that builds the activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case FILL_YOUNGLIST:
				@SuppressWarnings("unchecked")
				ArrayList<PointEntity> resultDataResources = (ArrayList<PointEntity>) msg.obj;
				// An empty list shows the no-data layout and hides the map/list toggle. The map is
				// still cleared and the centre marker drawn below.
				if(resultDataResources.isEmpty()){
					isNoDatas = true;
					buttonAddPoints.setVisibility(View.GONE);
					serverNodata("抱歉,没有找到青年汇", "在您的当前小区附近,没有找到社区青年汇", "返回");
				}else if(zoneYoungListAdapter == null){
					zoneYoungListAdapter = new ZoneYoungListAdapter(resultDataResources,
							ZoneYoungServicestationActivity.this , ZoneYoungServicestationActivity.this);
					mListView.setAdapter(zoneYoungListAdapter);
					zoneYoungListAdapter.notifyDataSetChanged();
				}
				// Clears all overlays first, so every message leaves only the centre point and the
				// current markers.
				mBaiduMap.clear();
				//添加中心点
				BaiduMapUtils.addCenterPoint(ZoneYoungServicestationActivity.this, mBaiduMap, centerLange);
				BaiduMapUtils.addPointNomal(ZoneYoungServicestationActivity.this, mBaiduMap, resultDataResources , mAroundType);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Binds the banner, result list and map container, then shows the list pane by default.
	 */
	private void initViews() {
		layoutpopparent = (RelativeLayout) findViewById(R.id.layoutyoung);
		layouttopmessage = (RelativeLayout) findViewById(R.id.layouttopmessage);
		layouttopmessage.setOnClickListener(new ClickEvent());
		textViewActivities = (TextView) findViewById(R.id.textViewActivities);
		//展示结果ListView
		layout_result_view = (RelativeLayout) findViewById(R.id.layout_result_view);
		mListView = (ListView) findViewById(R.id.zone_young_list);
		mListView.setOnItemClickListener(this);
		// Session.setSelector is applied to the list right after the item listener is set.
		Session.setSelector(mListView);
		//百度地图
		layout_baidu_view = (RelativeLayout) findViewById(R.id.layout_baidu_view);
		// 初始化默认显示ListView
		method_resultview();
	}
	
	/**
	 * Switches to the list pane. The button shows the map icon so that the next click opens the
	 * map, and any share popup is closed.
	 */
	private void method_resultview() {
		buttonAddPoints.setBackgroundResource(R.drawable.dituall);
		layout_result_view.setVisibility(View.VISIBLE);
		layout_baidu_view.setVisibility(View.GONE);
		dismissPop();
	}
	/**
	 * Switches to the map pane and gives the button the list icon.
	 */
	private void method_baiduview() {
		buttonAddPoints.setBackgroundResource(R.drawable.liebiao);
		layout_result_view.setVisibility(View.GONE);
		layout_baidu_view.setVisibility(View.VISIBLE);
	}
	private void initTopBar() {
		String navtitle = "社区青年汇";
		// The title, back and right-button views are handed to TopBar.createTopBar along with a
		// zero-filled int array and the title.
		TopBar.createTopBar(this, new View[] { findViewById(R.id.top_bar_back),
				findViewById(R.id.top_bar_title), findViewById(R.id.buttonRight) }, new int[3], navtitle);
		//返回按钮 事件       
		RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
		layoutButtonBack.setOnClickListener(new ClickEvent());
		ImageButton buttonBack = (ImageButton) findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());
		//地图/列表切换按钮
		buttonAddPoints = (TextView) findViewById(R.id.buttonRight);
		buttonAddPoints.setOnClickListener(new ClickEvent());
	}
	/**
	 * Shared by the back area, the back icon, the banner and the toggle button. It dispatches on
	 * the clicked view's id.
	 */
	private class ClickEvent implements View.OnClickListener{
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
			case R.id.layouttopmessage:
				Intent intent = new Intent(ZoneYoungServicestationActivity.this, CommunityExerciseActivity.class);
				intent.putExtra("name", "附近青年汇活动");
				// The activity list screen is opened with the name "附近青年汇活动" and type "2".
				intent.putExtra("type", "2");
				startActivity(intent);
				break;
			case R.id.buttonRight:
				// Reads the Session's point list, which handSuccess stores; a screen with no
				// loaded points only shows a toast.
				if (mSession.getPointEntitys().isEmpty()) {
					Session.displayToastShort(ZoneYoungServicestationActivity.this,"列表中无搜索内容");
				}else if (isBaiduView == false) {
					isBaiduView = true;
					method_baiduview();
				} else {
					isBaiduView = false;
					method_resultview();    
				}            
				break;
				
			default:
				break;
			}
		}   
	}
	
	
	private void method_back() {
		finish();
	}
	
	@Override
	protected void onResume() {
		// The map view is resumed before the superclass resume.
		mMapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		//销毁无数据是备注
		isNoDatas = false;
		// The map view, the searches and the geocoder are destroyed, and the adapter data is
		// released before the activity is destroyed.
		mMapView.onDestroy();
		mPoiSearch.destroy();
		mSuggestionSearch.destroy();
		mShareUrlSearch.destroy();
		mGeoCoder.destroy();
		// The adapter exists only if a non-empty list was loaded.
		if(zoneYoungListAdapter != null){
			zoneYoungListAdapter.clearData();
			zoneYoungListAdapter = null;
		}
		super.onDestroy();
	}

	/**
	 * Left empty, so closing requests do nothing on this screen.
	 */
	@Override
	public void finishThisActivity(Context context) {}

	/**
	 * 无数据界面 按钮按下的回调（重新发送请求）
	 */
	@Override
	public void onClickNodata(View view) {
		//如果无数据    		  
		if (isNoDatas) {
			// After an empty reply, the no-data button leaves the screen; after a network or
			// server error, it retries the request.
			method_back();//返回
		} else {
			gaindatas();
		}
	}

	/**
	 * 初始化等待加载布局
	 * @param activity
	 */
	@Override
	protected void initLoading(Activity activity) {
		// Fills the inherited loading and no-data fields from the shared loading layout and starts
		// with it hidden. The retry button gets a NodataClicker.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		no_data_three = LogUtils.getNo_data_three(loading);
		buttonTryAgain = LogUtils.getButtonTryAgain(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
	}
	/**
	 * 百度地图  Mark点击事件
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// A marker with z-index 999 is consumed with no window shown. Every other marker closes
		// any popup and opens an info window for its entity.
		if (marker.getZIndex() != 999) {
			// 获取marker中的信息
			Bundle bundle = marker.getExtraInfo();
			LatLng curPoint = marker.getPosition();
			dismissPop();
			// The marker's extras must carry "baidu_uid" and "point_curposition"; a marker without
			// an extras bundle throws here.
			String searchUid = bundle.getString("baidu_uid");
			int curPosition = bundle.getInt("point_curposition");
			ArrayList<PointEntity> pointentitys = mSession.getPointEntitys();
			String bundleTitleName = "";
			// The entity at the marker's list position whose cuid equals the marker's "baidu_uid"
			// supplies the title. With no match, the title stays empty.
			for (int i = 0; i < pointentitys.size(); i++) {
				PointEntity pointEntity = pointentitys.get(i);
				String cuid = pointEntity.getPointCuid();
				String nameTitle = pointEntity.getPointName();
				// An empty uid logs once per entity and leaves the title empty.
				if (!TextUtils.isEmpty(searchUid)) {
					if (searchUid.equals(cuid) && i == curPosition) {
						bundleTitleName = nameTitle;
					}
				} else {
					LogUtils.D("point searchUid is null");
				}
			}
			
			showWindowView(curPoint, searchUid, bundleTitleName, mPoiSearch, curPosition);
			return true;
		} else {
			return true;
		}
	}
	/**
	 * 百度标注点的详细链接
	 * @param _latlng
	 * @param _searchUid
	 * @param _titleName
	 * @param _mPoiSearch
	 * @param _curPosition
	 */
	private void showWindowView(LatLng _latlng, String _searchUid,
			String _titleName, PoiSearch _mPoiSearch, int _curPosition) {
		// Inflates a fresh clickable window view for each marker click and sets the title only
		// when one was found.
		View windowView = LayoutInflater.from(this).inflate(
				R.layout.popwindowresourcelist, null);
		windowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		windowView.setClickable(true);
		// 添加名字
		TextView textViewTitle = (TextView) windowView
				.findViewById(R.id.title);
		if (!TextUtils.isEmpty(_titleName)) {
			textViewTitle.setText(_titleName);
		} else {
			LogUtils.I("_titleName is null");
		}

		LatLng latlng = _latlng;
		// 获取屏幕大小
		int screenWith = LogUtils.getScreenWidth(this);
		// The window's vertical offset depends on screen width: -55 below 720 px, -75 at exactly
		// 720, and -115 above 720.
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
		// 给条状添加事件
		windowView.setOnClickListener(new InfoWindowOnclicker(_searchUid,
				_mPoiSearch, _curPosition, _titleName));
	}
	  
	/**
	 * Holds the clicked marker's uid, search object, position and title. A click opens the detail
	 * screen and hides the info window.
	 */
	private class InfoWindowOnclicker implements View.OnClickListener {
		private String searchUid;
		private PoiSearch mPoiSearch;
		private int curPosition;
		private String titleName;

		public InfoWindowOnclicker(String _searchUid, PoiSearch _mPoiSearch,
				int _curPosition, String _titleName) {
			this.searchUid = _searchUid;
			this.mPoiSearch = _mPoiSearch;
			this.curPosition = _curPosition;
			this.titleName = _titleName;
		}

		@Override
		public void onClick(View v) {
			Intent intentToYoungDetail = new Intent();
			Bundle extras = new Bundle();
			// Uses the same keys and position meaning as onItemClick, so the detail screen gets
			// the same data from the list and from the map.
			extras.putInt("younghuitype", curPosition);
			extras.putString("younghuiname", titleName);
			intentToYoungDetail.putExtras(extras);
			intentToYoungDetail.setClass(ZoneYoungServicestationActivity.this, ZoneYoungServiceDetailActivity.class);
			startActivity(intentToYoungDetail);
			mBaiduMap.hideInfoWindow();
		}
	}
	/**
	 * Consumes taps on map POIs and closes any share popup when empty map is tapped; an open info
	 * window stays.
	 */
	private class MapClickListener implements BaiduMap.OnMapClickListener{

		@Override
		public boolean onMapPoiClick(MapPoi arg0) {
			return true;
		}

		@Override
		public void onMapClick(LatLng arg0) {
			dismissPop();
		}
		
	}
	//分享到首页
	@Override
	public void intentToHomePosition() {
		// Opens the community map screen.
		Intent intentToHomePosition = new Intent();
		intentToHomePosition.setClass(this, CommunityMapActivity.class);
		startActivity(intentToHomePosition);
	}
	//分享到自己的朋友
	@Override
	public void shareToHomePosition() {
		// The first step of sharing: reverse-geocode the estate centre, then continue in
		// onGetReverseGeoCodeResult.
		dialog_share = DialogUtil.waitingDialog(this);
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(centerLange));
	}
	
	/**
	 * 编码的时候获取经纬度
	 * @param arg0
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {}

	/**
	 * //反编码时 ， 根據返回的信息進行分享 并获取结果
	 * @param result
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null or failed result dismisses the waiting dialog and shows a toast, and the share
		// stops there.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Session.checkDialog(dialog_share);
			Toast.makeText(this, "抱歉，未找到结果",Toast.LENGTH_LONG).show();
		}else{
			addressResult = result.getAddress();
			LogUtils.D("反编码的地址 是:=" + result.getAddress());
			//隐藏等待框
			if (dialog_share != null) {
				if (dialog_share.isShowing()) {
					dialog_share.dismiss();
				}
				dialog_share = null;
			}
			//分享
			LocationShareURLOption locationShareURLOption = new  LocationShareURLOption();
			String eastateAddress = PublicDataTool.userForm.getEstateName();
			locationShareURLOption.location(centerLange);
			locationShareURLOption.snippet(addressResult);
			locationShareURLOption.name(eastateAddress);
			mShareUrlSearch.requestLocationShareUrl(locationShareURLOption);
		}
	}
		
	/**
	 * 短串请求的结果
	 * @param result
	 */
	@Override
	public void onGetLocationShareUrlResult(ShareUrlResult result) {
		// Reads the URL from the result without a null or error check. The estate name is
		// preferred in the message text, and the geocoded address is used when the name is empty.
		String nameUrl = result.getUrl();
		String eastateAddress = PublicDataTool.userForm.getEstateName();
		Intent it = new Intent(Intent.ACTION_SEND);
		if(!TextUtils.isEmpty(eastateAddress)){
			it.putExtra(Intent.EXTRA_TEXT, "您的朋友通过百度地图与您分享一个位置: " + eastateAddress + " -- " + nameUrl);
		}else{
			it.putExtra(Intent.EXTRA_TEXT, "您的朋友通过百度地图与您分享一个位置: " + addressResult + " -- " + nameUrl);
		}
		it.setType("text/plain");
		startActivity(Intent.createChooser(it, "将短串分享到") );
	}

	
	/**
	 * 短串请求的结果
	 */
	@Override
	public void onGetPoiDetailShareUrlResult(ShareUrlResult arg0) {}
	
	/**
	 * listView 点击进入详情界面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked row's entity is read from the adapter; the row position is sent as
		// "younghuitype", the same key InfoWindowOnclicker uses.
		PointEntity pointEntity = (PointEntity) zoneYoungListAdapter.getItem(position);
		String youngName = pointEntity.getPointName();
		Intent intentToYoungDetail = new Intent();
		intentToYoungDetail.setClass(this, ZoneYoungServiceDetailActivity.class);
		Bundle extras = new Bundle();
		extras.putInt("younghuitype", position);
		extras.putString("younghuiname", youngName);
		intentToYoungDetail.putExtras(extras);
		startActivity(intentToYoungDetail);	
	}

	private void method_intentToDetail(int position) {
		
		
	}


	/**
	 * 联想的回调    
	 */
	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// Returns early on an empty result and does nothing otherwise.
		if (res == null || res.getAllSuggestions() == null) {    
			return;
		}
	}

	/**
	 * poi 详细内容的回调
	 * @param result
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {}
	
	/**
	 * 通过范围搜索的回调
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {}
	
	/**
	 * Wraps the object in a pooled message with the given code and queues it, so handleMessage
	 * runs on the handler's thread.
	 */
	public void sendMsg(Handler mBaseHandler, int what, Object obj) {
		Message msg = mBaseHandler.obtainMessage(what);
		msg.obj = obj;
		mBaseHandler.sendMessage(msg);
	}
	/**
	 * Dismisses the share popup if it is showing and drops the reference, so it is never reused.
	 */
	private void dismissPop() {
		if (popwindowShare != null) {
			if (popwindowShare.isShowing()) {
				popwindowShare.dismiss();
			}
			popwindowShare = null;
		}
	}

}
