/*
 * Queries Android system services for two facts: whether an active network is connected, and the
 * BSSID of the current Wi-Fi access point.
 */
package org.elrerix.mobilehebut.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * <p>classname:NetworkUtil</p>
 * <p>description:网络工具类</p>
 */
public class NetworkUtil {

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, so the method returns false rather than
		// throwing.
		return info != null && info.isConnected();
	}

	/**
	 * 当前所连Wi-Fi的BSSID，未连接时返回""
	 */
	public static String getWifiBssid(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// Each step may yield null, so the chain ends in "" whenever the manager, the connection
		// info or the BSSID is missing.
		WifiInfo info = wm == null ? null : wm.getConnectionInfo();
		String bssid = info == null ? null : info.getBSSID();
		return bssid == null ? "" : bssid;
	}
}
