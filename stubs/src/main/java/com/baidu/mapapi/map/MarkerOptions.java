package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK's marker options (the SDK is not served). */
public class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private String title;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	@Override
	Overlay build() {
		return new Marker(position, title);
	}
}
