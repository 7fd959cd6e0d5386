/*
 * Shows POI search results as map markers and, on a marker click, starts a detail search for that
 * place through the given PoiSearch.
 */
package com.o2o.app.utils.layer;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.o2o.app.utils.LogUtils;

public class MyPoiOverlay extends PoiOverlay {
	private BaiduMap baiduMap;
	private PoiSearch mPoiSearch;

	/**
	 * Leaves mPoiSearch null, so clicks only log and start no search.
	 */
	public MyPoiOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public MyPoiOverlay(BaiduMap baiduMap, PoiSearch _mPoiSearch) {
		super(baiduMap);
		this.baiduMap = baiduMap;
		this.mPoiSearch = _mPoiSearch;
	}

	@Override
	public boolean onPoiClick(int index) {
		super.onPoiClick(index);
		 // The index is the clicked marker's position in the current result's POI list.
		 PoiInfo poiInfo = getPoiResult().getAllPoi().get(index);
		 String poiuid = poiInfo.uid;
		 PoiDetailSearchOption poiDetailSearchOption = new PoiDetailSearchOption();
         poiDetailSearchOption.poiUid(poiuid);
         if (mPoiSearch != null) {
             // The detail result goes to whatever listener is registered on this PoiSearch.
             mPoiSearch.searchPoiDetail(poiDetailSearchOption);
         }
         LogUtils.D("devlog--searchPoiDetail="+poiInfo.name);
		// True marks the click as handled.
		return true;
	}
}
