package org.elrerix.course.table.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * 课程表闹钟提醒服务。
 */
public class CTAlarmService extends Service {

	private UpdateAlarmPrefRecevier uapReceiver = null;

	@Override
	public void onStart(Intent intent, int startId) {
		
		registerUpdateAlarmPrefReceiver();
	}
	
	@Override
	public void onDestroy() {
		
		unregisterUpdateAlarmPrefReceiver();
	}
	
	/**
	 * 注册广播Receiver
	 */
	private void registerUpdateAlarmPrefReceiver() {
		// Registers one receiver instance only once across starts, so unregister in onDestroy targets the same
		// object that was registered.
		if (uapReceiver != null) {
			return;
		}
		uapReceiver = new UpdateAlarmPrefRecevier(this);
		// Only broadcasts carrying exactly this action string reach the receiver.
		IntentFilter filter = new IntentFilter("ACTION_UPDATE_ALARM_PREFERENCE");
		registerReceiver(uapReceiver, filter);
	}
	
	/**
	 * 注销广播Receiver
	 */
	private void unregisterUpdateAlarmPrefReceiver() {
		if (uapReceiver != null) {
			unregisterReceiver(uapReceiver);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
