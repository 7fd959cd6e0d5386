/*
 * Shows a Baidu map around the user's estate and lets the user pick a category of nearby places
 * from a sliding panel grid. On start it draws the estate centre and runs a nearby POI search for
 * banks. Later grid taps either run a Baidu nearby search for the tapped keyword or, for the
 * seventh cell, post to the app's own server and draw the returned police-station points. Results
 * arrive in onGetPoiResult and onGetPoiDetailResult, which redraw markers or open detail popups
 * and close the progress dialog the request opened. Marker taps show an info window whose click
 * starts a detail search, while map taps and closePanel dismiss popups. The centre point and
 * result lists are shared through the Session object, and the map view and search objects follow
 * the activity lifecycle.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.o2o.app.R;
import com.o2o.app.Session;
import com.o2o.app.adapter.PanelGridViewAdapter;
import com.o2o.app.bean.BaseServiceBean;
import com.o2o.app.bean.PanelBean;
import com.o2o.app.bean.ZoneAroundBean;
import com.o2o.app.bean.ZoneAroundBeanToolsFactory;
import com.o2o.app.bean.ZoneAroundNomalAttrBean;
import com.o2o.app.constant.Constant;
import com.o2o.app.constant.ConstantNetQ;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.HttpUtil;
import com.o2o.app.utils.LogUtils;
import com.o2o.app.utils.LoginUtils;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.utils.layer.ZoneMapPanelListener;
import com.o2o.app.utils.map.BaiduMapUtils;
import com.o2o.app.views.Panel;
import com.o2o.app.views.PopwidnowPolice;
import com.o2o.app.views.PopwindowBank;
import com.o2o.app.views.PopwindowBus;
import com.o2o.app.zoneAround.adapter.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The activity is its own listener for the panel, Baidu POI and suggestion searches, marker taps
 * and the ZoneMapPanelListener popup callbacks, so every search started here reports back to this
 * one instance.
 */
