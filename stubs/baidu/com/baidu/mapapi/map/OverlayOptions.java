// Stand-in for the Baidu map SDK's overlay options, not the vendor's code.
package com.baidu.mapapi.map;

/** What BaiduMap.addOverlay turns into an Overlay drawn on the map. */
public abstract class OverlayOptions {

	abstract Overlay newOverlay();
}
