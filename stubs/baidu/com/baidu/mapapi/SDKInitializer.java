// Stand-in for the Baidu map SDK's initializer, not the vendor's code.
package com.baidu.mapapi;

import android.content.Context;

/** The stand-in map and searches need no set-up: they read their places from a local file. */
public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
