/*
 * Static helpers around a Baidu BaiduMap and PoiSearch. They build nearby and detail POI queries,
 * turn search results (PoiInfo, PoiDetailResult) or app PointEntity objects into MarkerOptions,
 * and add those markers to the map. Marker icons come from getBitmapDescriptorByType, keyed by a
 * category label, while the center marker always uses the estate icon. Each POI or entity marker
 * carries a Bundle of display fields through extraInfo, which click handlers read back. The search
 * methods only send the request: results arrive through the listener set on the PoiSearch, and
 * callers then pass them to addPoints or the getPointEntity converters.
 */
package com.o2o.app.utils.map;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.o2o.app.bean.ZoneAroundNomalAttrBean;
import com.o2o.app.utils.DialogUtil;
import com.o2o.app.utils.PublicDataTool;
import com.o2o.app.zoneAround.PointEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class BaiduMapUtils {

	/**
	 * 添加中心点并移动到中心点
	 * 
	 * @param context
	 * @param mBaiduMap
	 * @param _latlngcenter
	 */
	public static void addCenterToMap(Context context, BaiduMap mBaiduMap,
			LatLng _latlngcenter) {

		addCenterPoint(context, mBaiduMap, _latlngcenter);
		MoveToCenter(mBaiduMap, _latlngcenter);

	}

	/**
	 * 关闭popwindow
	 * 
	 * @param _poppw
	 */
	public static void dissMissPop(PopupWindow _poppw) {
		// The null check and the isShowing guard let callers pass a window that was never created
		// or was already dismissed.
		if (_poppw != null && _poppw.isShowing()) {
			_poppw.dismiss();
		}
	}

	public static ProgressDialog addProgressDialog(Context context) {
		ProgressDialog pd = DialogUtil.waitingDialog(context);
		return pd;
	}

	/**
	 * Sends a detail query for one POI uid. The PoiDetailResult goes to the listener registered on
	 * mPoiSearch, where getPointEntityByPoiPoiDetailResult or its bus variant can convert it.
	 */
	public static void SearchDetail(String uid, PoiSearch mPoiSearch) {
		PoiDetailSearchOption poiDetailSearchOption = new PoiDetailSearchOption();
		poiDetailSearchOption.poiUid(uid);
		mPoiSearch.searchPoiDetail(poiDetailSearchOption);
	}

	/**
	 * 加入marker到百度地图
	 * 
	 * @param poiresult
	 *            检索结果
	 * @param _mBaiduMap
	 *            百度地图
	 * @param _resType
	 *            资源类型
	 * @param latlngcenter
	 *            中心点
	 */
	public static void addPoints(Context context, PoiResult poiresult,
			BaiduMap _mBaiduMap, String _resType, LatLng latlngcenter) {
		// getAllPoi() must not be null. An empty list still adds the center marker and recenters.
		// The map is not cleared first, so repeated calls stack markers on top of earlier ones.
		List<PoiInfo> poilist = poiresult.getAllPoi();
		Iterator<PoiInfo> iterator = poilist.iterator();
		while (iterator.hasNext()) {
			PoiInfo poiInfo = iterator.next();
			OverlayOptions markeroptions = getMarkerOptionsByPoiInfo(context,
					_mBaiduMap, poiInfo, _resType);
			_mBaiduMap.addOverlay(markeroptions);

		}

		// The center marker is added after the POI markers and the camera then moves to it. Its
		// z-index of 999 keeps it above the POI markers at 2.
		OverlayOptions markeroptionslatlan = getMarkerOptionsByLatLng(context,
				_mBaiduMap, latlngcenter);
		_mBaiduMap.addOverlay(markeroptionslatlan);
		MoveToCenter(_mBaiduMap, latlngcenter);
	}

	/**
	 * 添加中心点
	 * 
	 * @param _mBaiduMap
	 * @param latlngcenter
	 */
	public static void addCenterPoint(Context context, BaiduMap _mBaiduMap,
			LatLng latlngcenter) {
		OverlayOptions markeroptionslatlan = getMarkerOptionsByLatLng(context,
				_mBaiduMap, latlngcenter);
		_mBaiduMap.addOverlay(markeroptionslatlan);
		MoveToCenter(_mBaiduMap, latlngcenter);
	}

	/**
	 * 添加中心点（不移动地图）
	 * 
	 * @param _mBaiduMap
	 * @param latlngcenter
	 */
	public static void addCenterPointNomal(Context context, BaiduMap _mBaiduMap,
			LatLng latlngcenter) {
		OverlayOptions markeroptionslatlan = getMarkerOptionsByLatLng(context,
				_mBaiduMap, latlngcenter);
		_mBaiduMap.addOverlay(markeroptionslatlan);
	}

	/**
	 * 根据选择小区得到地图经纬度值
	 * 
	 * @return
	 */
	public static LatLng getCurEstateLanLng() {
		// Reads the selected estate's coordinates from the shared PublicDataTool.userForm. Both
		// strings must parse as doubles: Double.valueOf throws NumberFormatException on
		// non-numeric text and NullPointerException on null. LatLng takes latitude first.
		LatLng latlangCenter = new LatLng(
				Double.valueOf(PublicDataTool.userForm.getEstateLatitude()),
				Double.valueOf(PublicDataTool.userForm.getEstateLongitude()));
		return latlangCenter;
	}

	/**
	 * 根据关键字、中心点 区域检索周边POI（第一页）
	 * 
	 * @param _mPoiSearch
	 * @param _lange
	 * @param _keyWordName
	 * @param _radius
	 */
	public static void PoiNearbySearchOptionAll(PoiSearch _mPoiSearch,
			LatLng _lange, String _keyWordName, int _radius) {
		// Always asks for the first page (index 0), with up to 50 results within _radius of
		// _lange. For later pages, use PoiNearbySearchOption with a page index.
		PoiNearbySearchOption poiPoiNearbySearchOption = new PoiNearbySearchOption();
		poiPoiNearbySearchOption.keyword(_keyWordName);
		poiPoiNearbySearchOption.location(_lange);
		poiPoiNearbySearchOption.pageNum(0);
		poiPoiNearbySearchOption.pageCapacity(50);
		poiPoiNearbySearchOption.radius(_radius);
		_mPoiSearch.searchNearby(poiPoiNearbySearchOption);
	}

	/**
	 * 根据点类型、中心点 区域检索周边POI
	 * 
	 * @param _mPoiSearch
	 * @param _lange
	 * @param _load_Index 搜索页码
	 * @param _typeName
	 * @param _radius
	 */
	public static void PoiNearbySearchOption(PoiSearch _mPoiSearch,
			LatLng _lange, int _load_Index, String _typeName, int _radius) {
		PoiNearbySearchOption poiPoiNearbySearchOption = new PoiNearbySearchOption();
		poiPoiNearbySearchOption.keyword(_typeName);
		poiPoiNearbySearchOption.location(_lange);
		// _load_Index is zero-based, matching pageNum(0) for the first page. With 50 results per
		// page, index 2 asks for results 101 to 150.
		poiPoiNearbySearchOption.pageNum(_load_Index);
		poiPoiNearbySearchOption.pageCapacity(50);
		poiPoiNearbySearchOption.radius(_radius);
		_mPoiSearch.searchNearby(poiPoiNearbySearchOption);
	}

	/**
	 * 设置标注图标
	 * 
	 * @param _mBaiduMap
	 * @param _latLng
	 * @param _mIconMaker
	 * @param _title
	 * @param _zindex
	 * @return
	 */
	public static MarkerOptions setMarkerOptions(BaiduMap _mBaiduMap,
			LatLng _latLng, BitmapDescriptor _mIconMaker, String _title,
			int _zindex) {
		// Only builds the options. Nothing is drawn until they are passed to getMarker or to
		// addOverlay.
		MarkerOptions markeroptions = new MarkerOptions().position(_latLng)
				.icon(_mIconMaker).title(_title).zIndex(_zindex);

		return markeroptions;
	}

	/**
	 * 根据OverlayOptions得到marker
	 * 
	 * @param _mBaiduMap
	 * @param overlayOptions
	 * @return
	 */
	public static Marker getMarker(BaiduMap _mBaiduMap,
			OverlayOptions overlayOptions) {
		// The cast succeeds only when overlayOptions builds a marker, as MarkerOptions does. Other
		// overlay options make addOverlay return a different Overlay type, and the cast throws
		// ClassCastException.
		Marker marker = (Marker) _mBaiduMap.addOverlay(overlayOptions);
		return marker;
	}

	/**
	 * 根据MarkerOptions得到marker
	 * 
	 * @param _mBaiduMap
	 * @param markeroptions
	 * @return
	 */
	public static Marker getMarker(BaiduMap _mBaiduMap,
			MarkerOptions markeroptions) {
		Marker marker = (Marker) _mBaiduMap.addOverlay(markeroptions);
		return marker;
	}

	/**
	 * 根据poi点生成marker
	 * 
	 * @param _mBaiduMap
	 * @param _poiInfo
	 * @param _resType
	 * @return
	 */
	public static MarkerOptions getMarkerOptionsByPoiInfo(Context context,
			BaiduMap _mBaiduMap, PoiInfo _poiInfo, String _resType) {

		String addresspoi = _poiInfo.address;
		String citypoi = _poiInfo.city;
		LatLng lanlngpoi = _poiInfo.location;
		double lantitudepoi = lanlngpoi.latitude;
		double longitudepoi = lanlngpoi.longitude;
		String namepoi = _poiInfo.name;
		String phonepoi = _poiInfo.phoneNum;
		String uid = _poiInfo.uid;
		PoiInfo.POITYPE pointype = _poiInfo.type;
		String pointypestring = String.valueOf(pointype);

		MarkerOptions markeroptions = null;
		// A z-index of 2 keeps search-result markers beneath entity markers (998) and the center
		// marker (999).
		markeroptions = new MarkerOptions().position(lanlngpoi)
				.icon(getBitmapDescriptorByType(context, _resType))
				.title(namepoi).zIndex(2);
		// 增加点击的信息
		Bundle bundle = new Bundle();
		// Click handlers read these "baidu_" keys. Entity markers from
		// getMarkerOptionsByPointEntity use "point_" keys instead, and share only "baidu_uid".
		// baidu_type holds the string form of the POITYPE enum.
		bundle.putString("baidu_uid", uid);
		bundle.putString("baidu_address", addresspoi);
		bundle.putString("baidu_phone", phonepoi);
		bundle.putString("baidu_titlename", namepoi);
		bundle.putString("baidu_type", pointypestring);
		markeroptions.extraInfo(bundle);

		return markeroptions;
	}

	/**
	 * 根据PointEntity生成marker
	 * 
	 * @param _mBaiduMap
	 * @param pointentity
	 * @param _resType
	 * @return
	 */
	public static MarkerOptions getMarkerOptionsByPointEntity(Context context,
			BaiduMap _mBaiduMap, PointEntity pointentity, String _resType) {

		String cuid = pointentity.getPointCuid();
		double lat = pointentity.getPointLatitude();
		double lon = pointentity.getPointLongitude();
		String name = pointentity.getPointName();
		String address = pointentity.getPointAddress();
		String phone = pointentity.getPointCall1();
		int position = pointentity.getPointCurPosition();
		LatLng lanlngpoi = new LatLng(lat, lon);

		MarkerOptions markeroptions = null;
		// A z-index of 998 draws app points above search results (2) but below the center marker
		// (999).
		markeroptions = new MarkerOptions().position(lanlngpoi).title(name)
				.icon(getBitmapDescriptorByType(context, _resType))
				.zIndex(998);
				// getAttributes must return an ArrayList or null, because
				// Bundle.putParcelableArrayList takes an ArrayList. Any other List implementation
				// makes this cast throw.
				ArrayList<ZoneAroundNomalAttrBean> attrlist = (ArrayList<ZoneAroundNomalAttrBean>) pointentity.getAttributes();
				 
		
				// 增加点击的信息
				Bundle bundle = new Bundle();
				bundle.putString("baidu_uid", cuid);
				bundle.putString("point_address", address);
				bundle.putParcelableArrayList("point_attributelist",attrlist);
				bundle.putString("point_phone", phone);
				bundle.putString("point_titlename", name);
				// Carries the entity's getPointCurPosition value to whatever handles a click on
				// this marker.
				bundle.putInt("point_curposition", position);
				markeroptions.extraInfo(bundle);

		return markeroptions;
	}

	/**
	 * 添加警察及派出所
	 * 
	 * @param _mBaiduMap
	 * @param _pointentitys
	 * @param _restype
	 */
	public static void addPointPolice(Context context, BaiduMap _mBaiduMap,
			List<PointEntity> _pointentitys, String _restype) {
		// Every entity gets the same _restype icon. The camera is not moved, and the list must not
		// be null.
		Iterator<PointEntity> iterator = _pointentitys.iterator();
		while (iterator.hasNext()) {
			PointEntity pointEntityBean = iterator.next();
			OverlayOptions markeroptions = getMarkerOptionsByPointEntity(
					context, _mBaiduMap, pointEntityBean, _restype);
			_mBaiduMap.addOverlay(markeroptions);

		}

	}

	/**
	 * 添加普通点
	 * 
	 * @param _mBaiduMap
	 * @param _pointentitys
	 * @param _restype
	 */
	public static void addPointNomal(Context context, BaiduMap _mBaiduMap,
			List<PointEntity> _pointentitys, String _restype) {
		Iterator<PointEntity> iterator = _pointentitys.iterator();
		while (iterator.hasNext()) {
			PointEntity pointEntityBean = iterator.next();
			OverlayOptions markeroptions = getMarkerOptionsByPointEntity(
					context, _mBaiduMap, pointEntityBean, _restype);
			_mBaiduMap.addOverlay(markeroptions);

		}

	}
	

	/**
	 * 添加单个点
	 * 
	 * @param _mBaiduMap
	 * @param _pointentitySingle
	 * @param _restype
	 */
	public static void addPointEntitySingle(Context context,
			BaiduMap _mBaiduMap, PointEntity _pointentitySingle,
			String _restype) {
		OverlayOptions markeroptions = getMarkerOptionsByPointEntity(context,
				_mBaiduMap, _pointentitySingle, _restype);
		_mBaiduMap.addOverlay(markeroptions);
	}

	/**
	 * 根据经纬度生成中心点marker
	 * 
	 * @param _mBaiduMap
	 * @param _latLng
	 * @return
	 */
	public static MarkerOptions getMarkerOptionsByLatLng(Context context,
			BaiduMap _mBaiduMap, LatLng _latLng) {
		// No title and no extraInfo Bundle are set here. Click handlers must therefore tell the
		// center marker apart from POI and entity markers, which do carry one.
		MarkerOptions markeroptions = new MarkerOptions().position(_latLng)
				.icon(IconUtils.Bit_EASTATE(context))
				.zIndex(999);
		return markeroptions;
	}

	/**
	 * 根据资源类型pointResBaidu来获得标注图标
	 * 
	 * @return
	 */
	public static BitmapDescriptor getBitmapDescriptorByType(Context context,
			String pointResBaidu) {
		// Exact-match lookup in which each category label selects one IconUtils icon.
		// TextUtils.equals treats null as unequal to every non-null label, so null and unknown
		// labels both fall through to BIT_DEFAULT.
		BitmapDescriptor bitmapDescriptor = null;
		if (TextUtils.equals(pointResBaidu, "银行")) {
			bitmapDescriptor = IconUtils.Bit_BANK(context);
		} else if (TextUtils.equals(pointResBaidu, "ATM")) {
			bitmapDescriptor = IconUtils.Bit_ATM(context);
		} else if (TextUtils.equals(pointResBaidu, "医院")) {
			bitmapDescriptor = IconUtils.Bit_HOSPITAL(context);
		} else if (TextUtils.equals(pointResBaidu, "公交车站")) {
			bitmapDescriptor = IconUtils.Bit_BUS(context);
		} else if (TextUtils.equals(pointResBaidu, "加油站")) {
			bitmapDescriptor = IconUtils.Bit_GAS(context);
		} else if (TextUtils.equals(pointResBaidu, "药店")) {
			bitmapDescriptor = IconUtils.Bit_DRUGSTORE(context);
		} else if (TextUtils.equals(pointResBaidu, "派出所")) {
			bitmapDescriptor = IconUtils.Bit_POLICE(context);
		} else if (TextUtils.equals(pointResBaidu, "派出所")) {
			bitmapDescriptor = IconUtils.Bit_POLICESTATION(context);
		} else if (TextUtils.equals(pointResBaidu, "办事处")) {
			bitmapDescriptor = IconUtils.Bit_OFFICE(context);
		} else if (TextUtils.equals(pointResBaidu, "学校")) {
			bitmapDescriptor = IconUtils.BIT_SCHOOL(context);
		} else if (TextUtils.equals(pointResBaidu, "社区服务站")) {
			bitmapDescriptor = IconUtils.BIT_CELLSERVICELIFE(context);
		} else if (TextUtils.equals(pointResBaidu, "餐馆")) {
			bitmapDescriptor = IconUtils.BIT_RESTAURANT(context);
		} else if (TextUtils.equals(pointResBaidu, "酒店")) {
			bitmapDescriptor = IconUtils.BIT_HOTEL(context);
		} else if (TextUtils.equals(pointResBaidu, "美容美发")) {
			bitmapDescriptor = IconUtils.BIT_HAIRDRESSING(context);
		} else if (TextUtils.equals(pointResBaidu, "娱乐")) {
			bitmapDescriptor = IconUtils.BIT_RECREATION(context);
		} else if (TextUtils.equals(pointResBaidu, "宠物")) {
			bitmapDescriptor = IconUtils.BIT_PET(context);
		} else if (TextUtils.equals(pointResBaidu, "洗衣店")) {
			bitmapDescriptor = IconUtils.BIT_LAUNDRY(context);
		} else if (TextUtils.equals(pointResBaidu, "社区青年汇")) {
			bitmapDescriptor = IconUtils.BIT_YOUNG(context);
		} else if (TextUtils.equals(pointResBaidu, "社区驿站")) {
			bitmapDescriptor = IconUtils.BIT_COMSTATION(context);
		} else if (TextUtils.equals(pointResBaidu, "店铺")) {
			bitmapDescriptor = IconUtils.BIT_DISCOUNTSTORE(context);

		} else {
			bitmapDescriptor = IconUtils.BIT_DEFAULT(context);
		}
		return bitmapDescriptor;
	}

	/**
	 * 根据marker得到latitude
	 * 
	 * @param _marker
	 * @return
	 */
	public static double getLatitudeByMarker(Marker _marker) {
		double lat = _marker.getPosition().latitude;
		return lat;
	}

	/**
	 * 根据marker得到longitude
	 * 
	 * @param _marker
	 * @return
	 */
	public static double getLongitudeByMarker(Marker _marker) {
		double lng = _marker.getPosition().longitude;
		return lng;
	}

	/**
	 * 移动到中心点
	 * 
	 * @param mBaiduMap
	 * @param latLng
	 */
	public static void MoveToCenter(BaiduMap mBaiduMap, LatLng latLng) {
		// newLatLng changes only the map center, so the current zoom level stays as it is.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
		mBaiduMap.setMapStatus(u);

	}

	/**
	 * 获取纬度
	 * 
	 * @param latlng
	 * @return
	 */
	public static double getLatitude(LatLng latlng) {
		double lat = latlng.latitude;
		return lat;
	}

	/**
	 * 获取经度
	 * 
	 * @param latlng
	 * @return
	 */
	public static double getLongitude(LatLng latlng) {
		double lng = latlng.longitude;
		return lng;
	}

	/**
	 * 根据PoiInfo初始化PointEntity
	 * 
	 * @param poiInfo
	 * @param pointResType
	 * @return
	 */
	public static PointEntity getPointEntityByPoiInfo(PoiInfo poiInfo,
			String pointResType) {
		// Builds the entity and also a MarkerOptions carrying the same "baidu_" Bundle as
		// getMarkerOptionsByPoiInfo. No icon is set on those options; they are stored on the
		// entity through setMarkerOptions.
		PointEntity<Object> pointEntityBean = new PointEntity<Object>();
		String addresspoi = poiInfo.address;
		String citypoi = poiInfo.city;
		LatLng latlng = poiInfo.location;
		double lat = latlng.latitude;
		double lon = latlng.longitude;
		String name = poiInfo.name;
		String phone = poiInfo.phoneNum;
		String cuid = poiInfo.uid;
		PoiInfo.POITYPE strresType = poiInfo.type;

		pointEntityBean.setPointCuid(cuid);
		pointEntityBean.setPointName(name);
		pointEntityBean.setPointAddress(addresspoi);
		pointEntityBean.setPointCall(phone);
		pointEntityBean.setPointLatitude(lat);
		pointEntityBean.setPointLongitude(lon);
		pointEntityBean.setPointCity(citypoi);
		pointEntityBean.setPointResType(pointResType);
		// Keeps both the app's own type label (pointResType) and Baidu's POITYPE, converted to a
		// string.
		pointEntityBean.setPointResTypeBaidu(String.valueOf(strresType));

		MarkerOptions markeroptions = new MarkerOptions().position(latlng)
				.title(name).zIndex(2);
		// 增加点击的信息
		Bundle bundle = new Bundle();
		bundle.putString("baidu_uid", cuid);
		bundle.putString("baidu_address", addresspoi);
		bundle.putString("baidu_phone", phone);
		bundle.putString("baidu_titlename", name);
		bundle.putString("baidu_type", String.valueOf(strresType));
		markeroptions.extraInfo(bundle);
		pointEntityBean.setMarkerOptions(markeroptions);

		return pointEntityBean;
	}

	/**
	 * 根据PoiDetailResult初始化PointEntity
	 * 
	 * @param detail
	 * @param pointResType
	 * @return
	 */
	public static PointEntity getPointEntityByPoiPoiDetailResult(
			PoiDetailResult detail, String pointResType) {
		// A detail result provides opening hours and a type string directly. Unlike
		// getPointEntityByPoiInfo, no MarkerOptions is attached here.
		PointEntity<Object> pointEntityBean = new PointEntity<Object>();
		String cuid = detail.getUid();
		LatLng latlng = detail.getLocation();
		double lat = latlng.latitude;
		double lon = latlng.longitude;
		String strresType = detail.getType();
		String name = detail.getName();
		String phone = detail.getTelephone();
		String url = detail.getDetailUrl();
		String addres = detail.getAddress();
		String businesstime = detail.getShopHours();

		pointEntityBean.setPointCuid(cuid);
		pointEntityBean.setPointLatitude(lat);
		pointEntityBean.setPointLongitude(lon);
		pointEntityBean.setPointName(name);
		pointEntityBean.setPointAddress(addres);
		pointEntityBean.setPointResType(pointResType);
		pointEntityBean.setPointResTypeBaidu(strresType);
		pointEntityBean.setPointCall(phone);
		pointEntityBean.setPointBusinessTime(businesstime);

		return pointEntityBean;
	}

	/**
	 * 根据PoiInfo初始化公交车站的PointEntity
	 * 
	 * @param poiInfo
	 * @param pointResType
	 * @return
	 */
	public static PointEntity getPointEntityByPoiInfoBus(PoiInfo poiInfo,
			String pointResType) {
		// Unlike getPointEntityByPoiInfo, the address is set only once: to the space-joined line
		// list built below. The raw list is also kept through setBundleStringList.
		PointEntity<Object> pointEntityBean = new PointEntity<Object>();
		String addresspoi = poiInfo.address;
		String citypoi = poiInfo.city;
		LatLng latlng = poiInfo.location;
		double lat = latlng.latitude;
		double lon = latlng.longitude;
		String name = poiInfo.name;
		String phone = poiInfo.phoneNum;
		String cuid = poiInfo.uid;
		PoiInfo.POITYPE strresType = poiInfo.type;

		pointEntityBean.setPointCuid(cuid);
		pointEntityBean.setPointName(name);
		pointEntityBean.setPointCall(phone);
		pointEntityBean.setPointLatitude(lat);
		pointEntityBean.setPointLongitude(lon);
		pointEntityBean.setPointCity(citypoi);
		pointEntityBean.setPointResType(pointResType);
		pointEntityBean.setPointResTypeBaidu(String.valueOf(strresType));

		// 公交站的地址是以分号分隔的线路列表
		String pointAddres = addresspoi;
		List<String> busstringlist = new ArrayList<String>();
		// addresspoi must not be null here, or contains throws. Example: "1;2;3" splits into
		// ["1","2","3"] and gives the address "1 2 3 ". An address with no semicolon, such as "5",
		// gives ["5"] and "5 ".
		if (pointAddres.contains(";")) {
			String s = pointAddres;
			String str[] = s.split(";");
			// Arrays.asList returns a fixed-size list backed by the array, so this branch stores a
			// list that cannot grow. The single-line branch stores an ordinary ArrayList instead.
			busstringlist = Arrays.asList(str);

			for (int i = 0; i < busstringlist.size(); i++) {

			}

		} else {

			busstringlist.add(pointAddres);

		}

		// Each line is followed by one space, so the joined string always ends with a trailing
		// space unless the list is empty.
		StringBuffer stringbuffer = new StringBuffer();
		for (String string : busstringlist) {
			stringbuffer.append(string).append(" ");
		}
		String strfinal = stringbuffer.toString();

		pointEntityBean.setPointAddress(strfinal);

		pointEntityBean.setBundleStringList(busstringlist);

		return pointEntityBean;
	}

	/**
	 * 根据PoiDetailResult初始化公交车站的PointEntity
	 * 
	 * @param detail
	 * @param pointResType
	 * @return
	 */
	public static PointEntity getPointEntityByPoiDetailResultBus(
			PoiDetailResult detail, String pointResType) {
		// Fills the same fields as getPointEntityByPoiPoiDetailResult. The raw address set below
		// is then overwritten by the joined line list.
		PointEntity<Object> pointEntityBean = new PointEntity<Object>();
		String cuid = detail.getUid();
		LatLng latlng = detail.getLocation();
		double lat = latlng.latitude;
		double lon = latlng.longitude;
		String strresType = detail.getType();
		String name = detail.getName();
		String phone = detail.getTelephone();
		String url = detail.getDetailUrl();
		String addres = detail.getAddress();
		String businesstime = detail.getShopHours();

		pointEntityBean.setPointCuid(cuid);
		pointEntityBean.setPointLatitude(lat);
		pointEntityBean.setPointLongitude(lon);
		pointEntityBean.setPointName(name);
		pointEntityBean.setPointAddress(addres);
		pointEntityBean.setPointResType(pointResType);
		pointEntityBean.setPointResTypeBaidu(strresType);
		pointEntityBean.setPointCall(phone);
		pointEntityBean.setPointBusinessTime(businesstime);

		// 公交站的地址是以分号分隔的线路列表
		String pointAddres = addres;
		List<String> busstringlist = new ArrayList<String>();
		// Same splitting as getPointEntityByPoiInfoBus: "L1;L2" becomes ["L1", "L2"] and the
		// address "L1 L2 ". A null address gives no lines.
		if (pointAddres != null && pointAddres.contains(";")) {
			String s = pointAddres;
			String str[] = s.split(";");
			busstringlist = Arrays.asList(str);

			for (int i = 0; i < busstringlist.size(); i++) {

			}

		} else if (pointAddres != null) {

			busstringlist.add(pointAddres);

		}

		// A null address leaves busstringlist empty, so the address becomes the empty string and
		// the stored list has no lines.
		StringBuffer stringbuffer = new StringBuffer();
		for (String string : busstringlist) {
			stringbuffer.append(string).append(" ");
		}
		String strfinal = stringbuffer.toString();

		pointEntityBean.setPointAddress(strfinal);

		pointEntityBean.setBundleStringList(busstringlist);
		return pointEntityBean;
	}

}
