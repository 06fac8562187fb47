package com.baidu.location;

/** Stand-in for the Baidu location SDK's options (the SDK is not served): only the scan span is used. */
public class LocationClientOption {
	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
