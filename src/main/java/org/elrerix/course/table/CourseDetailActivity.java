/*
 * Shows one course taken from the launching intent, together with its whole course table, and lets
 * the user set a class reminder for it or delete it. prepData reads the intent, then the init
 * methods fill the text views by campus and role and restore the toggle and time picker, either
 * from a stored alarm entry or from per-campus defaults. The alarm preferences file holds one
 * JSON-serialized Course per course key. Toggling writes that entry, changing the time removes it,
 * and both send the course key in an update-alarm broadcast. Deleting rewrites the per-user
 * preferences with the reduced table, broadcasts a refresh and finishes.
 */
package org.elrerix.course.table;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.ToggleButton;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.elrerix.course.table.db.PhoneCourseTable;
import org.elrerix.course.table.db.PhoneCourseTable.Course;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.constants.Constants;
import org.elrerix.mobilehebut.utils.JsonUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyDialog;
import org.elrerix.mobilehebut.view.MyDialog.OnCustomDialogListener;

/**
 * 当前页面应该是只有教师或者是学生才能进入的
 * 
 * 
 */
public class CourseDetailActivity extends AnalyzeActivity {

	// 左边一栏的显示字样
	private TextView textView1;
	/**
	 * textView4 (teacher) and textView5 (classes) are filled only for the student or teacher role
	 * respectively.
	 */
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView textView5;

	private LinearLayout llTeacher;
	private LinearLayout llClass;

	// 保存数据
	private SharedPreferences sharedPref = null;

	// 显示的课程
	private Course course = null;

	// 当前的用户的权限
	private String userRole = "";

	// 课表的对象
	private PhoneCourseTable table = null;

	// 闹铃
	private ToggleButton toggleButton;

	/**
	 * Its hour and minute are compared against the course start time in getAlarmAdvance, so it
	 * must be set before the toggle is switched on.
	 */
	private TimePicker timePicker;

	// 是否是北辰校区
	private boolean isBeiChen;

	/**
	 * Keyed by course.getKey(); each value is the JSON of a Course whose alarm carries the on/off
	 * flag and the chosen time.
	 */
	private SharedPreferences alarmPref = null;

