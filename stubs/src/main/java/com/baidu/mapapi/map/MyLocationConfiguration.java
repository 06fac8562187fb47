package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's my-location layer settings (the SDK is not served; the layer is not drawn). */
public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
