/*
 * Shows nearby places of one category around the user's estate, both as a list and as markers on a
 * Baidu map centred on the estate coordinates. Points come from two sources: the app server,
 * queried by service code, and a Baidu nearby POI search. For most categories both run one after
 * the other, and their points are merged into the Session point list. The bus-stop keyword goes
 * straight to Baidu, and three server-only categories stop after the server. HTTP and search
 * callbacks post to mHandler, which fills the adapter and draws the map; tapping a row or an info
 * window opens a detail screen, handing the chosen point over through the Session.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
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
import com.o2o.app.adapter.ZoneValueListNomalAdapter;
import com.o2o.app.bean.BaseServiceBean;
import com.o2o.app.bean.ZoneAroundBean;
import com.o2o.app.bean.ZoneAroundBeanToolsFactory;
import com.o2o.app.bean.ZoneAroundBusAttrBean;
import com.o2o.app.bean.ZoneAroundNomalAttrBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.constant.ConstantNetQ;
import com.o2o.app.service.CommunityMapActivity;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.TopBar;
import com.o2o.app.utils.layer.PopShareListener;
import com.o2o.app.utils.map.BaiduMapUtils;
import com.o2o.app.views.MessagDialogNew;
import com.o2o.app.views.PopwindowShare;
import com.o2o.app.zoneAround.adapter.DataBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;


/**
 * 小区周边某一类资源的列表与百度地图展示
 */
