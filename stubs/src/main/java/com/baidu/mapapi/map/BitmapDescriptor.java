package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's marker image (the SDK is not served; no image is drawn). */
public class BitmapDescriptor {

	public void recycle() {
	}
}
