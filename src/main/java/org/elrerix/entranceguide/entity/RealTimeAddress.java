/*
 * Latitude and longitude are boxed, so a missing position reads as null rather than 0.
 */
package org.elrerix.entranceguide.entity;

/**
 * 学生的实时位置（bd09ll，没有位置时为null）
 */
public class RealTimeAddress {
	private Double latitude;
	private Double longitude;

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}
}
