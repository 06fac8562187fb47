package org.androidpn.client;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the androidpn push client, which no registry serves. The push server is not
 * rebuilt: starting the service only records that it was asked to start.
 */
public class ServiceManager {

	private final Context context;

	public ServiceManager(Context context) {
		this.context = context;
	}

	public void startService() {
		Log.i("ServiceManager", "push service stand-in started for " + context.getPackageName());
	}
}
