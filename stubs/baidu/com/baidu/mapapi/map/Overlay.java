// Stand-in for the Baidu map SDK's overlay, not the vendor's code.
package com.baidu.mapapi.map;

/** Something drawn on a BaiduMap; higher z-indexes are drawn over lower ones. */
public class Overlay {
	BaiduMap map;
	int zIndex;

	public int getZIndex() {
		return zIndex;
	}

	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
		}
	}
}
