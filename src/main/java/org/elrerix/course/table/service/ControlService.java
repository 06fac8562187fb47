/*
 * Schedules one-shot course alarms for a single weekday and lesson slot. Each start reads the
 * course table, the current week, the weekday, the slot and the first trigger time from the intent
 * extras, and groups the courses by week and weekday with CourseDataUtil.mapWeekMap. It then
 * cancels the alarms stored earlier for that weekday and slot. For each week from the current one
 * through week 20 that has a course in that slot, it sets an RTC_WAKEUP broadcast to
 * CallAlarmReceiver, offset by whole weeks from nextTriggerTime. The PendingIntents are kept in pi
 * so onDestroy can cancel them.
 */
package org.elrerix.course.table.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Date;
import java.util.Map;

import org.elrerix.course.table.db.PhoneCourseTable;
import org.elrerix.mobilehebut.utils.CourseDataUtil;

public class ControlService extends Service {

	public ControlService() {
		int size[] = { 8, 12, 21 };
		// Indexed [weekday w][lesson seq][week offset]; the 21 offsets cover i - currentWeekCount
		// from 0 up to 20, reached when currentWeekCount is 0.
		pi = new PendingIntent[size[0]][size[1]][size[2]];
	}

	private Map<Integer, Map<Integer, PhoneCourseTable.Course[]>> weekMap = null;
	private PhoneCourseTable table = null;
	private int currentWeekCount;    //当前周数
	private int w;                //周几
	private int seq;			  //第几节课
	public static final String TAG="TAG";
	public static int REQUEST_CODE=0;
	private long nextTriggerTime;  //下一次提醒的起始时间
	/**
	 * 1000*60*60*24*7 = 604,800,000 ms, small enough to stay within int range before widening to
	 * long.
	 */
	private long timePeroid=1000*60*60*24*7;  //一周的间隔
	
	PendingIntent pi[][][];    //课程表提醒的PendingIntent集合   一个星期一个seq  对应最多21个PendingIntent
	
	AlarmManager am=null;
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// The alarms of every weekday and lesson slot are cancelled.
		for(PendingIntent[][] day:pi){
			for(PendingIntent[] slot:day){
				for(PendingIntent xpi:slot){
					if(xpi!=null){
						am.cancel(xpi);
					}
				}
			}
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if (intent == null) {
			return;
		}
		table = (PhoneCourseTable) intent.getExtras().get("table");
		currentWeekCount=intent.getExtras().getInt("CurrentWeek");
		w=intent.getExtras().getInt("ZhouJi");
		seq=intent.getExtras().getInt("DiJiJie");
		nextTriggerTime=intent.getExtras().getLong("nextTriggerTime");
		
		
		weekMap = CourseDataUtil.mapWeekMap(table.getCourseList());
		
		// onDestroy uses am only for non-null pi entries, and those exist only after this
		// assignment has run.
		am=(AlarmManager)getSystemService(ALARM_SERVICE);
		
		
		
		//在重新设置闹钟之前先将以前设置的闹钟取消掉
		if(pi[w][seq]!=null){
			for(PendingIntent xpi:pi[w][seq]){
				if(xpi!=null){
					am.cancel(xpi);
				}
			}
		}
		
		
		try {
			

			for (int i = currentWeekCount; i <= 20 ; i++) {
				Map<Integer, PhoneCourseTable.Course[]> weekCourseMap = weekMap.get(i) == null ? null
						: weekMap.get(i);

				if (weekCourseMap != null) {

					PhoneCourseTable.Course[] seqCourseArr = weekCourseMap.get(w) == null ? null
							: weekCourseMap.get(w);

					if (seqCourseArr != null) {

						// 同一周的每一节课
						PhoneCourseTable.Course course = seqCourseArr[seq] == null ? null
								: seqCourseArr[seq];

						// E.g. currentWeekCount 3 and i 5 give time = nextTriggerTime + 2 *
						// 604,800,000, stored at offset 2.
						if (course != null) {
							/*****************用AlarmManager设置开始提醒******************/
							Long time =nextTriggerTime+ timePeroid * (i-currentWeekCount);
							Date date=new Date(time);
							Log.i(TAG, "\n"+course);
							Log.i(TAG, "\n"+date);

							
							pi[w][seq][(i-currentWeekCount)] = PendingIntent.getBroadcast(
									getApplicationContext(), REQUEST_CODE,
									new Intent(this, CallAlarmReceiver.class)
											.setAction("ALARMACTION"),
									PendingIntent.FLAG_UPDATE_CURRENT);

							pi[w][seq][(i-currentWeekCount)].toString();
							am.set(AlarmManager.RTC_WAKEUP, time, pi[w][seq][(i-currentWeekCount)]);
							
							
							// Each alarm gets a new request code, so the PendingIntents stay
							// distinct even though their intents are equal.
							REQUEST_CODE++;
							/*****************用AlarmManager设置开始提醒******************/

						}

					}

				}

			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}


}