	private Button buttonDelete;
	/**
	 * Index of the course's period, taken from getCourseTime()[1]; it indexes every per-period
	 * array in Constants.
	 */
	private int sequence;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_course_table_course_detail);
		prepData();
		// prepData may call finish() on bad input; returning here keeps the view setup from
		// running on a closing activity.
		if (isFinishing()) {
			return;
		}
		initUIHeader();
		initTextViews();
		initToggleButton();
		initTimePicker();
		initDeleteButton();
	}

	private void initToggleButton() {
		toggleButton = (ToggleButton) findViewById(R.id.toggleButtonClassRemind);
		toggleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isOn = ((ToggleButton) v).isChecked();
				if (isOn) { // 开启闹铃
					// Switching on reuses a stored alarm unchanged and only re-enables it, so a
					// stored time is kept. Without an entry, the advance is computed from the
					// picker's current time.
					Course c;
					// 如果存在就设置有效
					if (alarmPref.contains(course.getKey())) {
						String json = alarmPref
								.getString(course.getKey(), "");
						c = JsonUtil.toObj(
								new TypeToken<Course>() {
								}, json);
						c.getAlarm().setEffective(true);
					} else {
						// 如果不存在，就需要重新设置闹铃
						long advance = getAlarmAdvance(sequence);
						// The alarm is anchored to the first entry of the table's calendar list.
						course.setupAlarm(advance, table.getCalendarList()
								.get(0));
						course.getAlarm().setEffective(true);
						c = course;
					}
					SharedPreferences.Editor editor = alarmPref.edit();
					// putString在这里既作为添加也作为了修改
					editor.putString(course.getKey(), JsonUtil.toJson(c));
					editor.commit();
				} else { // 关闭闹铃
					// 如果存在就设置无效，找不到就不动
					if (alarmPref.contains(course.getKey())) {
						String json = alarmPref
								.getString(course.getKey(), "");
						Course c = JsonUtil.toObj(
								new TypeToken<Course>() {
								}, json);
						c.getAlarm().setEffective(false);
						SharedPreferences.Editor editor = alarmPref.edit();
						// putString在这里既作为添加也作为了修改
						editor.putString(course.getKey(), JsonUtil.toJson(c));
						editor.commit();
					}
				}
				// Sent for both on and off so the receiver can reload the entry for this course
				// key.
				Intent updateAlarmPerf = new Intent(
						"ACTION_UPDATE_ALARM_PREFERENCE").putExtra(
						"EXTRA_ACTION_COURSE_ALARM_UPDATE_COURSE_KEY",
						course.getKey());
				sendBroadcast(updateAlarmPerf);
			}
		});
	}

	private void initDeleteButton() {
		buttonDelete = (Button) findViewById(R.id.button_delete);
		buttonDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyDialog dialog = new MyDialog(CourseDetailActivity.this,
						R.style.MyDialog, new OnCustomDialogListener() {

							@Override
							public void back(int type) {
								switch (type) {
								case 1:
									// The course is removed from the table's list, and the table
									// then gets that list back.
									List<Course> list = table.getCourseList();
									list.remove(course);
									table.setCourseList(list);
									sharedPref = getSharedPreferences(
											AccountManager.getInstance()
													.getLoginConfig()
													.getUserName(),
											MODE_PRIVATE);
									SharedPreferences.Editor editor = sharedPref
											.edit();
									// clear() wipes every entry in the user's preferences file, so
									// the serialized table is left as the only value.
									editor.clear();
									editor.putString(
											"SHARED_PREFERENCES_KEY_USER_DATA",
											JsonUtil.toJson(table));
									editor.commit();
									// The refreshed table travels as JSON in the broadcast, so
									// receivers need not read preferences again.
									sendBroadcast(new Intent(
											"REFRESH_COURSE_TABLE")
											.putExtra(
													"CURRENT_USER_DATA",
													JsonUtil.toJson(table)));
									ToastUtil.showToast(
											CourseDetailActivity.this, "删除成功");
									finish();
									break;
								case 0:
									break;
								default:
									break;
								}

							}
						}, "温馨提示", "确定删除该课程？", "删除", "取消");
				dialog.show();
			}
		});

	}

	private void initTimePicker() {
		timePicker = (TimePicker) findViewById(R.id.timePickerClassRemind);
		timePicker.setIs24HourView(true);
		// 如果已经保存了当前课程，即保存了数据的话
		if (alarmPref.contains(course.getKey())) {
			String json = alarmPref.getString(course.getKey(), "");
			if (!json.trim().equals("")) { // json不为空的话！就应该设置一下闹铃
				initSpecAlarmSetup(sequence, json);
			} else {
				initDefaultSetupAlarm(sequence);
			}
		} else {
			initDefaultSetupAlarm(sequence);
		}
		// The listener is attached only after the initial values are set, so restoring the picker
		// does not delete the stored alarm.
		timePicker.setOnTimeChangedListener(new OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker arg0, int arg1, int arg2) {
				// 设置了新的时间就要取消掉现在这个闹铃
				if (alarmPref.contains(course.getKey())) {
					SharedPreferences.Editor editor = alarmPref.edit();
					editor.remove(course.getKey());
					editor.commit();
					Intent updateAlarmPerf = new Intent(
							"ACTION_UPDATE_ALARM_PREFERENCE")
							.putExtra(
									"EXTRA_ACTION_COURSE_ALARM_UPDATE_COURSE_KEY",
									course.getKey());
					sendBroadcast(updateAlarmPerf);
				}
				toggleButton.setChecked(false);
			}
		});
	}

	private void initTextViews() {
		textView1 = (TextView) findViewById(R.id.textViewShowCourseDetail1);
		textView2 = (TextView) findViewById(R.id.textViewShowCourseDetail2);
		textView3 = (TextView) findViewById(R.id.textViewShowCourseDetail3);
		textView4 = (TextView) findViewById(R.id.textViewShowCourseDetail4);
		textView5 = (TextView) findViewById(R.id.textViewShowCourseDetail5);

		llTeacher = (LinearLayout) findViewById(R.id.ll_teacher);
		llClass = (LinearLayout) findViewById(R.id.ll_class);

		textView1.setText(course.getCourseName());
		// Campus code "01" uses the HQ period times and "02" the BC ones; any other code leaves
		// this line unset.
		if (TextUtils.equals("01", course.getCampusCode())) {
			textView2.setText("第 " + Constants.CHINESE_NUMBER[sequence] + "节["
					+ Constants.HQ_COURSE_TIME[sequence] + "]");
		} else if (TextUtils.equals("02", course.getCampusCode())) {
			textView2.setText("第 " + Constants.CHINESE_NUMBER[sequence] + "节["
					+ Constants.BC_COURSE_TIME[sequence] + "]");
		}

		textView3
				.setText((course.getClassroom() == null || course.getClassroom()
						.trim().equals("")) ? "" : course
						.getClassroom());

		// Roles other than "student" or "teacher" leave both rows as the layout defines them.
		if (userRole.trim().equals("student")) {
			textView4.setText(course.getTeacherName());
			llTeacher.setVisibility(View.VISIBLE);
			llClass.setVisibility(View.GONE);
		} else if (userRole.trim().equals("teacher")) {
			llTeacher.setVisibility(View.GONE);
			llClass.setVisibility(View.VISIBLE);
			textView5.setText(course.getAllClass());
		}

	}

	private void prepData() {
		alarmPref = getSharedPreferences(
				"SHARED_PREFERENCES_ALARM_PREF", MODE_PRIVATE);
		Intent intent = getIntent();
		table = (PhoneCourseTable) intent.getExtras().get("table");
		course = (Course) intent.getExtras().get(
				"ACTION_MAIN_TO_COURSE_DETAIL_EXTRA_COURSE");
		// Codes other than "01" and "02" leave isBeiChen false, so HQ defaults apply.
		if (TextUtils.equals("01", course.getCampusCode())) {
			isBeiChen = false;
		} else if (TextUtils.equals("02", course.getCampusCode())) {
			isBeiChen = true;
		}

		userRole = table.getRole();
		// 课程的节次
		sequence = course.getCourseTime()[1];

		if (userRole == null || userRole.trim().equals("") || course == null
				|| course.getCourseName() == null
				|| course.getCourseName().trim().equals("")) {
			finish();
		}
	}

	private void initUIHeader() {
		setBarTitleText("课程详情");
	}

	/**
	 * @param position
	 *            课程的节次
	 * @param json
	 *            ，如果没有是传进来""，而不是null
	 */
	private void initSpecAlarmSetup(int position, String json) {
		Course c = JsonUtil.toObj(new TypeToken<Course>() {
		}, json);

		// A missing Course or alarm leaves the toggle off.
		toggleButton
				.setChecked((c != null && c.getAlarm() != null) ? c.getAlarm()
						.isEffective() : false); // 是否开启闹钟
		// timepicker初始化
		if (c != null && c.getAlarm() != null
				&& c.getAlarm().getSetupAlarm() != null
				&& c.getAlarm().getSetupAlarm().matches("\\d*\\d_\\d*\\d")) { // 如果存在自定义的闹铃
			String[] setupAlarm = c.getAlarm().getSetupAlarm().split("_");
			timePicker.setCurrentHour(Integer.valueOf(setupAlarm[0]));
			timePicker.setCurrentMinute(Integer.valueOf(setupAlarm[1]));
		} else { // 如果不存在的情况
			initDefaultSetupAlarmTimePicker(position);
		}
	}

	/**
	 * @param position
	 *            课程的节次
	 */
	private void initDefaultSetupAlarm(int position) {
		toggleButton.setChecked(false); // 是否开启闹钟
		initDefaultSetupAlarmTimePicker(position);
	}

	/**
	 * @param position
	 *            按校区设置默认闹铃时间
	 */
	private void initDefaultSetupAlarmTimePicker(int position) {
		if (isBeiChen) {
			String[] time = Constants.BC_DEFAULT_REMIND_TIME[position]
					.split(":");
			timePicker.setCurrentHour(Integer.valueOf(time[0]));
			timePicker.setCurrentMinute(Integer.valueOf(time[1]));
		} else {
			String[] time = Constants.HQ_DEFAULT_REMIND_TIME[position]
					.split(":");
			timePicker.setCurrentHour(Integer.valueOf(time[0]));
			timePicker.setCurrentMinute(Integer.valueOf(time[1]));
		}
	}

	/**
	 * 这里就需要处理获取提前量了
	 * 
	 * @param position
	 * @return 毫秒
	 */
	private long getAlarmAdvance(int position) {
		// The result is (course hour − picker hour)·3 600 000 + (course minute − picker minute)·60
		// 000 ms. For an 8:00 class and a 7:50 picker this gives 3 600 000 − 3 000 000 = 600 000
		// ms, which is ten minutes. A picker time after class start gives a negative value.
		long currentHour = Long.valueOf(timePicker.getCurrentHour());
		long currentMinute = Long.valueOf(timePicker.getCurrentMinute());
		long courseDefaultHour, courseDefaultMinute;
		if (isBeiChen) {
			courseDefaultHour = Long.valueOf(Constants.BC_DEFAULT_COURSE_HOUR_TIME[position]
					.trim());
			courseDefaultMinute = Long.valueOf(Constants.BC_DEFAULT_COURSE_MINUTE_TIME[position]
					.trim());
		} else {
			courseDefaultHour = Long.valueOf(Constants.HQ_DEFAULT_COURSE_HOUR_TIME[position]
					.trim());
			courseDefaultMinute = Long.valueOf(Constants.HQ_DEFAULT_COURSE_MINUTE_TIME[position]
					.trim());
		}
		long hour = (courseDefaultHour - currentHour) * 60L * 60L * 1000L;
		long minute = (courseDefaultMinute - currentMinute) * 60L * 1000L;
		long advance = hour + minute;
		return advance;
	}
}
