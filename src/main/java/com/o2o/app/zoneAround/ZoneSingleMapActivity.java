/*
 * Shows one point on a Baidu map next to a marker for the user's estate, and lets the user share
 * the estate's location. onCreate reads the target coordinates from the intent extras and builds
 * the map and the search clients. It then draws both markers and centres the map on the target
 * point. Tapping the point's marker opens an info window, and tapping that window closes the
 * screen. Sharing runs in three asynchronous steps: shareToHomePosition reverse-geocodes the
 * estate, onGetReverseGeoCodeResult turns the address into a share-URL request, and
 * onGetLocationShareUrlResult passes the URL to the system share chooser.
 */
package com.o2o.app.zoneAround;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.o2o.app.Base;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.service.CommunityMapActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.layer.PopShareListener;
import com.o2o.app.utils.map.BaiduMapUtils;
import com.o2o.app.views.PopwindowShare;

/**
 * ClassName:ZoneSingleMapActivity
 * 功能说明:单个点的地图展示
 */
public class ZoneSingleMapActivity extends Base implements OnGetPoiSearchResultListener,OnGetSuggestionResultListener,
	BaiduMap.OnMarkerClickListener,OnGetShareUrlResultListener,OnGetGeoCoderResultListener,PopShareListener{
	//BaiduMap相关
	private BaiduMap mBaiduMap;
	private MapView  mMapView;
	private Session mSession;
	private RelativeLayout layoutpopparent;
	//要展示的点的位置
	private LatLng mPoint;
	//共享相关
	private PoiSearch mPoiSearch = null;
	private ShareUrlSearch mShareUrlSearch=null;
	/**
	 * Estate coordinates, set in addAllPoints; they are used both for the centre marker and as the
	 * location that is reverse-geocoded and shared, so sharing relies on addAllPoints having run
	 * first.
	 */
	private LatLng langeEstate;
	//对话框
	private ProgressDialog dialog_single;
	//反地理编码相关
	private GeoCoder mGeoCoder = null;
	/**
	 * Address from the last successful reverse geocode; it goes into the share text only when the
	 * estate name is empty, and stays null until a geocode succeeds.
	 */
	private String currentAddr=null;
	//分享弹窗
	private PopwindowShare popwindowShare;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(this);
		setContentView(R.layout.zonesinglemapactivity);
		mSession=Session.get(this);
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// getExtras must not be null here, so the launching intent has to carry extras; a missing
		// key yields getDouble's default of 0.0.
		double receiveLatitude=bundle.getDouble("latitude_extras");
		double receiveLongitude=bundle.getDouble("longitude_extras");
		mPoint=new LatLng(receiveLatitude, receiveLongitude);
		initTopBar();
		initViews();
		initBaiduMap();
		initShareBaiduMap();
		// addAllPoints comes last because it draws on mBaiduMap, which initBaiduMap creates.
		addAllPoints();
	}

	private void addAllPoints(){
		// 清除覆盖物
		mBaiduMap.clear();
		// Double.valueOf throws if the stored estate coordinate string is null or not numeric,
		// which would abort onCreate.
		double latitude=Double.valueOf(PublicDataTool.userForm.getEstateLatitude());
		double longitude=Double.valueOf(PublicDataTool.userForm.getEstateLongitude());
		langeEstate=new LatLng(latitude, longitude);
		// The marker's data comes from the session, while the intent only supplies the position to
		// centre on.
		PointEntity pointEntity=mSession.getPointEntity();
		String restype=pointEntity.getPointResType();
		//创建MarkerOptions对象
		BaiduMapUtils.addPointEntitySingle(this, mBaiduMap, pointEntity, restype);
		//将中心的marker进行展示
		BaiduMapUtils.addCenterPointNomal(this,mBaiduMap,langeEstate);
		//将地图移动到中心位置
		BaiduMapUtils.MoveToCenter(mBaiduMap, mPoint);
	}

	//当进行点击marker的时候，弹出窗口
	public boolean onMarkerClick(Marker marker) {
		// Z-index 999 marks the centre (estate) marker; taps on it are ignored, and taps on any
		// other marker open the info window.
		int zindex=marker.getZIndex();
		if(zindex==999||zindex==999){
			//说明是中心点,不进行任何操作
		}else{
			dismissPop();
			String bundleTitleName=mSession.getPointEntity().getPointName();
			// The window is anchored at mPoint from the intent rather than at the tapped marker's
			// own position.
			showWindowView(mPoint,bundleTitleName);
			}
		return true;
	}
	
	//弹出信息窗口
	private void showWindowView(LatLng _latlng,String _titleName){
		View windowView = LayoutInflater.from(this).inflate(R.layout.popwindowresourcelist,null);
		//设置宽高
		windowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		windowView.setClickable(true);
		TextView textViewTitle=(TextView)windowView.findViewById(R.id.title);
		if(!TextUtils.isEmpty(_titleName)){
			textViewTitle.setText(_titleName);
		}else{
			LogUtils.I("_titleName is null");
		}
		
		//在地图上面进行显示
		LatLng latlng=_latlng;
		InfoWindow mInfoWindow = null;
		// The upward pixel offset grows with screen width: widths below 720 use -55, exactly 720
		// uses -75, and wider screens use -115. For example, a 1080-pixel-wide screen takes the
		// last branch.
		int screenWith=LogUtils.getScreenWidth(this);
		if(screenWith<720){
			mInfoWindow = new InfoWindow(windowView, latlng,-55);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}else if(screenWith==720){
			mInfoWindow = new InfoWindow(windowView, latlng,-75);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}else{
			mInfoWindow = new InfoWindow(windowView, latlng,-115);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
		// Tapping the info window closes the whole activity.
		windowView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Does nothing when no popup is held; clearing the reference makes repeat calls no-ops.
	 */
	private void dismissPop(){
		if(popwindowShare!=null){
			if(popwindowShare.isShowing()){
				popwindowShare.dismiss();
			}
			popwindowShare=null;
		}
	}
	
	//联系小区的地址，分享的监听
	public void onGetLocationShareUrlResult(ShareUrlResult result) {
		// Called back by mShareUrlSearch after the request made in onGetReverseGeoCodeResult; the
		// estate name is preferred in the text, with currentAddr from that geocode as the
		// fallback.
		String nameUrl=result.getUrl();
		//获取家的名字，
		String eastateAddress=PublicDataTool.userForm.getEstateName();
		//分享
		Intent it=new Intent(Intent.ACTION_SEND);
		if(!TextUtils.isEmpty(eastateAddress)){
			it.putExtra(Intent.EXTRA_TEXT, "您的朋友通过百度地图与您分享一个位置: "+eastateAddress+" -- "+nameUrl);
		}else{
			it.putExtra(Intent.EXTRA_TEXT, "您的朋友通过百度地图与您分享一个位置: "+currentAddr+" -- "+nameUrl);
		}
		it.setType("text/plain");//分享类型为文本类页
		//启动分享界面
		startActivity(Intent.createChooser(it, "将短串分享到"));
	}

	public void onGetPoiDetailShareUrlResult(ShareUrlResult result) {
		
	}

	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}
	//反地理编码返回的地址信息
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On success this stores the address for the fallback share text, closes the wait dialog
		// and asks for a share URL. On failure the wait dialog is closed and a toast is shown.
		if(result!=null && result.error==SearchResult.ERRORNO.NO_ERROR){
			//获得地址信息
			String addressResult=result.getAddress();
			// Stored before the share-URL request so that onGetLocationShareUrlResult can fall
			// back on it.
			currentAddr=addressResult;
			LogUtils.D("反编码的地址 是:="+result.getAddress());
			//取消对话框
			if(dialog_single!=null){
				if(dialog_single.isShowing()){
					dialog_single.dismiss();
				}
				// Nulled after dismissal so that a later result does not act on the same dialog
				// again.
				dialog_single=null;
			}
			String eastateAddress=PublicDataTool.userForm.getEstateName();
			//分享的是小区的信息
			LocationShareURLOption locationShareURLOption=new LocationShareURLOption();
			// The shared location is the estate (langeEstate), not the displayed point mPoint.
			locationShareURLOption.location(langeEstate);
			locationShareURLOption.snippet(addressResult);
			locationShareURLOption.name(eastateAddress);
			mShareUrlSearch.requestLocationShareUrl(locationShareURLOption);
		}else{
			Session.checkDialog(dialog_single);
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
		}
	}
	
	//未使用到,为了完整性,而定义的
	public void onGetSuggestionResult(SuggestionResult result) {
		
	}
	public void onGetPoiDetailResult(PoiDetailResult result) {
		
	}
	public void onGetPoiResult(PoiResult result) {
		
	}

	
	//初始化分享百度
	private void initShareBaiduMap(){
		//创建PoiSearch实例
		mPoiSearch=PoiSearch.newInstance();
		// Each client reports back to this activity through the listener interfaces it implements;
		// all three are destroyed in onDestroy.
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		//创建短串分享实例
		mShareUrlSearch=ShareUrlSearch.newInstance();
		mShareUrlSearch.setOnGetShareUrlResultListener(this);
		// 初始化反地理编码模块，注册事件监听
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(this);
	}
	
	//初始化百度地图
	private void initBaiduMap(){
		//初始化控件
		mMapView = (MapView)findViewById(R.id.bmapView);
		//显示地图的缩放控件
		mMapView.showZoomControls(true);
		mBaiduMap = mMapView.getMap();
		//设置放大比例
		MapStatusUpdate msu =MapStatusUpdateFactory.zoomTo(16.0f);
		mBaiduMap.setMapStatus(msu);
		//标签的点击事件
		mBaiduMap.setOnMarkerClickListener(this);
		//设置地图点击事件的监听
		mBaiduMap.setOnMapClickListener(new MapClickListener());
	}
	
	private class MapClickListener implements BaiduMap.OnMapClickListener{

		public void onMapClick(LatLng point) {
			// Tapping empty map closes the share popup if one is held.
			dismissPop();
		}

		public boolean onMapPoiClick(MapPoi poi) {
			// POI taps are consumed and do nothing.
			return true;
		}
		
	}
	
	private void initViews(){
		layoutpopparent=(RelativeLayout)findViewById(R.id.zonemapparent);
	}
	
	//初始化topBar控件
	private void initTopBar() {
		String navTitle = "信息详情";
		TopBar.createTopBar(this, new View[] { findViewById(R.id.top_bar_back),
				findViewById(R.id.top_bar_title)}, new int[2],
				navTitle);
		RelativeLayout layoutButtonBack=(RelativeLayout)findViewById(R.id.layoutbuttonback);
		layoutButtonBack.setOnClickListener(new ClickEvent());
		ImageButton buttonBack = (ImageButton) findViewById(R.id.top_bar_back);
		buttonBack.setOnClickListener(new ClickEvent());
	}

	@Override
	protected void onResume(){
		// MapView has to receive the activity's lifecycle calls; resume and pause are forwarded so
		// its rendering follows the activity.
		mMapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onPause(){
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the map view and every search client created in initBaiduMap and
		// initShareBaiduMap.
		mMapView.onDestroy();
		mPoiSearch.destroy();
		mShareUrlSearch.destroy();
		mGeoCoder.destroy();
		super.onDestroy();
	}
	
	private class ClickEvent implements View.OnClickListener {
		public void onClick(View v) {
			int mark = v.getId();
			switch (mark) {
			// The back layout and the arrow button both just finish the activity.
			case R.id.layoutbuttonback:
				method_back();
				break;
			// 最左边的箭头
			case R.id.top_bar_back:
				method_back();
				break;
			default:
				break;
			}
		}
		
		private void method_back() {
			finish();
		}
	}

	//跳转到小区地图
	@Override
	public void intentToHomePosition() {
		// Opens CommunityMapActivity without any extras.
		Intent intentToHomePosition=new Intent();
		intentToHomePosition.setClass(this, CommunityMapActivity.class);
		startActivity(intentToHomePosition);
	}

	@Override
	public void shareToHomePosition() {
		//对小区位置进行反地理编码,结果用于分享
		dialog_single=DialogUtil.waitingDialog(this);
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(langeEstate));
	}
}
