/*
 * Created and registered by CTAlarmService for "ACTION_UPDATE_ALARM_PREFERENCE" broadcasts. Each
 * broadcast names a course key. The course JSON stored under that key in the private alarm
 * preferences decides whether a weekly RTC_WAKEUP alarm to CallAlarmReceiver is set at the
 * course's next alarm time or cancelled. A missing key or a blank value changes nothing.
 */
package org.elrerix.course.table.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import org.elrerix.course.table.db.PhoneCourseTable;
import org.elrerix.mobilehebut.utils.JsonUtil;

/**
 * 响应课程提醒配置更新广播
 */
public class UpdateAlarmPrefRecevier extends BroadcastReceiver {

	private final CTAlarmService service;

	private final AlarmManager alarmMgr;

	private final SharedPreferences sharedPref;

	public UpdateAlarmPrefRecevier(CTAlarmService service) {
		super();
		this.service = service;
		
		alarmMgr = (AlarmManager) this.service.getSystemService(Context.ALARM_SERVICE);

		sharedPref = this.service.getSharedPreferences("SHARED_PREFERENCES_ALARM_PREF", Context.MODE_PRIVATE);
	}

	/**
	 * 修改课程提醒信息
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		String key = intent.getExtras().getString("EXTRA_ACTION_COURSE_ALARM_UPDATE_COURSE_KEY");
		if (sharedPref.contains(key)) {
			String courseStr = sharedPref.getString(key, "");
			if (!courseStr.trim().equals("")) {
				PhoneCourseTable.Course course = JsonUtil.toObj(new TypeToken<PhoneCourseTable.Course>() {
				}, courseStr);
				
				final PendingIntent pt = getPendingIntent(course, courseStr);

				if (course.getAlarm().isEffective()) {
					long when = 0L;
					long currentTimeMillis = System.currentTimeMillis();
					for (long time : course.getAlarm().getAlarms()) {
						// Takes the first entry later than now in list order, which is the
						// earliest only if getAlarms() is sorted.
						if (time > currentTimeMillis) { // 直接取第一个可用的
							when = time; // 提醒时间
							break;
						}
					}
					// With no future time, when stays 0, so nothing is set and any existing alarm
					// is left as it was.
					if (when <= 0) {
						return;
					}
					
					alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, when, AlarmManager.INTERVAL_DAY * 7, pt);
					
				} else {

					alarmMgr.cancel(pt);
				}

			}
		}
	}

	private PendingIntent getPendingIntent(PhoneCourseTable.Course course, String courseStr) {
		Intent i = new Intent(service, CallAlarmReceiver.class).setAction("ALARMACTION_" + course.getKey())
				.putExtra("ACTION_ALARM_COURSE_INFO", courseStr);
		// The per-course action keeps each course's PendingIntent apart despite the shared request
		// code 0; FLAG_UPDATE_CURRENT puts the latest JSON into an existing one.
		PendingIntent pt = PendingIntent.getBroadcast(service, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		return pt;
	}
}