public class ZoneTypeValueActivity extends ErrorActivity implements OnGetPoiSearchResultListener,
OnGetSuggestionResultListener,AdapterView.OnItemClickListener,OnGetShareUrlResultListener,OnGetGeoCoderResultListener,PopShareListener,BaiduMap.OnMarkerClickListener{
	/**
	 * Waiting dialog opened by shareToHomePosition, then dismissed and nulled when the reverse
	 * geocode result arrives, whether that result succeeded or failed.
	 */
	private ProgressDialog dialog_share; //分享的diaog
	
	/**
	 * Category keyword taken from the typeid_extra extra; it stays "" when that extra is empty.
	 * Every branch that chooses the data source, search radius, alert text or detail screen
	 * compares against this value.
	 */
	private String mAroundType = "";
	/**
	 * Baidu result page passed to every nearby search; it starts at 0 and is not reassigned in
	 * this class.
	 */
	private int load_Index = 0;
	
	//普通布局
	private RelativeLayout layout_result_view;
	/**
	 * Holds the map. It is shown instead of layout_result_view while isBaiduView is true, and the
	 * two are swapped by method_baiduview and method_resultview.
	 */
	private RelativeLayout layout_baidu_view;
	
	//百度查询到的数据
	 private ProgressDialog onGetPoiResult_dialog;
	 /**
	  * Progress dialog for a detail lookup, opened in method_intentToDetail or by an info window
	  * tap. It is dismissed in onGetPoiDetailResult, or at once when the point came from the
	  * server.
	  */
	 private ProgressDialog poiDetailResult_dialog;
	
	//定位
	private GeoCoder mGeoCoder;
	
	//分享
	private ShareUrlSearch mShareUrlSearch;
	//百度地图
	private BaiduMap mBaiduMap;
    private MapView mMapView;
    private SuggestionSearch mSuggestionSearch;
    private PoiSearch mPoiSearch;
    /**
     * Estate coordinates from userForm, used as the search centre, the map centre marker, the
     * reverse geocode input and the shared location.
     */
    private LatLng centerLange;  //中心点  
    /**
     * Address from the last successful reverse geocode; the share text uses it only when the
     * estate name is empty.
     */
    private String addressResult; //经纬度经过转换的地址 
    private Session mSession;
    private RelativeLayout layoutpopparent;
    private PopwindowShare popwindowShare;
    
    private String typeKeyword;
    private String typeTitle;
	
	private ListView mListView; //加载数据的列表
	
	/**
	 * Top-bar right button that toggles between list and map; its background is swapped by
	 * method_resultview and method_baiduview. It is assigned only in initTopbar, and only when
	 * typeTitle is non-empty.
	 */
	private TextView buttonAddPoints;
	
	/**
	 * True while the map layout is shown; each accepted tap on buttonAddPoints flips it.
	 */
	private boolean isBaiduView = false;
	 
	//自定义adapter
	private ZoneValueListNomalAdapter mZoneNomalAdapter;
	
	/**
	 * Message codes for mHandler: GAIN_BAIDU_POINTS starts a nearby search, and
	 * FILLDATARESOURCES_NOMAL fills the list and the map.
	 */
	final private int GAIN_BAIDU_POINTS = 888;
	final private int FILLDATARESOURCES_NOMAL = 887;
	final private int FILLDATARESOURCES_BUS = 886;
	
	/**
	 * Service code from the mServiceCode extra, sent to the server as serviceCode.
	 */
	private int mServiceCode;

	/**
	 * Built during activity construction on the main thread, so it runs on the main looper; HTTP
	 * and search callbacks reach the UI through it via sendMsg. Codes other than the two handled
	 * ones are ignored.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FILLDATARESOURCES_NOMAL:
				// obj must be an ArrayList of PointEntity; the unchecked cast relies on every
				// sender passing one.
				fillDataResourcesNomal((ArrayList<PointEntity>) msg.obj);
				break;
			case GAIN_BAIDU_POINTS:
				searchFunction(mAroundType, load_Index);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注册活动
		Session.pushOneActivity(this);
		mSession = Session.get(this);
		setContentView(R.layout.zonetypevalueactivity);
		
		// Both strings must parse as doubles; Double.parseDouble throws on null or non-numeric
		// input, so the activity cannot start without estate coordinates. The centre is also
		// stored in the Session.
		String estateLatitude = PublicDataTool.userForm.getEstateLatitude();
		String estateLongitude = PublicDataTool.userForm.getEstateLongitude();
		double latitude = Double.parseDouble(estateLatitude);
		double longitude = Double.parseDouble(estateLongitude);
		centerLange = new LatLng(latitude, longitude);
		mSession.setCenterLatlng(centerLange);
		Intent modulestentif = getIntent();
		// getExtras returns null when the intent has no extras, so the caller must supply the
		// extras read below.
		Bundle bundle = modulestentif.getExtras();
		
		 
		 typeTitle = bundle.getString("typename_extra");
		 typeKeyword = bundle.getString("typeid_extra");
		if(!TextUtils.isEmpty(typeKeyword))
			mAroundType = typeKeyword;
		
		// getInt returns 0 when the extra is absent. The setup calls below must run in this order:
		// initTopbar assigns buttonAddPoints and initLoading assigns loading, and initViews uses
		// both, ending in method_resultview, which sets the button background.
		mServiceCode =  bundle.getInt("mServiceCode");
		//顶部
		initTopbar();
		//加载失败
		initLoading(this);
		//初始化view
		initViews();
	
		//百度支持
		initBaiduMap();
		
		
		// Creates the search objects that gainPointDatas and its callbacks use, so it must come
		// before the first data request.
		initBaiduFunction();
		
		//获取数据1普通数据  2.百度数据
		gainPointDatas();
	}

	/**
	 * Loads points when the network is available and otherwise shows the base class's network
	 * error. It is also what onClickNodata reruns on retry.
	 */
	private void gainPointDatas() {
		// 获取数据
		  //用百度的还是这些平台的
			  if (LogUtils.isNetworkAvailable(this)) {
				method_mainTainTwoWays();
				} else {
					netWorkError();
				}
	};
    
    /***
     * 传递不同的Keyword
     */
    private void method_mainTainTwoWays() {
		// Bus stops skip the server and go straight to a Baidu search. Every other keyword asks
		// the server first, and handSuccess then decides whether a Baidu search follows.
		if(TextUtils.equals(this.typeKeyword, "公交车站")){
		}else{
			findResourcesByServiceCode(mServiceCode);
		}
		if(TextUtils.equals(this.typeKeyword, "公交车站")){
			searchFunction(typeKeyword,load_Index);
		}else{
		}
	}
    
    /**
     * 维护百度的
     */
    private void method_mainTainSingleWays() {
		// Starts a nearby search only for the listed keywords; a keyword not listed starts
		// nothing. Every branch makes the same call, so the chain only decides whether a search
		// runs.
		if(TextUtils.equals(this.typeKeyword, "银行")){
			searchFunction(typeKeyword,load_Index);
		}else if(TextUtils.equals(this.typeKeyword, "ATM")){
			searchFunction(typeKeyword,load_Index);
		}else if(TextUtils.equals(this.typeKeyword, "医院")){//医疗卫生
			searchFunction(typeKeyword,load_Index);
		}else if(TextUtils.equals(this.typeKeyword, "加油站")){
			searchFunction(typeKeyword,load_Index);
		}else if(TextUtils.equals(this.typeKeyword, "药店")){
			searchFunction(typeKeyword,load_Index);
		}else if(TextUtils.equals(this.typeKeyword, "学校")){//教育学校
			searchFunction(typeKeyword,load_Index);
		}else if(TextUtils.equals(this.typeKeyword, "公交车站")){
			searchFunction(typeKeyword,load_Index);
		}else if(TextUtils.equals(this.typeKeyword, "办事处")){
			searchFunction(typeKeyword,load_Index);
		}else if(TextUtils.equals(this.typeKeyword, "派出所")){
			searchFunction(typeKeyword,load_Index);
		}else if(TextUtils.equals(this.typeKeyword, "社区服务站")){
			searchFunction(typeKeyword,load_Index);
		}else if(TextUtils.equals(this.typeKeyword, "餐馆")){
			searchFunction(typeKeyword,load_Index);
		}else if(TextUtils.equals(this.typeKeyword, "酒店")){
			searchFunction(typeKeyword,load_Index);
		}else if(TextUtils.equals(this.typeKeyword, "美容美发")){
			searchFunction(typeKeyword,load_Index);
		}else if(TextUtils.equals(this.typeKeyword, "娱乐")){
			searchFunction(typeKeyword,load_Index);
		}else if(TextUtils.equals(this.typeKeyword, "宠物")){
			searchFunction(typeKeyword,load_Index);
		}else if(TextUtils.equals(this.typeKeyword, "洗衣店")){
			searchFunction(typeKeyword,load_Index);
		}
		
	}

    /**
     * 百度相关的
     */
	private void initBaiduMap() {
		// Sets up the map at zoom level 16 with zoom controls. Marker taps go to onMarkerClick and
		// blank-map taps go to MapClickListener.
		mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.showZoomControls(true);
        mBaiduMap = mMapView.getMap();
    	MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16);
    	mBaiduMap.setMapStatus(msu);
    	
    	mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setOnMapClickListener(new MapClickListener());
		
	}

	private void initBaiduFunction() {
		// Each search object reports back to this activity through its listener interface: POI and
		// detail results, suggestions, share URLs and geocodes.
		mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        
        mShareUrlSearch = ShareUrlSearch.newInstance();
        mShareUrlSearch.setOnGetShareUrlResultListener(this);
        
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);
	}
    
    
    /***
         * 按服务编码获取小区周边资源（POST请求）
         * @param _mServiceCode 服务编码
         */
        private void findResourcesByServiceCode(int _mServiceCode) {
 		
     	// POSTs the user id, session id and estate id together with the service code. Each
     	// overridden handler below dismisses the waiting dialog before reporting anything.
     	String urlStr = Constant.findByEstate;
     	RequestParams params = new RequestParams();
     	params.put("userId", PublicDataTool.userForm.getUserId()); 
         	params.put("sessionid", PublicDataTool.userForm
                 .getSessionid());
         params.put("estateId", PublicDataTool.userForm.getEstateId());
         params.put("serviceCode", _mServiceCode);
 		final ProgressDialog dialog = DialogUtil.waitingDialog(this);
 		// Start time for the timeout check in the JSONObject failure handler.
 		final long timeStart = Session.getSystemTime();
         HttpUtil.post(urlStr, params, new JsonHttpResponseHandler(
                 "utf-8") {
             @Override
             public void onFailure(int statusCode, Header[] headers,
                     Throwable throwable,
                     JSONArray errorResponse) {
                 // Array-body and string-body failures report a server error whatever the status.
                 super.onFailure(statusCode, headers, throwable,
                         errorResponse);
                 Session.checkDialog(dialog);
                 serverError();
             }

             @Override
             public void onFailure(int statusCode, Header[] headers,
                     Throwable throwable,
                     JSONObject errorResponse) {
                 super.onFailure(statusCode, headers, throwable,
                         errorResponse);
                 long timeEnd = Session.getSystemTime();
         		long timeBetween = timeEnd - timeStart;
         		Session.checkDialog(dialog);
         		// A failure that still carries status 200 reports nothing here. Otherwise elapsed
         		// time picks the message: with a client timeout of 10000, an elapsed 12000 counts
         		// as a timeout, while an elapsed 3000 is a server error.
         		if (statusCode != 200) {
         			if (timeBetween > HttpUtil.getClient().getTimeout()) {
         				timeOutError();
         			} else {
         				serverError();
         			}
         		}
             }

             @Override
             public void onFailure(int statusCode, Header[] headers,
                     String responseString, Throwable throwable) {
                 super.onFailure(statusCode, headers, responseString, throwable);
                 Session.checkDialog(dialog);
                 serverError();
             }

             @Override
             public void onSuccess(int statusCode, Header[] headers,
                     JSONObject response) {
                 super.onSuccess(statusCode, headers, response);
                 // Hides the loading view before the result code is checked, so it is gone even
                 // when an error dialog follows.
                 loadingGone();
                 Session.checkDialog(dialog);
                 String errorCode = Session.getErrorCode(response);
                 Session.getMessage(response);
                 // The body's own error code, not the HTTP status, decides the outcome: "200"
                 // parses the points, "405" shows the login error dialog, and anything else shows
                 // a server error.
                 if (errorCode.equals("200")) {
                     handSuccess(response);
                 } else if (errorCode.equals("405")) {
                     LoginUtils.showErrorDialog(ZoneTypeValueActivity.this, ZoneTypeValueActivity.this);
                 } else {
                     serverError();
                 }
             }
         });
     }
     
     /**
      * 处理返回的数据
      *
      */
     @SuppressWarnings({ "rawtypes", "unchecked" })
 	private void handSuccess(JSONObject response) {
     	 BaseServiceBean<?> gainServiceBean = null;
         // The factory parses the JSON according to mAroundType. When the parsed bean or its
         // content is null, nothing further happens and neither a list nor an alert appears.
         gainServiceBean = ZoneAroundBeanToolsFactory.getAroundBeanTools(response.toString(),mAroundType);
         if (gainServiceBean != null) {
			ZoneAroundBeanToolsFactory.ZoneAroundBeans<?> zoneAroundBeans = (ZoneAroundBeanToolsFactory.ZoneAroundBeans<?>)  gainServiceBean.getContent();
			if (zoneAroundBeans != null) {
				ArrayList<ZoneAroundBean<?>> resuleAroundBeans =  (ArrayList <ZoneAroundBean<?>>)  zoneAroundBeans.getList();
				// With no server points, the three server-only categories show their not-found
				// alert and every other category falls back to a Baidu search.
				if(resuleAroundBeans == null || 	resuleAroundBeans.size()== 0	){
					if(TextUtils.equals(mAroundType, "派出所") || TextUtils.equals(mAroundType, "办事处") || TextUtils.equals(mAroundType, "社区服务站")){
					 method_error_message(mAroundType);
					}else{
						sendMsg(mHandler, GAIN_BAIDU_POINTS,null);
					}
				}else{
					// Each server item becomes a PointEntity through method_nomal, which casts it
					// to ZoneAroundNomalBean, so the factory must return that bean type for this
					// category.
					ArrayList<PointEntity> resultDataResources = new ArrayList<PointEntity>();
					for (ZoneAroundBean<?> zoneAroundBean : resuleAroundBeans) {
						PointEntity pointEntity = method_nomal(zoneAroundBean);
						resultDataResources.add(pointEntity);
					}
					// Stored before any search so that onGetPoiResult can append Baidu results
					// after these. For example, 3 server banks plus 10 Baidu banks give a 13-item
					// list with the server points first.
					mSession.setPointEntitys(resultDataResources);
	                	// The three server-only categories are shown at once; every other category
	                	// also runs a Baidu search, and its results are merged in.
	                	if(TextUtils.equals(mAroundType, "派出所")){     					 
     					sendMsg(mHandler, FILLDATARESOURCES_NOMAL,resultDataResources);	
     				}else if(TextUtils.equals(mAroundType, "办事处")){
     					sendMsg(mHandler, FILLDATARESOURCES_NOMAL,resultDataResources);	
     				}else if(TextUtils.equals(mAroundType, "社区服务站")){     					 
     					sendMsg(mHandler, FILLDATARESOURCES_NOMAL,resultDataResources);	
     				}else {
 					 sendMsg(mHandler, GAIN_BAIDU_POINTS,null);
	                	}
				}
			}
		}
     }
     
     /**
      * Not-found alert text for the three server-only categories; any other keyword shows nothing.
      */
     private void method_error_message(String _mAroundType) {
		if(TextUtils.equals(_mAroundType,"派出所")){
				String errorMessage = ("在您的小区周边没有找到警务站信息。");
				showAlert(errorMessage);
				
			 }else if(TextUtils.equals(_mAroundType,"办事处")){
					String errorMessage = ("在您的小区周边没有找到办事处信息。");
					showAlert(errorMessage);
				 }else if(TextUtils.equals(_mAroundType,"社区服务站")){
						String errorMessage = ("在您的小区周边没有找到小区生活服务信息。");
						showAlert(errorMessage);
				 }
	}
     /**
      * Not-found alert for the keywords in this chain; any other keyword, the three server-only
      * ones included, shows nothing.
      */
     private void method_errorbaidu_message(String _mAroundType) {
    		if(TextUtils.equals(_mAroundType,"银行")){
    			
    				String errorMessage = ("在您的小区周边没有找到银行信息。");
    				showAlert(errorMessage);
    				
    			 }else if(TextUtils.equals(_mAroundType,"ATM")){
 						String errorMessage = ("在您的小区周边没有找到ATM信息。");
 						showAlert(errorMessage);
 					 }else if(TextUtils.equals(_mAroundType,"医院")){
    						String errorMessage = ("在您的小区周边没有找到医疗机构信息。");
    						showAlert(errorMessage);
  			}else if(TextUtils.equals(_mAroundType,"加油站")){
	    			String errorMessage = ("在您的小区周边没有找到加油站信息。");
	    			showAlert(errorMessage);
  				}else if(TextUtils.equals(_mAroundType,"药店")){
    					String errorMessage = ("在您的小区周边没有找到药店信息。");
	    				showAlert(errorMessage);
    				}else if(TextUtils.equals(_mAroundType,"学校")){
    						String errorMessage = ("在您的小区周边没有找到教育、学校信息。");
    						showAlert(errorMessage);
  				 }else if(TextUtils.equals(_mAroundType,"公交车站")){
  						String errorMessage = ("在您的小区周边没有找到公交站信息。");
  						showAlert(errorMessage);
  				 }
    	}
     
     /**
      * Converts one server item into a list and map entry that carries the server tag.
      */
     private PointEntity method_nomal(ZoneAroundBean<?> zoneAroundBean) {
		PointEntity pointEntity = new PointEntity<ZoneAroundNomalAttrBean>();
		int beanid =   zoneAroundBean.getID();
		String beanidsString  = String.valueOf(beanid);
		
		String name = zoneAroundBean.getTitle();
		double pointLatitude = zoneAroundBean.getComLatitude();
		double pointLongitude = zoneAroundBean.getComLongitudes();
		double distance = zoneAroundBean.getDistance();
		// Address and phone come only from ZoneAroundNomalBean; any other bean type throws
		// ClassCastException here.
		String address = ((ZoneAroundBeanToolsFactory.ZoneAroundNomalBean) zoneAroundBean).getAddress();
		String tel = ((ZoneAroundBeanToolsFactory.ZoneAroundNomalBean) zoneAroundBean).getTel();
		ArrayList<ZoneAroundNomalAttrBean> attributeList =  (ArrayList<ZoneAroundNomalAttrBean>)  zoneAroundBean.getAttribute();
		
		
		
		//添加营业时间  获取营业时间
		StringBuffer   stringBufferBusiness = new StringBuffer();
		// attributeList must not be null, or the loop throws. Values for the office-days key and
		// the opening-hours key are appended with no separator; for example "Mon-Fri" and
		// "9:00-17:00" give "Mon-Fri9:00-17:00".
		for (ZoneAroundNomalAttrBean zoneAroundNomalAttrBean : attributeList) {
			String lable = zoneAroundNomalAttrBean.getKey();
			String content = zoneAroundNomalAttrBean.getValue();
			int type = zoneAroundNomalAttrBean.getType();
			if(TextUtils.equals(lable, "办公日期")){
				stringBufferBusiness.append(content);
			}
			if(TextUtils.equals(lable, "营业时间")){
				stringBufferBusiness.append(content);
			}
		}
		// The business time is set only when at least one of those keys had text.
		String buinessTime= stringBufferBusiness.toString();
		if(!TextUtils.isEmpty(buinessTime)){
			pointEntity.setPointBusinessTime(buinessTime);
		}
		
		pointEntity.setPointCuid(beanidsString);
		pointEntity.setPointName(name);
		pointEntity.setPointAddress(address);
		pointEntity.setPointLatitude(pointLatitude);
		pointEntity.setPointLongitude(pointLongitude);
		pointEntity.setAttributes(attributeList);
		pointEntity.setPointCall(tel);
		pointEntity.setPointResType(mAroundType);
		// This tag marks a server point. method_intentToDetail opens such points from the stored
		// entity instead of running a Baidu detail search.
		pointEntity.setPointResTypeBaidu("OKHOME");		//这个平台标识
		return pointEntity ;
	}
     
