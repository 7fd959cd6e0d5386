// Stand-in for the Baidu map SDK's transit route overlay helper, not the vendor's code.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

public class TransitRouteOverlay extends RouteOverlay {

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap, 0xFF43A047);
	}
}
