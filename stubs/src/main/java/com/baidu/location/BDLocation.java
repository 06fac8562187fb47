package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix (a device is not rebuilt). The position is the one the
 * settings baidu.location.latitude, baidu.location.longitude and baidu.location.address give.
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String addrStr;

	BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	static BDLocation fromSettings() {
		return new BDLocation(Double.parseDouble(System.getProperty("baidu.location.latitude", "0")),
				Double.parseDouble(System.getProperty("baidu.location.longitude", "0")),
				System.getProperty("baidu.location.address", ""));
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return 10f;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
