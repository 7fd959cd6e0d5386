// Stand-in for the Baidu map SDK's driving route overlay helper, not the vendor's code.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

public class DrivingRouteOverlay extends RouteOverlay {

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap, 0xFF3A7BD5);
	}
}
