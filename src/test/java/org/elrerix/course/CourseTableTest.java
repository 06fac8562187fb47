/*
 * Robolectric tests of the timetable screens for student 2011001 against one stub server for the
 * whole class. They cover loading the timetable and keeping it as JSON under DATA in the personal
 * preferences, and the week grid and day pager. They also cover lookups by number and by class,
 * the course list and per-week counts, adding and deleting a course, the week-picker dialog, the
 * weekly reminder alarm and the second timetable screen. Helpers open CourseTableMainActivity and
 * wait until its title shows a week before reading anything. Cells are then read straight from
 * adapters: the week grid is seven columns wide with one row per section, and the day view is a
 * ViewPager whose pages are ListViews.
 */
package org.elrerix.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import org.elrerix.course.table.CourseAddActivity;
import org.elrerix.course.table.CourseDetailActivity;
import org.elrerix.course.table.CourseListActivity;
import org.elrerix.course.table.CourseQueryActivity;
import org.elrerix.course.table.CourseStatisticActivity;
import org.elrerix.course.table.CourseTableActivity;
import org.elrerix.course.table.CourseTableMainActivity;
import org.elrerix.course.table.db.PhoneCourseTable;
import org.elrerix.course.table.service.CTAlarmService;
import org.elrerix.mobilehebut.AppLoginActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.TestSupport;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.auth.LoginConfig;
import org.elrerix.mobilehebut.constants.Constants;
import org.elrerix.mobilehebut.view.SelectWeekDialog;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CourseTableTest {

	private static StubServer server;
	/**
	 * The stored timetable JSON lives under this key, and the tests read it and rewrite it
	 * directly.
	 */
	private static final String DATA = Constants.SHARED_PREFERENCES_COURSE_DATA;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.startDefault();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Before
	public void signIn() {
		// Every test starts signed in; tests that need the login screen overwrite the config
		// themselves.
		TestSupport.signInAs("2011001");
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences personal() {
		return AccountManager.getInstance().getPersonalSharedPref();
	}

	/** The main screen once the timetable is shown. */
	static CourseTableMainActivity openMain() throws Exception {
		final CourseTableMainActivity a = Robolectric.setupActivity(CourseTableMainActivity.class);
		// The title turns to 第 N周 once the timetable has loaded, so waiting for the prefix means
		// the data is in place.
		TestSupport.waitFor(() -> a.getTitleTextView().getText().toString().startsWith("第 "));
		return a;
	}

	static GridView weekView(CourseTableMainActivity a) {
		// Clicking the week tab each time moves a caller back to the grid from the day tab.
		a.findViewById(R.id.rb_tab_week).performClick();
		return (GridView) a.findViewById(R.id.gridview_course);
	}

	/** The course name in the week grid at weekday 1-7 and section 1-11. */
	static String cell(GridView grid, int day, int seq) {
		// Items are laid out seven per row, one row per section. Saturday section 3 is (3 - 1) * 7
		// + 6 - 1 = 19.
		return ((PhoneCourseTable.Course) grid.getAdapter().getItem((seq - 1) * 7 + day - 1)).getCourseName();
	}

	/** The course name in the day view's page 0-6 at row 1-11. */
	static String dayPage(CourseTableMainActivity a, int page, int row) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.dayCourseViewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView l = (ListView) pager.getChildAt(i);
			// Page n sits at n times the pager width, so pages are matched by their left edge. A
			// page not attached as a child gives null.
			if (l.getLeft() == page * pager.getWidth()) {
				return ((PhoneCourseTable.Course) l.getAdapter().getItem(row - 1)).getCourseName();
			}
		}
		return null;
	}

	static void clickMenu(CourseTableMainActivity a, int id) {
		a.getTitleTextViewRight().performClick();
		// The menu is a popup window reached through the application's latest popup.
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		// The looper is drained so the click's effects have run before the caller continues.
		idle();
	}

	/** The weekday 1-7 (Monday 1) of that moment. */
	static int weekday(Calendar c) {
		// DAY_OF_WEEK runs Sunday 1 to Saturday 7. Monday gives (2 + 5) % 7 + 1 = 1 and Sunday
		// gives (1 + 5) % 7 + 1 = 7.
		return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
	}

	/** Adds a course through the add screen opened from an empty cell, all weeks. */
	static void addCourse(CourseTableMainActivity main, int day, int seq, int sections, String name) throws Exception {
		// Clicking an empty cell opens the add screen; the position uses the same arithmetic as
		// cell().
		weekView(main).performItemClick(null, (seq - 1) * 7 + day - 1, 0);
		CourseAddActivity add = Robolectric.buildActivity(CourseAddActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) add.findViewById(R.id.editText_course_name)).setText(name);
		((EditText) add.findViewById(R.id.editText_course_address)).setText("艺术楼");
		((EditText) add.findViewById(R.id.editText_teacher_name)).setText("赵老师");
		// The time dialog's spinners are zero-based, hence day - 1, seq - 1 and sections - 1.
		add.findViewById(R.id.textView_course_time).performClick();
		((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_week)).setSelection(day - 1);
		((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_sequence)).setSelection(seq - 1);
		((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_last)).setSelection(sections - 1);
		clickDialog(R.id.button_yes);
		// The week dialog picks all weeks before it is confirmed.
		add.findViewById(R.id.textView_course_week).performClick();
		clickDialog(R.id.radioButton_all);
		clickDialog(R.id.button_yes);
		add.findViewById(R.id.button_add).performClick();
		idle();
		// Success is reported in a toast, and any other outcome fails here.
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
	}

	static void idle() {
		// Runs every task queued on the main looper, so posted UI updates finish before views are
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void myTimetableIsLoadedKeptShownAndReloaded() throws Exception {
		CourseTableMainActivity a = openMain();
		// The first load shows the current week, 6, with the this-week marker.
		assertEquals("第 6周(本周)", a.getTitleTextView().getText().toString());
		// The JSON kept under DATA carries the student role.
		assertTrue(personal().getString(DATA, "").contains("\"role\":\"student\""));
		// Selecting Monday shows day page 0: section 1 holds a course and section 3 is empty.
		a.findViewById(R.id.textView_mon).performClick();
		idle();
		assertEquals("数据结构", dayPage(a, 0, 1));
		assertEquals("", dayPage(a, 0, 3));
		GridView grid = weekView(a);
		assertEquals("数据结构", cell(grid, 1, 1));
		assertEquals("数据结构", cell(grid, 1, 2));
		assertEquals("高等数学", cell(grid, 2, 1));
		assertEquals("", cell(grid, 4, 5)); // odd weeks only
		// the week picker, past the term's 20 weeks too
		a.getTitleTextView().performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.textView_week_7).performClick();
		assertEquals("第 7周", a.getTitleTextView().getText().toString());
		// In week 7 the same Thursday cell is filled.
		assertEquals("数据结构", cell(grid, 4, 5));
		a.findViewById(R.id.rb_tab_day).performClick(); // the chosen week stays
		assertEquals("第 7周", a.getTitleTextView().getText().toString());
		weekView(a);
		a.getTitleTextView().performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.textView_week_21).performClick();
		// In week 21 even the Monday course that was shown above is gone.
		assertEquals("", cell(grid, 1, 1));
		// what the prefs hold is shown without the server; the menu reloads it
		personal().edit().putString(DATA, personal().getString(DATA, "").replace("数据结构", "旧课")).commit();
		a = openMain();
		grid = weekView(a);
		assertEquals("旧课", cell(grid, 1, 1));
		// The ll_qrcode menu item fetches again. The server's name replaces the edited one on
		// screen and in the stored JSON.
		clickMenu(a, R.id.ll_qrcode);
		final GridView g = grid;
		TestSupport.waitFor(() -> "数据结构".equals(cell(g, 1, 1)));
		assertTrue(personal().getString(DATA, "").contains("数据结构"));
	}

	@Test
	public void looksUpByNumberAndByClassAfterSigningIn() throws Exception {
		// An empty login config signs the user out, so the screen first starts AppLoginActivity
		// for a result.
		AccountManager.getInstance().saveLoginConfig(new LoginConfig());
		CourseTableMainActivity a = Robolectric.setupActivity(CourseTableMainActivity.class);
		Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(AppLoginActivity.class.getName(), login.getComponent().getClassName());
		TestSupport.signInAs("2011001");
		// After signInAs, RESULT_OK lets the screen go on to load the timetable.
		shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
		final CourseTableMainActivity main = a;
		TestSupport.waitFor(() -> main.getTitleTextView().getText().toString().startsWith("第 "));
		// The stored timetable is kept here to show later that lookups leave it untouched.
		String mine = personal().getString(DATA, "");
		((EditText) a.findViewById(R.id.editText_search)).setText("T104");
		a.findViewById(R.id.search_submit).performClick();
		final GridView grid = weekView(a);
		// A lookup by number replaces the grid's contents with that timetable, whose course shows
		// at Thursday sections 1 and 4.
		TestSupport.waitFor(() -> "程序设计".equals(cell(grid, 4, 1)));
		assertEquals("程序设计", cell(grid, 4, 4));
		((EditText) a.findViewById(R.id.editText_search)).setText("");
		a.findViewById(R.id.search_submit).performClick();
		// An empty search is refused with a toast and starts no lookup.
		assertEquals("请输入学号或工号", ShadowToast.getTextOfLatestToast());

		clickMenu(a, R.id.ll_search);
		Intent started = shadowOf(a).getNextStartedActivity();
		final CourseQueryActivity q = Robolectric.buildActivity(CourseQueryActivity.class, started).setup().get();
		// Each spinner fills only after the one before is chosen, so pick waits for its entry
		// every time.
		pick(q, R.id.spinner_School, "河北工业大学");
		pick(q, R.id.spinner_College, "计算机科学与软件学院");
		pick(q, R.id.spinner_Specialty, "软件工程");
		pick(q, R.id.spinner_Year, "2014");
		pick(q, R.id.spinner_Class, "软件141");
		q.findViewById(R.id.button_Student_Enter).performClick();
		clickDialog(R.id.button_yes);
		TestSupport.waitFor(() -> "软件工程导论".equals(cell(grid, 1, 5)));
		assertEquals("大学英语", cell(grid, 5, 3));
		assertEquals("", cell(grid, 1, 1));
		// Neither lookup changed what is stored under DATA.
		assertEquals(mine, personal().getString(DATA, ""));
	}

	/** Waits for the spinner to hold the text, then picks it. */
	static void pick(CourseQueryActivity q, int id, final String text) throws Exception {
		final Spinner s = (Spinner) q.findViewById(id);
		// Only positions above 0 count as found, so item 0 is never picked.
		TestSupport.waitFor(() -> position(s, text) > 0);
		s.setSelection(position(s, text));
		idle();
	}

	static int position(Spinner s, String text) {
		for (int i = 0; i < s.getAdapter().getCount(); i++) {
			// Items are compared with text.equals, so only String items equal to the text match.
			if (text.equals(s.getAdapter().getItem(i))) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void listsCoursesAndCountsThemByWeek() throws Exception {
		CourseTableMainActivity a = openMain();
		clickMenu(a, R.id.ll_course_list);
		CourseListActivity list = Robolectric.buildActivity(CourseListActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.listView);
		// There is one entry per course, and the first entry's text carries its weekday and
		// section.
		assertEquals(6, lv.getAdapter().getCount());
		assertTrue(lv.getAdapter().getItem(0).toString().contains("time=周1，第1节"));

		// week 17 without classes: week 18 is still listed
		Constants.COURSE_DATA = Constants.COURSE_DATA.replace("111111111111111111000000", "111111111111111101000000");
		clickMenu(a, R.id.ll_course_statistics);
		CourseStatisticActivity stat = Robolectric.buildActivity(CourseStatisticActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		ListView sv = (ListView) stat.findViewById(R.id.listViewCourseStatistic);
		// Position n is week n + 1. Week 1 counts 6 sections, week 2 counts 5, and week 18, at
		// position 17, counts 1.
		assertEquals(18, sv.getAdapter().getCount());
		assertEquals("共6节", countOf(sv, 0));
		assertEquals("共5节", countOf(sv, 1));
		assertEquals("共1节", countOf(sv, 17));
	}

	static String countOf(ListView lv, int position) {
		// Rows are built through the adapter, so rows off screen can be read too.
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.textViewColumnCTS3)).getText().toString();
	}

	@Test
	public void addsShowsAndDeletesACourseThatSurvivesARestart() throws Exception {
		CourseTableMainActivity a = openMain();
		addCourse(a, 6, 3, 1, "摄影");
		GridView grid = weekView(a);
		assertEquals("摄影", cell(grid, 6, 3));
		// The course takes one section, so section 4 stays empty.
		assertEquals("", cell(grid, 6, 4));
		// a restart reads the same file
		Constants.COURSE_DATA = null;
		a = openMain();
		grid = weekView(a);
		assertEquals("摄影", cell(grid, 6, 3));
		// 2 * 7 + 5 is Saturday section 3.
		grid.performItemClick(null, 2 * 7 + 5, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		// a table without a role closes the detail screen
		assertTrue(Robolectric.buildActivity(CourseDetailActivity.class,
				new Intent(open).putExtra("table", new PhoneCourseTable())).setup().get().isFinishing());
		CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, open).setup().get();
		assertEquals("摄影", ((TextView) detail.findViewById(R.id.textViewShowCourseDetail1)).getText().toString());
		// Section 3's label includes its clock range.
		assertEquals("第 三节[10:25-11:10]", ((TextView) detail.findViewById(R.id.textViewShowCourseDetail2)).getText().toString());
		assertEquals("赵老师", ((TextView) detail.findViewById(R.id.textViewShowCourseDetail4)).getText().toString());
		// Deleting is confirmed in a dialog. The cell then empties and the course leaves the
		// stored JSON.
		detail.findViewById(R.id.button_delete).performClick();
		clickDialog(R.id.button_yes);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", cell(grid, 6, 3));
		assertFalse(personal().getString(DATA, "").contains("摄影"));
	}

	@Test
	public void allWeeksPickedAgainAfterClearingOneSelectsAllWeeks() {
		final String[] weeks = new String[1];
		// The listener keeps the week string the dialog returns and ignores the type.
		new SelectWeekDialog(Robolectric.setupActivity(Activity.class), R.style.MyDialog, (type, w) -> weeks[0] = w).show();
		// Choosing all, unchecking week 1 and choosing all again must mark every week again. The
		// result is 20 ones, one per teaching week, followed by four zeros.
		clickDialog(R.id.radioButton_all);
		clickDialog(R.id.checkBox_1);
		clickDialog(R.id.radioButton_all);
		clickDialog(R.id.button_yes);
		assertEquals("111111111111111111110000", weeks[0]);
	}

	@Test
	public void aReminderRingsAtItsTime() throws Exception {
		CourseTableMainActivity a = openMain();
		// Opening the main screen starts CTAlarmService. Robolectric only records that start, so
		// the test builds and starts the service itself.
		Intent serviceIntent = shadowOf(app()).getNextStartedService();
		assertEquals(CTAlarmService.class.getName(), serviceIntent.getComponent().getClassName());
		Robolectric.buildService(CTAlarmService.class, serviceIntent).create().startCommand(0, 1);
		// the course is on the weekday of the reminder, which may be tomorrow just before midnight
		Calendar at = Calendar.getInstance();
		// The target is two minutes ahead, with seconds and milliseconds zeroed so it equals the
		// alarm's trigger time exactly.
		at.add(Calendar.MINUTE, 2);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		// A two-section course is placed at section 7 on the reminder's weekday.
		addCourse(a, weekday(at), 7, 2, "晨读");
		GridView grid = weekView(a);
		// 6 * 7 + weekday - 1 is section 7 in that weekday's column.
		grid.performItemClick(null, 6 * 7 + weekday(at) - 1, 0);
		CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		TimePicker picker = (TimePicker) detail.findViewById(R.id.timePickerClassRemind);
		picker.setCurrentHour(at.get(Calendar.HOUR_OF_DAY));
		picker.setCurrentMinute(at.get(Calendar.MINUTE));
		// Switching the reminder on schedules an alarm at the picked hour and minute.
		detail.findViewById(R.id.toggleButtonClassRemind).performClick();
		idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The alarm fires at the picked minute and repeats every seven days.
		assertEquals(at.getTimeInMillis(), alarm.triggerAtTime);
		assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.interval);
		// Firing it by hand must vibrate and show a dialog that opens with the course name.
		alarms.fireAlarm(alarm);
		idle();
		assertTrue(shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("晨读"));
	}

	@Test
	public void theOlderTimetableScreenLoadsTheSameWeek() throws Exception {
		final CourseTableActivity a = Robolectric.setupActivity(CourseTableActivity.class);
		TestSupport.waitFor(() -> a.getTitleTextView().getText().toString().startsWith("第 "));
		CourseTableMainActivity main = openMain();
		// Both screens show the same week in their titles.
		assertEquals(main.getTitleTextView().getText().toString(), a.getTitleTextView().getText().toString());
		// a one-section course keeps its row in the week column
		addCourse(main, 6, 3, 1, "摄影");
		a.findViewById(R.id.rb_tab_week).performClick();
		// The Saturday column is a ListView of 11 rows, one per section. The course added at
		// section 3 sits at index 2.
		ListView sat = (ListView) ((ViewGroup) a.findViewById(R.id.ll_sat)).getChildAt(0);
		assertEquals("摄影", ((PhoneCourseTable.Course) sat.getAdapter().getItem(2)).getCourseName());
		assertEquals(11, sat.getAdapter().getCount());
	}
}
