/*
 * Reads the app's version name from the package manager. If the package lookup fails, it prints
 * the error and returns an empty string.
 */
package org.elrerix.mobilehebut.update;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

public class AppUtil {

	/**
	 * 当前版本名称
	 */
	public static String currentVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
