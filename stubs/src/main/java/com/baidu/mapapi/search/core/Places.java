package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the Baidu search SDK (its place search runs on the maker's servers and
 * is not rebuilt): the few places of Tianjin this stand-in knows, which the geocode, suggestion and
 * route stand-ins answer from.
 */
public class Places {
	private static final String[] NAMES = { "北辰校区", "北辰校区教学楼", "北辰校区食堂", "北辰校区宿舍", "北辰校区浴室",
			"天津站", "天津西站", "天津南站", "天津滨海国际机场" };
	private static final double[][] POSITIONS = { { 39.240616, 117.064803 }, { 39.242081, 117.065996 },
			{ 39.245714, 117.058768 }, { 39.246737, 117.058571 }, { 39.247373, 117.059333 }, { 39.1366, 117.2108 },
			{ 39.1578, 117.1634 }, { 39.0594, 117.0646 }, { 39.1303, 117.3588 } };

	/** The names holding the key, in list order. */
	public static List<String> matching(String key) {
		List<String> names = new ArrayList<String>();
		for (String name : NAMES) {
			if (key != null && key.length() > 0 && name.contains(key)) {
				names.add(name);
			}
		}
		return names;
	}

	/**
	 * The place of that exact name, else the one place whose name holds it; -1 if none or several.
	 * An address as the reverse geocoder writes it (天津市…, …附近) names its place.
	 */
	public static int find(String name) {
		name = name == null ? null : name.replaceFirst("^天津市", "").replaceFirst("附近$", "");
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equals(name)) {
				return i;
			}
		}
		List<String> names = matching(name);
		return names.size() == 1 ? find(names.get(0)) : -1;
	}

	public static String name(int place) {
		return NAMES[place];
	}

	public static LatLng position(int place) {
		return new LatLng(POSITIONS[place][0], POSITIONS[place][1]);
	}

	public static int nearest(LatLng point) {
		int best = 0;
		for (int i = 1; i < NAMES.length; i++) {
			if (metres(point, position(i)) < metres(point, position(best))) {
				best = i;
			}
		}
		return best;
	}

	public static double metres(LatLng a, LatLng b) {
		double dy = (b.latitude - a.latitude) * 111320;
		double dx = (b.longitude - a.longitude) * 111320 * Math.cos(Math.toRadians(a.latitude));
		return Math.hypot(dx, dy);
	}

	/** The compass direction (东, 东北, ...) from a to b. */
	public static String direction(LatLng a, LatLng b) {
		double dy = b.latitude - a.latitude;
		double dx = (b.longitude - a.longitude) * Math.cos(Math.toRadians(a.latitude));
		int sector = (int) Math.round(Math.toDegrees(Math.atan2(dy, dx)) / 45 + 8) % 8;
		return new String[] { "东", "东北", "北", "西北", "西", "西南", "南", "东南" }[sector];
	}
}