/**
 * Builds a bus-stop entry from a server item, with no phone or business time and with the route
 * names used as the address.
 */
private PointEntity method_bus(ZoneAroundBean<?> zoneAroundBean) {
		PointEntity pointEntityBus = new PointEntity<ZoneAroundBusAttrBean>();
		
		int beanid =   zoneAroundBean.getID();
		String beanidsString  = String.valueOf(beanid);
		
		String  titleName = zoneAroundBean.getTitle();
		double pointLatitude = zoneAroundBean.getComLatitude();
		double pointLongitude = zoneAroundBean.getComLongitudes();
		double distance = zoneAroundBean.getDistance();
		ArrayList<ZoneAroundBusAttrBean> attributeList =  (ArrayList<ZoneAroundBusAttrBean>)  zoneAroundBean.getAttribute();
		
		//不同的指定存储这个公交车的路线id  放存储格式：DataBus
		pointEntityBus.setPointCuid(beanidsString);
		pointEntityBus.setPointName(titleName);
		pointEntityBus.setPointLatitude(pointLatitude);
		pointEntityBus.setPointLongitude(pointLongitude);
 		pointEntityBus.setAttributes(attributeList);
		pointEntityBus.setPointResType(mAroundType);
		ArrayList<DataBus> datalistBusTemp = new ArrayList<DataBus>();
		StringBuffer   stringBuffer = new StringBuffer();
		// Each route name is followed by a space, so routes "1" and "12" give the address "1 12 ".
		for (ZoneAroundBusAttrBean zoneAroundBusAttrBean : attributeList) {
			DataBus data = new DataBus();
			int theid =   zoneAroundBusAttrBean.getID();
			String resultid  = String.valueOf(theid);
			String busName = zoneAroundBusAttrBean.getName();
			stringBuffer.append(busName).append(" ");
			  
			data.setId(resultid);
			data.setName(busName);
			datalistBusTemp.add(data);
		}
		String addressBuffer = stringBuffer.toString();
		pointEntityBus.setPointAddress(addressBuffer);
		return pointEntityBus ;
	}
     
     /**
      * Takes a message from the handler's pool, attaches obj and queues it, so the work runs later
      * on the handler's thread and not inside the caller.
      */
     public void sendMsg(Handler mBaseHandler, int what, Object obj) {
 		Message msgnameTime = mBaseHandler.obtainMessage(what);
 		msgnameTime.obj = obj;
 		mBaseHandler.sendMessage(msgnameTime);
 	}
	
	/**
	 * 普通的区域查询
	 * @param _typeName
	 */
	private void searchFunction(String _typeName,int _load_Index){
		// Runs one asynchronous Baidu nearby search around the estate. The results, and the
		// dismissal of this progress dialog, arrive in onGetPoiResult.
		onGetPoiResult_dialog = BaiduMapUtils.addProgressDialog(this);
		PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
		poiNearbySearchOption.keyword(_typeName);
		poiNearbySearchOption.location(centerLange);
		poiNearbySearchOption.pageNum(_load_Index);
		// At most 50 POIs per page.
		poiNearbySearchOption.pageCapacity(50);
		
		// Radius by keyword: ConstantNetQ.THREEKM for "加油站", ConstantNetQ.ONEKM for "ATM" and
		// "银行", and ConstantNetQ.TWOKM for every other keyword, bus stops included.
		if(TextUtils.equals(_typeName, "加油站")){
			 poiNearbySearchOption.radius(ConstantNetQ.THREEKM);
		}else if(TextUtils.equals(_typeName, "ATM") ||  TextUtils.equals(_typeName, "银行")){
				 poiNearbySearchOption.radius(ConstantNetQ.ONEKM);
		}        else {
			 poiNearbySearchOption.radius(ConstantNetQ.TWOKM);
			}
		mPoiSearch.searchNearby(poiNearbySearchOption);
	} 
	
	
	/**
	 * Must run after initLoading, because the list uses loading as its empty view, and after
	 * initTopbar, because method_resultview touches buttonAddPoints.
	 */
	private void initViews() {
		layoutpopparent = (RelativeLayout) findViewById(R.id.layoutparentview);
		
		//数据展示
		layout_result_view = (RelativeLayout) findViewById(R.id.layout_result_view);
		mListView = (ListView) findViewById(R.id.zone_around_list);
		// The loading view stands in while the list has no rows.
		mListView.setEmptyView(loading);
		mListView.setOnItemClickListener(this);
    	Session.setSelector(mListView);
    	
    	//百度第三方试图 
		layout_baidu_view = (RelativeLayout) findViewById(R.id.layout_baidu_view);
		
		// Starts in list mode, which matches isBaiduView being false.
		method_resultview();
	}
	
	/**
	 * Receives the nearby search result and merges it with the points already in the Session,
	 * which may hold server points from handSuccess.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		//结果
		ArrayList<PointEntity> lastPointEntitys = new ArrayList<PointEntity>();
		// The copy is made before the result is checked, so every outcome below can still show the
		// earlier server points.
		if(mSession.getPointEntitys()!=null && mSession.getPointEntitys().size()>0){
			lastPointEntitys.addAll( mSession.getPointEntitys());
		}
		// When the result is null or nothing was found, the existing points are shown alone; if
		// there are none, fillDataResourcesNomal shows the not-found alert.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Session.checkDialog(onGetPoiResult_dialog);
			sendMsg(mHandler, FILLDATARESOURCES_NOMAL,lastPointEntitys);
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			 loadingGone();
			 List<PoiInfo> poiInfoListCur = result.getAllPoi();
			 // The raw POI list is kept in the Session alongside the converted points.
			 mSession.setPoiInfoListCur(poiInfoListCur);
			 
			ArrayList<PointEntity> pointEntityResult = new ArrayList<PointEntity>();
			// For bus stops, the Baidu stations replace any earlier points in both the copy and
			// the Session list, so only this search's stations remain.
			if(TextUtils.equals(mAroundType, "公交车站")){
				for (PoiInfo poiInfo : poiInfoListCur) {
					PointEntity pointEntity = BaiduMapUtils.getPointEntityByPoiInfoBus(poiInfo,mAroundType);
					pointEntityResult.add(pointEntity);
				}
				if(lastPointEntitys!=null && lastPointEntitys.size()>0){
					lastPointEntitys.clear();
				}
				if(mSession.getPointEntitys() !=null && mSession.getPointEntitys().size()>0){
					mSession.getPointEntitys().clear();
				}
			}else{
				for (PoiInfo poiInfo : poiInfoListCur) {
					PointEntity pointEntity = BaiduMapUtils.getPointEntityByPoiInfo(poiInfo,mAroundType);
					pointEntityResult.add(pointEntity);
				}
			}
			
			// Baidu points go after the earlier ones, and the merged list replaces the Session
			// list before the UI is filled.
			lastPointEntitys.addAll(pointEntityResult);
			mSession.setPointEntitys(lastPointEntitys);
			Session.checkDialog(onGetPoiResult_dialog);
			sendMsg(mHandler, FILLDATARESOURCES_NOMAL,lastPointEntitys);
		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			// If the keyword is found only in other cities, those cities are listed in an alert
			// and the list is not filled. With cities A and B the text becomes "在A,B,找到结果",
			// trailing comma included.
			Session.checkDialog(onGetPoiResult_dialog);
			// 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
			String strInfo = ("在");
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += ("找到结果");
			showAlert(strInfo);
		} else {
			// Any other error still shows whatever earlier points exist.
			Session.checkDialog(onGetPoiResult_dialog);
			sendMsg(mHandler, FILLDATARESOURCES_NOMAL,lastPointEntitys);
		}
		
	}
	
	/**
	 * Shows a point list in the list view and on the map. Empty input only raises the category's
	 * not-found alert and leaves both views untouched.
	 */
	private void fillDataResourcesNomal(ArrayList<PointEntity> pointEntitys){
		if(pointEntitys.isEmpty()){
			method_errorbaidu_message(mAroundType);
			return;
		}
		// The adapter is created only on the first non-empty call. The map, by contrast, is
		// cleared and redrawn on every call, with one marker per point plus the estate centre.
		if(mZoneNomalAdapter ==null){
			mZoneNomalAdapter = new ZoneValueListNomalAdapter(pointEntitys,this,this);	
			mListView.setAdapter(mZoneNomalAdapter);
			mZoneNomalAdapter.notifyDataSetChanged();
		}
		 
		//百度的点
		mBaiduMap.clear();
		//2.添加普通的气泡
		BaiduMapUtils.addPointNomal(ZoneTypeValueActivity.this, mBaiduMap, pointEntitys, mAroundType);
		
		//中心点
	   BaiduMapUtils.addCenterPoint(this, mBaiduMap, centerLange);
	    
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
	}
	
	/**
	 * POI详情查询的结果
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// On failure, shows an alert and dismisses the dialog. On success, converts the detail,
		// stores it in the Session and opens ZoneDetailNomalActivity, which receives only the
		// category as an extra.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			
			String strInfo = "抱歉，未找到结果";
			showAlert(strInfo);
			Session.checkDialog(poiDetailResult_dialog);
		} else {// 正常返回结果的时候，此处可以获得很多相关信息
			
			PointEntity pointEntity = new PointEntity<ZoneAroundNomalAttrBean>();
			PointEntity pointEntityTemp = BaiduMapUtils.getPointEntityByPoiPoiDetailResult(result, mAroundType);
			mSession.setPointEntity(pointEntityTemp);
			
			Session.checkDialog(poiDetailResult_dialog);
			Intent intentToDetail = new Intent();
			intentToDetail.setClass(this, ZoneDetailNomalActivity.class);
			intentToDetail.putExtra("typeid_extra", mAroundType);
			
			startActivity(intentToDetail);
		}
		
	}
	/**
	 * 提示的dialog
	 * @param title
	 */
	private void showAlert(String title) {
		// Non-cancelable alert with the tips title, the given text and a single confirm button
		// that closes it; the screen width is passed on to the dialog.
		int weith = LogUtils.getScreenWidth(this);
		final MessagDialogNew messageDialog = new MessagDialogNew(this,
				title, 1,R.style.ChangePwdDialog_new);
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
	
	
	private void initTopbar() {
		// Builds the top bar only when typeTitle is non-empty; otherwise the back controls get no
		// listener and buttonAddPoints stays null.
		if (!TextUtils.isEmpty(typeTitle)) {
			String navTitle = typeTitle;
			TopBar.createTopBar(this,
					new View[] { findViewById(R.id.top_bar_back),
							findViewById(R.id.top_bar_title),findViewById(R.id.buttonRight) }, new int[3],
					navTitle);
			
			RelativeLayout layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutbuttonback);
			layoutButtonBack.setOnClickListener(new ClickEvent());
			ImageButton buttonBack = (ImageButton) findViewById(R.id.top_bar_back);
			buttonBack.setOnClickListener(new ClickEvent());
			//百度支持
			buttonAddPoints = (TextView) findViewById(R.id.buttonRight);
			// Tapping this button toggles between the list and the map.
			buttonAddPoints.setOnClickListener(new ClickEvent());
		}
	}
	/**
	 * 点击事件
	 */
	private class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Both the back layout and the back image finish the activity; the right button
			// toggles between list and map.
			int mark = v.getId();
			switch (mark) {
			case R.id.layoutbuttonback:
				method_back();
				break;
			case R.id.top_bar_back:
				method_back();
				break;
				//切换试图
			case R.id.buttonRight:
						 // Switching is refused while the Session holds no points, so the map view
						 // becomes reachable only after some data has arrived.
						 if( mSession.getPointEntitys().isEmpty()){
							 Session.displayToastShort(ZoneTypeValueActivity.this, "列表中无搜索内容");
							 return ;
						 }
						 if(!isBaiduView){
							isBaiduView = true;
							method_baiduview();
						 }else{
							 isBaiduView = false;
								method_resultview();
						 }
						break;
				
			}
		}
		/**
		 * 点击左上角的返回
		 */
		private void method_back() {
			finish();
		}
	}
	
	/**
	 * Shows the list layout, hides the map layout and swaps the right button's background.
	 */
	private void method_resultview(){
		//普通按钮切换
		buttonAddPoints.setBackgroundResource(R.drawable.dituall);
		layout_result_view.setVisibility(View.VISIBLE);
		layout_baidu_view.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the map layout, hides the list layout and swaps the right button's background.
	 */
	private void method_baiduview(){
		//百度地图按钮切换
		buttonAddPoints.setBackgroundResource(R.drawable.liebiao);
		layout_result_view.setVisibility(View.GONE);
		layout_baidu_view.setVisibility(View.VISIBLE);
	}
	
	  /**
	   * Releases the map view and the four search objects before super.onDestroy, and drops the
	   * adapter after clearing its data.
	   */
	  @Override
	    protected void onDestroy() {
		  	//关闭地图资源
	        mMapView.onDestroy();
	        //POI召回
	        mPoiSearch.destroy();
	        //在线建议查询 
	        mSuggestionSearch.destroy();
	        mShareUrlSearch.destroy();
	        mGeoCoder.destroy();
	        if(mZoneNomalAdapter!=null){
				mZoneNomalAdapter.clearData();
				mZoneNomalAdapter = null;
			}
	        super.onDestroy();
	    }

		@Override
		protected void onResume() {
			// Forwards the activity's resume to MapView before the base resume.
			mMapView.onResume();
			super.onResume();
		}
	
	@Override
	public void finishThisActivity(Context context) {

	}

	@Override
	public void onClickNodata(View view) {
		// The retry control reruns the whole load, server request included.
		gainPointDatas();

	}
	
	@Override
	protected void initLoading(Activity activity) {
		// Replaces the base setup: the loading view starts hidden and its retry button gets
		// NodataClicker. loading, layoutNoData, no_data_one and no_data_two are inherited fields.
		loading = LogUtils.getLoading(activity);
		loading.setVisibility(View.GONE);
		layoutNoData = LogUtils.getLayoutNoData(loading);
		no_data_one = LogUtils.getNo_data_one(loading);
		no_data_two = LogUtils.getNo_data_two(loading);
		LogUtils.getButtonTryAgain(loading).setOnClickListener(new NodataClicker());
		
	}
	
	
	/**
	 * The row position indexes the adapter directly.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		method_intentToDetail(position);
		
	}
	
	/**
	 * Without a network, only a toast appears. Bus stops open ZoneDetailBusActivity, with the
	 * entity passed through the Session and no extras.
	 */
	private void method_intentToDetail(int position) {
		// 查看详情
		if(LogUtils.isNetworkAvailable(this)){
			if(!TextUtils.equals(mAroundType, "公交车站")){
				PointEntity pointEntity = (PointEntity) mZoneNomalAdapter.getItem(position);
				//查询详情
				poiDetailResult_dialog = BaiduMapUtils.addProgressDialog(this);
				String resTypeBaidu = pointEntity.getPointResTypeBaidu();
				// A server point, tagged "OKHOME" by method_nomal, opens ZoneDetailNomalActivity
				// straight from the stored entity. A point tagged "POINT" starts a Baidu detail
				// search instead, and its result opens the same screen from onGetPoiDetailResult.
				if(TextUtils.equals(resTypeBaidu, "OKHOME")){ //其他数据的点  
					Intent zoneDetailNomalIntent = new Intent();
					mSession.setPointEntity(pointEntity);
					zoneDetailNomalIntent.setClass(this, ZoneDetailNomalActivity.class);
					zoneDetailNomalIntent.putExtra("typeid_extra", mAroundType);
					startActivity(zoneDetailNomalIntent);	
					Session.checkDialog(poiDetailResult_dialog);
				}else if(TextUtils.equals(resTypeBaidu, "POINT")){ //百度自己的点
					// The progress dialog stays open until onGetPoiDetailResult dismisses it.
					String searchUid = pointEntity.getPointCuid();
					BaiduMapUtils.SearchDetail(searchUid,mPoiSearch);
				}
			}else if(TextUtils.equals(mAroundType, "公交车站")){
					//公交车站走这个
			        PointEntity pointEntity = (PointEntity) mZoneNomalAdapter.getItem(position);
					mSession.setPointEntity(pointEntity);
					Intent zoneDetailBusIntent = new Intent();
					zoneDetailBusIntent.setClass(this, ZoneDetailBusActivity.class);
					startActivity(zoneDetailBusIntent);
			}
		}else{
			Session.displayToastShort(this, "抱歉,您的网络不太给力");
		}
		
	}
	
	/**
	 * 公用的分享
	 */
	@Override
	public void intentToHomePosition() {
		// Opens CommunityMapActivity with no extras.
		Intent intentToHomePosition = new Intent();
		intentToHomePosition.setClass(this, CommunityMapActivity.class);
		startActivity(intentToHomePosition);
		
	}

	@Override
	public void shareToHomePosition() {
		// Starts the share chain: reverse geocode the estate centre, then
		// onGetReverseGeoCodeResult requests a share URL, and onGetLocationShareUrlResult sends
		// it.
		dialog_share = DialogUtil.waitingDialog(this);
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(centerLange));
		
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A failure ends the chain with an alert; the dialog is dismissed and nulled on both
		// paths.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Session.checkDialog(dialog_share);
            dialog_share = null;
            showAlert("抱歉，未找到结果");
        }else{ //定位到转化城市返回地址
        	// Saved before the URL request so that onGetLocationShareUrlResult can fall back to
        	// it.
        	addressResult = result.getAddress();
        	//取消dialog
        	if(dialog_share!=null){
				if(dialog_share.isShowing()){
					dialog_share.dismiss();
				}
				dialog_share = null;   //置空
			}
        	// The share URL carries the estate centre, the estate name and the geocoded address as
        	// its snippet.
        	LocationShareURLOption locationShareURLOption = new LocationShareURLOption();
        	String eastateAddress = PublicDataTool.userForm.getEstateName();
        	
        	locationShareURLOption.location(centerLange);
        	locationShareURLOption.snippet(addressResult);
        	locationShareURLOption.name(eastateAddress);
        	mShareUrlSearch.requestLocationShareUrl(locationShareURLOption);
        }
		
	}

	@Override
	public void onGetLocationShareUrlResult(ShareUrlResult result) {
		String nameUrl = result.getUrl();
		String eastateAddress = PublicDataTool.userForm.getEstateName();
		
		//分享出去
		  Intent it = new Intent(Intent.ACTION_SEND);
		  // The estate name is preferred in the shared text; the geocoded address is used only
		  // when the name is empty.
		  if(!TextUtils.isEmpty(eastateAddress)){
			  it.putExtra(Intent.EXTRA_TEXT, "您的朋友通过百度地图与您分享一个位置: "+eastateAddress+" -- "+nameUrl);
		  }else{
			  it.putExtra(Intent.EXTRA_TEXT, "您的朋友通过百度地图与您分享一个位置: "+addressResult+" -- "+nameUrl);
		  }
		  it.setType("text/plain");
		  startActivity(Intent.createChooser(it, "将短串分享到"));
		
	}

	@Override
	public void onGetPoiDetailShareUrlResult(ShareUrlResult arg0) {
		
	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		// Markers with z-index 999 are ignored. Any other marker has its "baidu_uid" extra matched
		// against the Session points to find a title. Both paths return true, so the tap counts as
		// handled.
		if (marker.getZIndex() != 999) {
			Bundle bundle;
			bundle = marker.getExtraInfo();
			LogUtils.D("itchen-->点击普通描点");
			LatLng curPoint = marker.getPosition();
			dismissPop();
			// Every other marker must carry an extra-info bundle, since getString is called on it.
			String searchUid = bundle.getString("baidu_uid");  //通过百度的UID来判断
			
			//遍历获得title
			ArrayList<PointEntity> pointentitys = mSession.getPointEntitys();
			String titleBundle ="";
			// Every point is checked, so when ids repeat the last match supplies the title; an
			// empty uid leaves the title "".
			for (PointEntity pointEntity : pointentitys) {
				String cuid = pointEntity.getPointCuid();
				String nameTitle = pointEntity.getPointName();
				if(!TextUtils.isEmpty(searchUid)){
					if(searchUid.equals(cuid)){
						titleBundle = nameTitle;
					}
				}else{
					LogUtils.D("point searchUid is null");
				}
			}
			// The info window keeps the uid so that a tap on it can start the Baidu detail search.
			showWindowView(curPoint,searchUid,titleBundle,mPoiSearch);
		} else {
			return true;
		}
		return true;
	}
	/***
	 * 点击地图空白处时关闭弹窗
	 */
	private class MapClickListener implements BaiduMap.OnMapClickListener {

		@Override
		public void onMapClick(LatLng arg0) {
			// A tap on empty map closes the popup, and a tap on a map POI is swallowed by
			// returning true.
			dismissPop();
		}

		@Override
		public boolean onMapPoiClick(MapPoi arg0) {

			return true;
		}
	}
	
	 /**
     * 响应返回按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press finishes the activity and is consumed; repeated presses and other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK &&  event.getRepeatCount() == 0) {
        	finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
	
	/**
	 * Dismisses and drops popwindowShare if one exists; with no popup, nothing happens.
	 */
	private void dismissPop(){
		//原来的点的popWindow
		if (popwindowShare != null) {
			if (popwindowShare.isShowing()) {
				popwindowShare.dismiss();
			}
			popwindowShare = null; // 置空
		}
		
	} 
	
	/***
	 * 展示哪个PopWindowView   只有普通找气泡的点击跳转
	 *
	 * @param _latlng
	 * @param _searchUid
	 * @param _titleName
	 * @param _mPoiSearch
	 */
	private void showWindowView(LatLng _latlng,String _searchUid,String _titleName,PoiSearch _mPoiSearch){
		// Builds an info window for a marker that shows the point's title; when the title is
		// empty, the layout's own text is left in place.
		View windowView = LayoutInflater.from(this).inflate(R.layout.popwindowresourcelist,
				null);
		windowView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		windowView.setClickable(true);
		TextView textViewTitle = (TextView) windowView.findViewById(R.id.title);
		if(!TextUtils.isEmpty(_titleName)){
			textViewTitle.setText(_titleName);
		}else{
			LogUtils.I("_titleName is null");
		}
		LatLng latlng = _latlng;
		//根据屏幕的宽高比例进行定义基础高度
        int screenWith =  LogUtils.getScreenWidth(this);
		// The vertical offset depends on screen width: below 720 it is -55, exactly 720 gives -75,
		// and anything wider gives -115, so a 1080-wide screen gets -115.
		if(screenWith<720){
			InfoWindow mInfoWindow = new InfoWindow(windowView, latlng, -55);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}else if(screenWith ==720){
			InfoWindow mInfoWindow = new InfoWindow(windowView, latlng, -75);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}else {
			InfoWindow mInfoWindow = new InfoWindow(windowView, latlng, -115);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
		// The listener is set on the whole window view, which was made clickable above.
		windowView.setOnClickListener(new InfoWindowOnclicker(_searchUid,_mPoiSearch));

	}
      
    /**
     * Holds the uid and the search object captured when the window was shown, so the tap searches
     * that marker's point.
     */
    private class InfoWindowOnclicker implements View.OnClickListener {
    	String searchUid;
    	PoiSearch mPoiSearch;
 
    	public InfoWindowOnclicker(String _searchUid,PoiSearch _mPoiSearch) {
			this.searchUid = _searchUid;
			this.mPoiSearch = _mPoiSearch;
		}

		@Override
		public void onClick(View v) {
			  // Opens the detail progress dialog, starts the lookup whose result arrives in
			  // onGetPoiDetailResult, and hides the window at once.
			  poiDetailResult_dialog = BaiduMapUtils.addProgressDialog(ZoneTypeValueActivity.this);
				BaiduMapUtils.SearchDetail(searchUid,mPoiSearch);
				mBaiduMap.hideInfoWindow();
			
			
		}
	}
}
