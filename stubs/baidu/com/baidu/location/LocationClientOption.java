// Stand-in for the Baidu location SDK's options, not the vendor's code.
package com.baidu.location;

/** Only the address setting changes what the stand-in reports; the others are accepted. */
public class LocationClientOption {
	boolean needAddress;

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int millis) {
	}

	public void setLocationMode(LocationMode mode) {
	}

	public enum LocationMode {
		Hight_Accuracy
	}
}
