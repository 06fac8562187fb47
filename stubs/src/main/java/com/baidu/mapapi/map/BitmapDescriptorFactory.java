package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's marker image factory (the SDK is not served); needs no Context. */
public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
