// Stand-in for the Baidu map SDK's base-map point of interest, not the vendor's code.
package com.baidu.mapapi.map;

/** The stand-in map draws no base-map points of interest, so none is ever clicked. */
public class MapPoi {
}
