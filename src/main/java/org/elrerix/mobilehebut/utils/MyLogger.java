/*
 * Fixes a log tag when the logger is created and writes info-level messages under that tag through
 * Android's Log.
 */
package org.elrerix.mobilehebut.utils;

import android.util.Log;

/**
 * <p>classname:MyLogger</p>
 * <p>description:日志封装</p>
 */
public class MyLogger {

	private final String tag;

	private MyLogger(String tag) {
		this.tag = tag;
	}

	public static MyLogger getLogger(String tag) {
		return new MyLogger(tag);
	}

	public void i(String msg) {
		Log.i(tag, msg);
	}
}
