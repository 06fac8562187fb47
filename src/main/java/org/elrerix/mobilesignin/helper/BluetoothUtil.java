/*
 * Reads the device's Bluetooth MAC from the default adapter; getDefaultAdapter returns null on
 * hardware without Bluetooth.
 */
package org.elrerix.mobilesignin.helper;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * 蓝牙工具
 */
public class BluetoothUtil {

	/**
	 * 本机蓝牙MAC地址，没有蓝牙时返回null
	 */
	public static String getBluetoothMAC(Context context) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter == null ? null : adapter.getAddress();
	}
}
