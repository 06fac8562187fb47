/*
 * Answers course alarm broadcasts whose action starts with "ALARMACTION". It parses the course
 * JSON carried in the intent. If the course's alarm is due now, it plays the default alarm
 * ringtone, vibrates and shows a system-level dialog with the course name and classroom; the
 * dialog's button stops both sound and vibration. When the course alarm no longer needs repeating,
 * the alarm that delivered the broadcast is cancelled. AlarmManager, Vibrator and MediaPlayer are
 * fetched lazily and kept in this instance's fields.
 */
package org.elrerix.course.table.service;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.reflect.TypeToken;

import org.elrerix.course.table.db.PhoneCourseTable;
import org.elrerix.mobilehebut.utils.JsonUtil;

/**
 * 响应课程提醒闹钟广播
 */
public class CallAlarmReceiver extends BroadcastReceiver {

	private static final String TAG = "CallAlarmReceiver";
	
	public static int NOTIFICATION_ID = 1;

	private AlarmManager mgr = null;

	private MediaPlayer player = null;

	/**
	 * Durations in ms, starting with a delay: 1000 off, 100 on, 1000 off, 100 on; with repeat
	 * index 1 the cycle restarts at the first 100 ms element until cancel().
	 */
	private static final long[] VIBRATOR_PATTERN = { 1000, 100, 1000, 100 };

	private Vibrator vibrator = null;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (mgr == null) {
			mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}

		if (player == null && vibrator == null) {
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
		
		// The prefix matches both the per-course "ALARMACTION_" + key from UpdateAlarmPrefRecevier
		// and the plain "ALARMACTION" from ControlService; the latter carries no course extra, so
		// it stops at the blank check below.
		if (intent.getAction().startsWith("ALARMACTION")) {
			String courseStr = intent.getStringExtra("ACTION_ALARM_COURSE_INFO");

			if (courseStr != null && !courseStr.trim().equals("")) {
				PhoneCourseTable.Course course = JsonUtil.toObj(new TypeToken<PhoneCourseTable.Course>() {
				}, courseStr);

				if (course.getAlarm().isNeedAlarm(System.currentTimeMillis())) {
					// 闹钟响应
					startNotification(context);

					showDialog(context, course);
					// Static, so the count is shared by all receiver instances.
					NOTIFICATION_ID++;
					
					// 过期不用再重复闹钟
					if (!course.getAlarm().isNeedAlarm()) {
						// Request code 0 and the received intent's action match the PendingIntent
						// UpdateAlarmPrefRecevier set, so cancel stops its weekly repeat.
						PendingIntent pt = getPendingIntent(context, intent, course, courseStr);
						mgr.cancel(pt);
					}
				}
			}
		}
	}
	
	private void showDialog(Context context, PhoneCourseTable.Course course){
		String dialogMessage = new StringBuilder(course.getCourseName()).append(System.getProperty("line.separator"))
				.append(course.getClassroom()).toString();
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
		.setTitle("\u941f\u66ea\u62f7\u5a11\u64c4\u62f7\u9420\u56e7\u5f5e\u951f\u65a4\u62f7\u95bf\u6db3\u62f7\u9420\u56e7\u5632\u951f\u65a4\u62f7\u5a75\u509d\u68c4\u951f\u65a4\u62f7\u5a62\u8bb9\u62f7")
		.setMessage(dialogMessage)
		.setPositiveButton("\u7efe\ue168\u62f7\u940e\u7678\u62f7", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {

				CallAlarmReceiver.this.endNotification();
				// 关闭
				dialog.dismiss();
			}
		});
		AlertDialog dlg = builder.create();
		// Needed because a receiver Context has no activity window to attach an ordinary dialog
		// to.
		dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT); // 系统顶层来显示
		dlg.show();
	}

	private PendingIntent getPendingIntent(Context context, Intent intent, PhoneCourseTable.Course course, String courseStr) {
		PendingIntent pt = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		return pt;
	}

	private void startNotification(Context context) {
		// 开始播放
		playMusic(context);

		// 开始震动
		vibrator.vibrate(VIBRATOR_PATTERN, 1);
	}

	private void endNotification() {
		// 停止播放
		if (player != null) {
			player.stop();
		}

		// 停止震动
		vibrator.cancel();
	}

	private void playMusic(Context context) {
		Log.e(TAG, "Play Music ......");
		try {
			
			if (player == null) {
				// If create returns null, start throws, the catch prints it, and startNotification
				// still goes on to vibrate.
				player = MediaPlayer.create(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
			}
			player.start();
			
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
}
