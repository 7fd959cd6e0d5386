// Stand-in for the Baidu map SDK's bus line listener, not the vendor's code.
package com.baidu.mapapi.search.busline;

public interface OnGetBusLineSearchResultListener {
	void onGetBusLineResult(BusLineResult result);
}
