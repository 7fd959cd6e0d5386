// Stand-in for the Baidu map SDK's city suggestion, not the vendor's code.
package com.baidu.mapapi.search.core;

/** A city where a keyword has results; the stand-in knows one city, so it never suggests any. */
public class CityInfo {
	public String city;
}
