package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's marker image (the SDK is not served): the drawable it names. */
public class BitmapDescriptor {
	final int resourceId;
	boolean recycled;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public void recycle() {
		recycled = true;
	}
}
