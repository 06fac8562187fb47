package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's projection (the SDK is not served): a plain linear one, the map
 * centre at the middle of the view and 256 * 2^zoom pixels for 360 degrees.
 */
public class Projection {
	private final MapStatus status;
	private final int width;
	private final int height;
	private final double scale;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
		this.scale = 256 * Math.pow(2, status.zoom) / 360;
	}

	public Point toScreenLocation(LatLng latLng) {
		return new Point((int) Math.round(width / 2 + (latLng.longitude - status.target.longitude) * scale),
				(int) Math.round(height / 2 - (latLng.latitude - status.target.latitude) * scale));
	}

	public LatLng fromScreenLocation(Point point) {
		return new LatLng(status.target.latitude - (point.y - height / 2) / scale,
				status.target.longitude + (point.x - width / 2) / scale);
	}
}