public class ZoneAroundNewActivity extends Activity implements Panel.OnPanelListener,
		OnGetPoiSearchResultListener, OnGetSuggestionResultListener,
		ZoneMapPanelListener, BaiduMap.OnMarkerClickListener {

	private Button mBackBtn; // 返回
	private TextView mHomeBtn; // home
	private CheckBox titleCheckButton;
	private RelativeLayout layoutpopparent;
	/**
	 * Set from the tapped marker's extra info before a detail search. onGetPoiDetailResult opens
	 * the bus popup only when it equals BUS_STATION and the bank popup otherwise, so the default
	 * value routes to the bank popup.
	 */
	private String baiduPoiInfoType = "nomal"; // 点击的百度poi信息类型
	private RelativeLayout panelHandle;

	private TextView mTitle;

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private Panel zonePanel;

	/**
	 * Holds the panel state as this class last set it. openOrClosePanel and closePanelGrid read
	 * this flag rather than asking the panel, and it starts true because initPanel opens the
	 * panel.
	 */
	boolean isOpen = false;

	// 初始化
	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	/**
	 * Page number passed to grid keyword searches; nothing here changes it, so each such search
	 * asks for page 0.
	 */
	private int load_Index = 0;

	/**
	 * Each search kind keeps its own progress dialog so the matching callback can close it: the
	 * first bank search, grid keyword searches and detail searches, in that order.
	 */
	private ProgressDialog firstIn_dialog;
	private ProgressDialog onGetPoiResult_dialog;
	private ProgressDialog poiDetailResult_dialog;

	/**
	 * Keyword of the last nearby search. onGetPoiResult passes it to BaiduMapUtils.addPoints to
	 * draw markers for that category, so it must be set before the search starts.
	 */
	private String resType;

	/**
	 * At most one of each popup is held. The pop methods build a new one only when the field is
	 * null, and dissMissPop dismisses and nulls all three.
	 */
	private PopwindowBank popBank;
	private PopwindowBus popBus;
	private PopwidnowPolice popwidnowPolice;
	private Session mSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session.pushOneActivity(this);
		// Reported widths above 720 get the large layout; 720 and below get the small one.
		if (LogUtils.getScreenWidth(this) > 720) {
			setContentView(R.layout.zonearoundnewactivity);
		} else {
			setContentView(R.layout.zonearoundnewactivitysmall);
		}
		// Must be set before initViews, because addAllPoints stores the centre point in the
		// session.
		mSession = Session.get(this);

		initTopBar();
		initViews();
	}

	private void initViews() {
		layoutpopparent = (RelativeLayout) findViewById(R.id.layoutpopparent);
		initPanel();
		initBaiduMap();
		// initBaiduMap and initBaiduFunction must run before addAllPoints, which draws on
		// mBaiduMap and searches with mPoiSearch; initPanel runs first because later callbacks
		// read zonePanel and panelHandle.
		initBaiduFunction();
		addAllPoints();
	}

	/**
	 * 进入页面时弹出加载框，把小区中心点添加到地图，并以小区为中心检索周边的银行
	 */
	private void addAllPoints() {
		// This dialog is closed by onGetPoiResult, whatever the result.
		firstIn_dialog = BaiduMapUtils.addProgressDialog(this);
		LatLng latLngCenter = BaiduMapUtils.getCurEstateLanLng();
		mSession.setCenterLatlng(latLngCenter);
		BaiduMapUtils.addCenterPoint(this, mBaiduMap, latLngCenter);
		// resType is set before the search so onGetPoiResult draws bank markers; the radius is
		// ConstantNetQ.ONEKM.
		resType = "银行";
		BaiduMapUtils.PoiNearbySearchOptionAll(mPoiSearch, latLngCenter,
				"银行", ConstantNetQ.ONEKM);
	}

	private void initBaiduFunction() {
		// 初始化搜索模块，注册搜索事件监听，同时初始化模糊搜索
		mPoiSearch = PoiSearch.newInstance();
		// Registering this activity routes nearby and detail results to onGetPoiResult and
		// onGetPoiDetailResult.
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
	}

	/**
	 * 初始化Panel
	 */
	private void initPanel() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.linearLayout2);
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.panelContent);
		panelHandle = (RelativeLayout) findViewById(R.id.panelHandle);
		GridView panelGridView = (GridView) findViewById(R.id.panelgridview);
		Session.setSelector(panelGridView);
		PanelGridViewAdapter mPanelGridViewAdapter = new PanelGridViewAdapter(
				this, this, gainTypeDatas());
		panelGridView.setAdapter(mPanelGridViewAdapter);
		// Cell 0 is the bank cell, so the grid starts with the category that addAllPoints searches
		// on entry.
		mPanelGridViewAdapter.setSelectIndex(0);
		mPanelGridViewAdapter.notifyDataSetChanged();
		panelGridView.setOnItemClickListener(new PanelTypeItemClicker(
				mPanelGridViewAdapter));
		zonePanel = (Panel) findViewById(R.id.zonepanel);
		// The flag and the panel are opened together so that openOrClosePanel starts from a
		// matching state.
		isOpen = true;
		zonePanel.setOpen(true, true);
		zonePanel.setOnPanelListener(this);
	}

	/**
	 * 初始化地图
	 */
	private void initBaiduMap() {
		// 初始化百度地图集合组件
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(true);
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setOnMapClickListener(new MapClickListener());
	}

	/**
	 * 初始化TopBar
	 */
	private void initTopBar() {
		mHomeBtn = (TextView) findViewById(R.id.zone_around_home_btn);
		mHomeBtn.setOnClickListener(new ClickEvent());

		mBackBtn = (Button) findViewById(R.id.zone_around_back_btn);
		mBackBtn.setOnClickListener(new ClickEvent());

		mTitle = (TextView) findViewById(R.id.zone_around_title_tv);
		mTitle.setVisibility(View.GONE);

		titleCheckButton = (CheckBox) findViewById(R.id.tv_title_circlemap);
		titleCheckButton.setOnCheckedChangeListener(new TitleChangeListener());
	}

	@Override
	public void onPanelClosed(Panel panel) {
	}

	@Override
	public void onPanelOpened(Panel panel) {
	}

	/**
	 * Builds a nearby search around the estate coordinates read from the logged-in user's form,
	 * asking for up to 50 results on the given page. The centre is stored in the session so the
	 * result handler can redraw it. Double.valueOf throws NumberFormatException if the stored
	 * coordinate text is not a number.
	 */
	private void searchFunction(String _typeName, int _load_Index) {
		onGetPoiResult_dialog = BaiduMapUtils.addProgressDialog(this);
		double latitude = Double.valueOf(PublicDataTool.userForm
				.getEstateLatitude());
		double longitude = Double.valueOf(PublicDataTool.userForm
				.getEstateLongitude());
		LatLng lange = new LatLng(latitude, longitude);
		mSession.setCenterLatlng(lange);
		PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
		poiNearbySearchOption.keyword(_typeName);
		poiNearbySearchOption.location(lange);
		poiNearbySearchOption.pageNum(_load_Index);
		poiNearbySearchOption.pageCapacity(50);
		// The keywords 加油站, 办事处, 药店 and 派出所 search within ConstantNetQ.TWOKM and every other
		// keyword within ConstantNetQ.ONEKM; for example 医院 gets the smaller radius.
		if (TextUtils.equals(_typeName, "加油站")
				|| TextUtils.equals(_typeName, "办事处")
				|| TextUtils.equals(_typeName, "药店")
				|| TextUtils.equals(_typeName, "派出所")) {
			poiNearbySearchOption.radius(ConstantNetQ.TWOKM);
		} else {
			poiNearbySearchOption.radius(ConstantNetQ.ONEKM);
		}
		mPoiSearch.searchNearby(poiNearbySearchOption);
	}

	/**
	 * Flips isOpen and asks the panel to match it. If the panel still reports the old state
	 * afterwards, a click on the handle is simulated so the panel's own toggle brings it into
	 * line.
	 */
	private void openOrClosePanel() {
		if (isOpen) {
			zonePanel.setOpen(false, false);
			isOpen = false;
			if (zonePanel.isOpen()) {
				panelHandle.performClick();
			}
		} else {
			zonePanel.setOpen(true, true);
			isOpen = true;
			if (!zonePanel.isOpen()) {
				panelHandle.performClick();
			}
		}
	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.onDestroy()
		mMapView.onDestroy();
		// 释放poi检索模块
		mPoiSearch.destroy();
		// 释放suggestion检索模块
		mSuggestionSearch.destroy();
		super.onDestroy();
	}

	/**
	 * 通过资源ID查询服务详情
	 * 
	 * @param _serviceCode
	 */
	private void findResourcesByServiceCode(int _serviceCode) {
		String urlStr = Constant.findByEstate;
		RequestParams params = new RequestParams();
		params.put("userId", PublicDataTool.userForm.getUserId());
		params.put("sessionid", PublicDataTool.userForm.getSessionid());
		params.put("estateId", PublicDataTool.userForm.getEstateId());
		params.put("serviceCode", _serviceCode);
		// 等待的提示窗口
		final ProgressDialog dialog = DialogUtil.waitingDialog(this);

		// 记下每次网络访问的开始时间
		final long timeStart = Session.getSystemTime();
		HttpUtil.post(urlStr, params, new JsonHttpResponseHandler("utf-8") {
			// A failure with a plain-text body only closes the dialog and shows no toast.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Session.checkDialog(dialog);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				long timeEnd = Session.getSystemTime();
				long timeBetween = timeEnd - timeStart;
				// 关闭等待的提示窗口
				Session.checkDialog(dialog);

				// Only non-200 statuses show the network toast; a JSON failure reported with
				// status 200 just closes the dialog.
				if (statusCode != 200) {
					if (timeBetween > HttpUtil.getClient().getTimeout()) {
						Session.displayToastShort(ZoneAroundNewActivity.this,
								"抱歉,您的网络不太给力");
					} else {
						Session.displayToastShort(ZoneAroundNewActivity.this,
								"抱歉,您的网络不太给力");
					}

				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// 关闭等待的提示窗口
				Session.checkDialog(dialog);

				// The code read from the JSON response picks the branch, not the HTTP status: 200
				// draws points, 405 shows the login error dialog, and any other value leaves the
				// map unchanged.
				String errorCode = Session.getErrorCode(response);
				Session.getMessage(response);

				if (errorCode.equals("200")) {
					// Clearing removes the previous category's markers, including the centre,
					// which handSuccess adds back.
					mBaiduMap.clear();
					handSuccess(response);
				} else if (errorCode.equals("405")) {
					LoginUtils.showErrorDialog(ZoneAroundNewActivity.this,
							ZoneAroundNewActivity.this);
				}
			}
		});
	}

	/**
	 * 通过接口返回的response进行地图的处理
	 * 
	 * @param response
	 */
	public void handSuccess(JSONObject response) {

		// 网络访问成功，通过转换工厂，转成对应的服务要求的特定类别
		BaseServiceBean<?> gainServiceBean = ZoneAroundBeanToolsFactory
				.getAroundBeanTools(response.toString(), "派出所");

		// 取得服务类别成功，取得服务类别中的所有数据bean
		if (gainServiceBean != null) {
			// The response is always parsed as the 派出所 service type. If the factory result or its
			// content is null, the method returns without drawing, and the map stays as cleared by
			// the caller.
			ZoneAroundBeanToolsFactory.ZoneAroundBeans<?> gainServiceAroundBeans = (ZoneAroundBeanToolsFactory.ZoneAroundBeans) gainServiceBean
					.getContent();

			// 取得数据bean成功，进行数据处理
			if (gainServiceAroundBeans != null) {
				ArrayList<ZoneAroundBean<?>> resuleAroundBeans = (ArrayList<ZoneAroundBean<?>>) gainServiceAroundBeans
						.getList();
				// 当返回值不为空的时候，进行数组操作，将数据实体变为地图的点实体
				if (resuleAroundBeans != null && resuleAroundBeans.size() != 0) {
					// 定义百度地图的点实体
					ArrayList<PointEntity> pointEntitys = new ArrayList<PointEntity>();
					// Each server bean becomes a PointEntity whose cuid is the bean id as text,
					// carrying name, address, coordinates, attribute list and phone.
					for (ZoneAroundBean<?> zoneAroundBean : resuleAroundBeans) {
						PointEntity pointEntity = new PointEntity();
						int beanid = zoneAroundBean.getID();
						String beanidsString = String.valueOf(beanid);
						String name = zoneAroundBean.getTitle();
						double pointLatitude = zoneAroundBean
								.getComLatitude();
						double pointLongitude = zoneAroundBean
								.getComLongitudes();
						double distance = zoneAroundBean.getDistance();
						// 需要把相关点的信息抽出来
						String address = ((ZoneAroundBeanToolsFactory.ZoneAroundNomalBean) zoneAroundBean)
								.getAddress();
						// Like the address above, the phone is read through a cast to
						// ZoneAroundBeanToolsFactory.ZoneAroundNomalBean, which throws
						// ClassCastException for an item of any other bean type.
						String tel = ((ZoneAroundBeanToolsFactory.ZoneAroundNomalBean) zoneAroundBean)
								.getTel();
						ArrayList<ZoneAroundNomalAttrBean> attributeList = (ArrayList<ZoneAroundNomalAttrBean>) zoneAroundBean
								.getAttribute();
						pointEntity.setPointCuid(beanidsString);
						pointEntity.setPointName(name);
						pointEntity.setPointAddress(address);
						pointEntity.setPointLatitude(pointLatitude);
						pointEntity.setPointLongitude(pointLongitude);
						pointEntity.setAttributes(attributeList);
						pointEntity.setPointCall1(tel);
						pointEntitys.add(pointEntity);
					}
					// 存储POINT实体数组
					mSession.setPointEntitys(pointEntitys);
					// After the list is stored in the session, the points are drawn as police
					// markers and the centre is drawn again, since the caller cleared the map.
					BaiduMapUtils.addPointPolice(this, mBaiduMap, pointEntitys,
							"派出所");
					BaiduMapUtils.addCenterPoint(this, mBaiduMap,
							mSession.getCenterLatlng());
				} else {
					// A null or empty list still redraws the centre and tells the user that no
					// police stations were found nearby.
					BaiduMapUtils.addCenterToMap(this, mBaiduMap,
							mSession.getCenterLatlng());
					String errorMessage = "在您的小区周边没有找到警务站信息。";
					LogUtils.showDialogPublic(this, "提示", errorMessage, false);
				}
			}
		}
	}

	/**
	 * Builds the nine grid cells in display order. PanelTypeItemClicker checks positions in this
	 * list: position 6, the first 派出所 cell, goes to the server lookup, while position 7, with the
	 * same name, runs a Baidu keyword search for 派出所.
	 */
	private ArrayList<PanelBean> gainTypeDatas() {
		ArrayList<PanelBean> _mDataResoures = new ArrayList<PanelBean>();
		PanelBean panelBean_BANK = new PanelBean();
		panelBean_BANK.setResourceDrawableId(R.drawable.ssq40002);
		panelBean_BANK.setResourceName("银行");
		_mDataResoures.add(panelBean_BANK);

		PanelBean panelBean_ATM = new PanelBean();
		panelBean_ATM.setResourceDrawableId(R.drawable.ssq40003);
		panelBean_ATM.setResourceName("ATM");
		_mDataResoures.add(panelBean_ATM);

		PanelBean panelBean_HOSPITAL = new PanelBean();
		panelBean_HOSPITAL.setResourceDrawableId(R.drawable.ssq40004);
		panelBean_HOSPITAL.setResourceName("医院");
		_mDataResoures.add(panelBean_HOSPITAL);

		PanelBean panelBean_BUS = new PanelBean();
		panelBean_BUS.setResourceDrawableId(R.drawable.ssq40005);
		panelBean_BUS.setResourceName("公交车站");
		_mDataResoures.add(panelBean_BUS);

		PanelBean panelBean_GAS = new PanelBean();
		panelBean_GAS.setResourceDrawableId(R.drawable.ssq40006);
		panelBean_GAS.setResourceName("加油站");
		_mDataResoures.add(panelBean_GAS);

		PanelBean panelBean_DRUGSTORE = new PanelBean();
		panelBean_DRUGSTORE.setResourceDrawableId(R.drawable.ssq40007);
		panelBean_DRUGSTORE.setResourceName("药店");
		_mDataResoures.add(panelBean_DRUGSTORE);

		PanelBean panelBean_POLICE = new PanelBean();
		panelBean_POLICE.setResourceDrawableId(R.drawable.ssq40008);
		panelBean_POLICE.setResourceName("派出所");
		_mDataResoures.add(panelBean_POLICE);

		PanelBean panelBean_POLICESTATION = new PanelBean();
		panelBean_POLICESTATION.setResourceDrawableId(R.drawable.ssq40009);
		panelBean_POLICESTATION.setResourceName("派出所");
		_mDataResoures.add(panelBean_POLICESTATION);

		PanelBean panelBean_OFFICE = new PanelBean();
		panelBean_OFFICE.setResourceDrawableId(R.drawable.ssq40010);
		panelBean_OFFICE.setResourceName("办事处");
		_mDataResoures.add(panelBean_OFFICE);
		return _mDataResoures;
	}

	private class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Handles the back button and expandBtn; any other id, including the home button this
			// listener is also attached to, falls through and does nothing.
			int mark = v.getId();
			switch (mark) {
			case R.id.zone_around_back_btn:
				finish();
				break;
			case R.id.expandBtn:
				openOrClosePanel();
				break;
			default:
				break;
			}
		}
	}

	private class MapClickListener implements BaiduMap.OnMapClickListener {
		@Override
		public void onMapClick(LatLng arg0) {
			// Any tap on open map dismisses popups and the info window.
			closePanel();
		}

		@Override
		public boolean onMapPoiClick(MapPoi arg0) {
			// Taps on the map's own POI labels open nothing here.
			return true;
		}

	}

	private class PanelTypeItemClicker implements AdapterView.OnItemClickListener {

		private PanelGridViewAdapter panelGridViewAdapter;

		public PanelTypeItemClicker(PanelGridViewAdapter _panelGridViewAdapter) {
			panelGridViewAdapter = _panelGridViewAdapter;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Popups are dismissed first, then the panel is toggled, which closes it when it was
			// open.
			closePanel();
			openOrClosePanel();
			// 第7项通过网络加载警务站资源，其余项走百度周边检索
			if (position != 6) {
				PanelBean panelBean = (PanelBean) panelGridViewAdapter
						.getItem(position);
				panelGridViewAdapter.setSelectIndex(position);
				panelGridViewAdapter.notifyDataSetChanged();
				String typeName = panelBean.getResourceName();
				// resType is updated before the search starts because onGetPoiResult reads it when
				// drawing markers.
				resType = typeName;
				searchFunction(typeName, load_Index);
			} else {
				panelGridViewAdapter.setSelectIndex(position);
				panelGridViewAdapter.notifyDataSetChanged();
				// 40008 is the service code sent for the police-station lookup whose reply
				// handSuccess draws.
				findResourcesByServiceCode(40008);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// An error shows a toast and closes the detail dialog. On success, the popup is chosen
		// from baiduPoiInfoType, which was saved when the marker was tapped.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			Session.checkDialog(poiDetailResult_dialog);
		} else {
			result.getName();
			result.getAddress();
			result.getShopHours();
			result.getDetailUrl();
			result.getTelephone();
			if (!TextUtils.equals(baiduPoiInfoType, "BUS_STATION")) {
				popBank(result);
				Session.checkDialog(poiDetailResult_dialog);
			} else {
				popBusWindow(result);
				Session.checkDialog(poiDetailResult_dialog);
			}
		}
	}

	/**
	 * Hides the info window and builds the bank popup only when none is held. An existing popup is
	 * left as is, so dissMissPop must run first for a new result to appear; onMarkerClick does
	 * this through closePanel.
	 */
	private void popBank(PoiDetailResult result) {
		mBaiduMap.hideInfoWindow();
		if (popBank == null) {
			popBank = new PopwindowBank(this, this, this, layoutpopparent,
					result);
		} else {
			LogUtils.I("popBank is not null");
		}
	}

	/**
	 * Same rule as popBank: a bus popup is built only when the field is null.
	 */
	private void popBusWindow(PoiDetailResult result) {
		mBaiduMap.hideInfoWindow();
		if (popBus == null) {
			popBus = new PopwindowBus(this, this, this, layoutpopparent, result);
			LogUtils.I("popBus is  null");
		} else {
			LogUtils.I("popBus is not null");
		}
	}

	/**
	 * A null or not-found result clears the map, redraws only the centre and closes both progress
	 * dialogs. Success replaces all markers and keeps the POI list in the session. Other error
	 * codes close both progress dialogs and change nothing else here.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			mBaiduMap.clear();
			BaiduMapUtils.addCenterToMap(this, mBaiduMap,
					mSession.getCenterLatlng());
			Session.checkDialog(firstIn_dialog);
			Session.checkDialog(onGetPoiResult_dialog);
			Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			mBaiduMap.clear();
			BaiduMapUtils.addPoints(this, result, mBaiduMap, resType,
					mSession.getCenterLatlng());
			List<PoiInfo> poiInfoListCur = result.getAllPoi();
			mSession.setPoiInfoListCur(poiInfoListCur);

			Session.checkDialog(firstIn_dialog);
			Session.checkDialog(onGetPoiResult_dialog);
			return;
		}
		Session.checkDialog(firstIn_dialog);
		Session.checkDialog(onGetPoiResult_dialog);
		// Only the ambiguous-keyword case gives a message. It lists the suggested cities; for
		// example, cities A and B give 在A,B,找到结果.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			// 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
			String strInfo = "在";
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Unlike openOrClosePanel, this only closes the panel, with no handle-click fallback, and does
	 * nothing when isOpen is already false.
	 */
	private void closePanelGrid() {
		if (isOpen) {
			isOpen = false;
			zonePanel.setOpen(false, false);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The z-index tells markers apart: 999 is the estate centre and only closes the panel
		// grid; 998 is a police-station marker and also dismisses popups; any other marker reads
		// its Baidu uid, title and type from the extra info and shows an info window. Every tap
		// returns true, marking it handled.
		frag: {
			int zindex = marker.getZIndex();
			closePanelGrid();
			if (zindex == 999) {
				break frag; // 小区中心点
			} else {
				closePanel();
				LatLng latlng = marker.getPosition();
				if (zindex == 998) {
					// 警务站
				} else {
					Bundle bundle = marker.getExtraInfo();
					// A marker without extra info gets no window.
					if (bundle != null) {
						String searchUid = bundle.getString("baidu_uid");
						String bundleTitleName = bundle
								.getString("baidu_titlename");
						String bundleType = bundle.getString("baidu_type");
						// Saved for onGetPoiDetailResult, which runs later and picks the popup
						// type from it.
						baiduPoiInfoType = bundleType;
						showWindowView(latlng, searchUid, bundleTitleName,
								mPoiSearch);
					}
				}
			}
		}
		return true;
	}

	/**
	 * Builds the same info window as showWindowView but anchored at the marker's position. Its
	 * click opens the police popup with the given attribute list instead of starting a Baidu
	 * detail search.
	 */
	private void showWindowPolice(Marker marker, final String title, final String address, final String phone, final ArrayList<ZoneAroundNomalAttrBean> zoneAroundNomalAttrBeanList ) {
		View windowView = LayoutInflater.from(this).inflate(
				R.layout.popwindowresourcelist, null);
		windowView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		windowView.setClickable(true);

		TextView textViewTitle = (TextView) windowView.findViewById(R.id.title);

		if (!TextUtils.isEmpty(title)) {
			textViewTitle.setText(title);
		} else {
			LogUtils.I("_titleName is null");
		}

		LatLng latlng = marker.getPosition();
		int screenWith = LogUtils.getScreenWidth(this);
		// The window is raised above the point by a y offset chosen from screen width: -55 below
		// 720, -75 at exactly 720, and -115 above.
		if (screenWith < 720) {
			InfoWindow mInfoWindow = new InfoWindow(windowView, latlng, -55);
			// 显示InfoWindow
			mBaiduMap.showInfoWindow(mInfoWindow);
		} else if (screenWith == 720) {
			InfoWindow mInfoWindow = new InfoWindow(windowView, latlng, -75);
			// 显示InfoWindow
			mBaiduMap.showInfoWindow(mInfoWindow);
		} else {
			InfoWindow mInfoWindow = new InfoWindow(windowView, latlng, -115);
			// 显示InfoWindow
			mBaiduMap.showInfoWindow(mInfoWindow);
		}

		// 设置InfoWindow点击监听者
		// 信息窗口的单击事件处理；
		windowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 弹出警务站详情
				popPolice(title, address, phone,zoneAroundNomalAttrBeanList);
			}
		});
	}
	
	//自定义showWindowView;
	private void showWindowView(LatLng _latlng, String _searchUid,
			 String _titleName, PoiSearch _mPoiSearch) {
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
		int screenWith = LogUtils.getScreenWidth(this);
		// Same width-based offsets as showWindowPolice: -55, -75 or -115.
		if (screenWith < 720) {
			InfoWindow mInfoWindow = new InfoWindow(windowView, latlng, -55);
			// 显示InfoWindow
			mBaiduMap.showInfoWindow(mInfoWindow);
		} else if (screenWith == 720) {
			InfoWindow mInfoWindow = new InfoWindow(windowView, latlng, -75);
			// 显示InfoWindow
			mBaiduMap.showInfoWindow(mInfoWindow);
		} else {
			InfoWindow mInfoWindow = new InfoWindow(windowView, latlng, -115);
			// 显示InfoWindow
			mBaiduMap.showInfoWindow(mInfoWindow);
		}

		// 设置InfoWindow点击监听者
		// 信息窗口的单击事件处理；
		windowView.setOnClickListener(new InfoWindowOnclicker(_searchUid,
				_mPoiSearch));
	}

	/**
	 * Keeps the uid and search object of the tapped marker, so the window click starts a detail
	 * search for that POI. The progress dialog goes into poiDetailResult_dialog for
	 * onGetPoiDetailResult to close, and the window is hidden at once.
	 */
	private class InfoWindowOnclicker implements View.OnClickListener {
		String searchUid;
		PoiSearch mPoiSearch;

		public InfoWindowOnclicker(String _searchUid, PoiSearch _mPoiSearch) {
			searchUid = _searchUid;
			mPoiSearch = _mPoiSearch;
		}

		@Override
		public void onClick(View v) {
			// 进行点击事件的处理
			poiDetailResult_dialog = BaiduMapUtils
					.addProgressDialog(ZoneAroundNewActivity.this);
			BaiduMapUtils.SearchDetail(searchUid, mPoiSearch);
			mBaiduMap.hideInfoWindow();
		}
	}

	/**
	 * 以下为接口实现
	 */
	@Override
	public void closePanel() {
		// Dismisses the three popups and hides the info window; the panel itself is not moved
		// here.
		dissMissPop();
		mBaiduMap.hideInfoWindow();
	}

	@Override
	public void openBrowser(String urlString) {

	}

	@Override
	public void callPhone(String phoneNumber) {
		// Starts whatever intent Session.callThePhoneNum builds for the number.
		Intent intent = Session.callThePhoneNum(phoneNumber);
		startActivity(intent);
	}

	@Override
	public void dissmissPanel() {
	}

	@Override
	public void searchBusLine(String stationName) {
		// 根据搜索站点来 查找地 站点信息；
		Intent intentToBusLine = new Intent();
		// Opens BusStationLineActivity with the station name in the title extra.
		intentToBusLine.setClass(this, BusStationLineActivity.class);
		intentToBusLine.putExtra("title", stationName);
		startActivity(intentToBusLine);
	}

	private class TitleChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			buttonView.getId();
			// Either check state toggles the panel through openOrClosePanel, so each change of the
			// title checkbox flips the panel.
			if (isChecked) {
				openOrClosePanel();
			}else{
				openOrClosePanel();
			}
		}
	}

	/**
	 * Turns each attribute bean into a Data row, with its int type converted to text, and hands
	 * the rows and an empty map to PopwidnowPolice. An empty attribute list gives no rows. As with
	 * the other popups, a new one is made only when none is held.
	 */
	private void popPolice(String _title, String _address,String _phone,ArrayList<ZoneAroundNomalAttrBean> zoneAroundNomalAttrBeanList) {
		ArrayList<Data> datalistTemp = new ArrayList<Data>();
		for(ZoneAroundNomalAttrBean zonearoundNomalAttrBean:zoneAroundNomalAttrBeanList){
			String label = zonearoundNomalAttrBean.getKey();
			String content = zonearoundNomalAttrBean.getValue();
			int type = zonearoundNomalAttrBean.getType();
			Data data = new Data();
			data.setLabel(label);
			data.setContent(content);
			data.setType(String.valueOf(type));
			datalistTemp.add(data);
		}
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		mBaiduMap.hideInfoWindow();
		if (popwidnowPolice == null) {
			popwidnowPolice = new PopwidnowPolice(this, this, this,
					layoutpopparent, datalistTemp,hashMap);
		} else {
			LogUtils.I("popwidnowPolice is null");
		}
	}

	/**
	 * Dismisses each popup that is showing and nulls all three fields, so the next detail or
	 * police result builds a fresh popup.
	 */
	private void dissMissPop() {
		if (popBank != null) {
			if (popBank.isShowing()) {
				popBank.dismiss();
			}
			popBank = null;
		}
		if (popBus != null) {
			if (popBus.isShowing()) {
				popBus.dismiss();
			}
			popBus = null;
		}
		if (popwidnowPolice != null) {
			if (popwidnowPolice.isShowing()) {
				popwidnowPolice.dismiss();
			}
			popwidnowPolice = null;
		}
	}

	private final class FocusClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		}
	}
}
