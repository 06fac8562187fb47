/*
 * Drives the course-attendance screens under Robolectric against one stub server that is started
 * before the first test and stopped after the last. It covers a teacher publishing a sign-in,
 * following its results and changing a student's status, and a student signing in. It also covers
 * the check windows enforced by BaseService, a counselor's class search and tiles, and the
 * login-then-role dispatch of CourseAttendanceMainActivity. published() and memberOf() call
 * BaseService directly to set up data. next() turns the intent a screen started into the next
 * activity, so each test walks the screens in the order the app opens them.
 */
package org.elrerix.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import org.elrerix.courseattendance.CounselorMainActivity;
import org.elrerix.courseattendance.CounselorReleaseActivity;
import org.elrerix.courseattendance.CounselorSearchActivity;
import org.elrerix.courseattendance.CourseAttendanceMainActivity;
import org.elrerix.courseattendance.MemberResultActivity;
import org.elrerix.courseattendance.StatusResultActivity;
import org.elrerix.courseattendance.StudentSignInListActivity;
import org.elrerix.courseattendance.TeacherPublishSignActivity;
import org.elrerix.courseattendance.TeacherSignListActivity;
import org.elrerix.courseattendance.entity.SignIn;
import org.elrerix.courseattendance.helper.BaseService;
import org.elrerix.courseattendance.json.MemberResult;
import org.elrerix.courseattendance.json.StudentSignIn;
import org.elrerix.mobilehebut.AppLoginActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.TestSupport;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.auth.LoginConfig;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CourseAttendanceTest {

	private static StubServer server;
	/**
	 * One minute in milliseconds. The long literal makes products such as 3 * 24 * 60 * MIN
	 * evaluate in long arithmetic.
	 */
	private static final long MIN = 60 * 1000L;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.startDefault();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Before
	public void mountSdCard() {
		// This runs before every test, so each one sees external storage as mounted whatever an
		// earlier test left behind.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A sign-in another teacher has published (as the publish screen sends it). */
	static SignIn published(String classes, int type, long time1, long time2, int week) {
		SignIn s = new SignIn();
		s.setSignInName("高等数学签到");
		s.setUserCode("T100");
		s.setCourseName("高等数学");
		s.setCampusCode("02");
		s.setClassrooms("主楼301");
		s.setCourseClass(classes);
		s.setSignInType(type);
		s.setTime1(time1);
		s.setTime2(time2);
		s.setFloatLimit(5);
		// The window opens five minutes before time1 and closes five minutes after the last check:
		// time1 for type 1, time2 otherwise. For type 1 with time1 = now, it runs from now - 5 min
		// to now + 5 min.
		s.setStartTime(time1 - 5 * MIN);
		s.setDeadTime((type == 1 ? time1 : time2) + 5 * MIN);
		s.setWeek(week);
		s.setDate(2);
		s.setPeriod(1);
		// Callers keep the returned SignIn rather than s, and compare its getId() with list items.
		return BaseService.publishCourseSign(s);
	}

	/** The screen CourseAttendanceMainActivity picks for the signed-in user. */
	static <T extends Activity> T dispatched(Class<T> expected) {
		CourseAttendanceMainActivity main = Robolectric.setupActivity(CourseAttendanceMainActivity.class);
		return next(main, expected);
	}

	static <T extends Activity> T next(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent it returns, so successive next() calls on one
		// activity read successive starts. If nothing was started, intent is null and
		// getComponent() throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// The activity is built with the started intent itself, so its extras reach the new
		// screen.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	static Adapter adapter(ListView list) {
		Adapter a = list.getAdapter();
		// A ListView with header or footer views wraps its adapter in HeaderViewListAdapter, whose
		// positions count the headers. Unwrapping gives positions that count only data items.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static int position(ListView list, SignIn s) {
		// This is a linear scan by id that returns -1 while the sign-in has not loaded. The
		// waitFor calls poll until it becomes non-negative. Items must be StudentSignIn or the
		// cast throws.
		for (int i = 0; i < adapter(list).getCount(); i++) {
			if (((StudentSignIn) adapter(list).getItem(i)).getId().equals(s.getId())) {
				return i;
			}
		}
		return -1;
	}

	static View row(ListView list, int position) {
		// The row view is built fresh with no convertView, so it shows the adapter's current data
		// even if the list has not laid out.
		return adapter(list).getView(position, null, list);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		// The search starts from the decor view, so any view in the window can be found.
		return text(a.getWindow().getDecorView(), id);
	}

	static void select(Activity a, int id, int position) {
		((Spinner) a.findViewById(id)).setSelection(position);
		// Drains the main looper after selecting, so work posted by the selection has run before
		// the next step.
		CourseTableTest.idle();
	}

	@Test
	public void teacherPublishesFollowsTheResultsAndChangesAStatus() throws Exception {
		TestSupport.signInAs("t001");
		final TeacherSignListActivity tasks = dispatched(TeacherSignListActivity.class);
		final ListView taskList = (ListView) tasks.findViewById(R.id.listview_sign_teacher);
		// Loading is done once either the empty tip or the list is visible. Only then is the
		// baseline count taken.
		TestSupport.waitFor(() -> tasks.findViewById(R.id.textView_tip).getVisibility() == View.VISIBLE
				|| taskList.getVisibility() == View.VISIBLE);
		final int before = adapter(taskList).getCount();

		tasks.getTitleTextViewRight().performClick();
		final TeacherPublishSignActivity publish = next(tasks, TeacherPublishSignActivity.class);
		// The week spinner gets its adapter only after the publish screen loads its data, so
		// selecting earlier would fail.
		TestSupport.waitFor(() -> ((Spinner) publish.findViewById(R.id.spinner_week_num)).getAdapter() != null);
		select(publish, R.id.spinner_week_num, 1); // next week: always ahead
		select(publish, R.id.spinner_week, 0);
		select(publish, R.id.spinner_sequence, 0);
		assertEquals("数据结构", text(publish, R.id.textView_course_name));
		assertEquals("计算机111,计算机112", text(publish, R.id.textView_course_class));
		publish.findViewById(R.id.button_publish).performClick();
		// Publishing closes the publish screen. The task list behind it must then grow by exactly
		// one over the baseline.
		TestSupport.waitFor(publish::isFinishing);
		TestSupport.waitFor(() -> adapter(taskList).getCount() == before + 1);

		// The results screen is started from the publish screen, not from the task list.
		final StatusResultActivity results = next(publish, StatusResultActivity.class);
		final ListView classes = (ListView) results.findViewById(R.id.listView_sign_status);
		// There is one row per class in course_class, in the order shown above.
		TestSupport.waitFor(() -> adapter(classes).getCount() == 2);
		assertEquals("计算机111", text(row(classes, 0), R.id.class_name));
		assertEquals("3", text(row(classes, 0), R.id.textview1_wq));
		assertEquals("2", text(row(classes, 1), R.id.textview1_wq));

		// Clicking a class's textview1_wq count opens the member list behind that count; here it
		// has three entries.
		row(classes, 0).findViewById(R.id.textview1_wq).performClick();
		final MemberResultActivity absent = next(results, MemberResultActivity.class);
		final ListView members = (ListView) absent.findViewById(R.id.course_listView);
		TestSupport.waitFor(() -> adapter(members).getCount() == 3);
		assertEquals("张三", ((MemberResult) adapter(members).getItem(0)).getStudentName());
		// Clicking a member opens a dialog of status choices, and choice 0 is applied.
		members.performItemClick(null, 0, 0);
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView_items);
		choices.performItemClick(null, 0, 0); // normal
		// The changed student leaves this list, taking it from 3 to 2. On the results screen one
		// count moves from textview1_wq to textview1_yq, so yq reads 1 and wq reads 2.
		TestSupport.waitFor(() -> adapter(members).getCount() == 2);
		TestSupport.waitFor(() -> "1".equals(text(row(classes, 0), R.id.textview1_yq)));
		assertEquals("2", text(row(classes, 0), R.id.textview1_wq));
	}

	@Test
	public void studentSignsInWithinTheWindowSendingTheBssid() throws Exception {
		// This is a type 1 sign-in timed now for week 6, so its window is open from five minutes
		// ago to five minutes ahead.
		final SignIn now = published("计算机111", 1, System.currentTimeMillis(), 0, 6);
		TestSupport.signInAs("2011001");
		// The connected Wi-Fi is given a fixed BSSID before the student's list screen opens.
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setBSSID("00:11:22:33:44:55");
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		StudentSignInListActivity mine = dispatched(StudentSignInListActivity.class);
		final ListView list = (ListView) mine.findViewById(R.id.course_list);
		// The list loads asynchronously, and the sign-in is found by id because other published
		// sign-ins may share the list.
		TestSupport.waitFor(() -> position(list, now) >= 0);
		assertEquals(0, ((StudentSignIn) adapter(list).getItem(position(list, now))).getSignCount());
		// Tapping the status view signs in; the row's count goes from 0 to 1.
		row(list, position(list, now)).findViewById(R.id.textView_sign_status).performClick();
		TestSupport.waitFor(() -> ((StudentSignIn) adapter(list).getItem(position(list, now))).getSignCount() == 1);
		// The class's results for this sign-in must now hold exactly this student.
		List<MemberResult> signed = BaseService.loadMemberResultBySignInId(now.getId(), 1, 1, "计算机111");
		assertEquals(1, signed.size());
		assertEquals("2011001", signed.get(0).getStudentCode());
	}

	@Test
	public void aSignInCountsOnlyInsideItsWindowAndOnce() {
		long t = System.currentTimeMillis();
		// This is a type 2 sign-in with check 1 half an hour ago and check 2 an hour ahead. With
		// the five-minute float, check 1 has closed and check 2 has not opened, as the two false
		// results assert.
		SignIn s = published("计算机112", 2, t - 30 * MIN, t + 60 * MIN, 6);
		long member = memberOf("2011004", s);
		assertFalse(BaseService.studentSignIn(member, s.getId(), "", 1)); // closed
		assertFalse(BaseService.studentSignIn(member, s.getId(), "", 2)); // not open yet
		// time1 four minutes ahead is inside the five-minute float, so check 1 is open now. The
		// repeat fails because the first attempt already counted.
		SignIn open = published("计算机112", 1, t + 4 * MIN, 0, 6);
		member = memberOf("2011004", open);
		assertTrue(BaseService.studentSignIn(member, open.getId(), "", 1));
		assertFalse(BaseService.studentSignIn(member, open.getId(), "", 1)); // already
	}

	static long memberOf(String student, SignIn s) {
		// studentSignIn takes the membership id, not the sign-in id, so the student's own list is
		// searched for the sign-in. A missing entry fails the test.
		for (StudentSignIn mine : BaseService.loadSignInListForStudent(student, 0)) {
			if (mine.getId().equals(s.getId())) {
				return mine.getSignInMemberId();
			}
		}
		throw new AssertionError("not in the list of " + student);
	}

	@Test
	public void counselorSearchesAClassAndSeesTheTiles() throws Exception {
		// This sign-in lies three days in the past, in week 5, for both classes the counselor's
		// search can pick from.
		SignIn past = published("计算机111,计算机112", 1, System.currentTimeMillis() - 3 * 24 * 60 * MIN, 0, 5);
		List<MemberResult> absent = BaseService.loadMemberResultBySignInId(past.getId(), 1, 0, "计算机111");
		// The first entry for 计算机111 gets its status changed before the counselor looks, so the
		// tiles reflect a teacher's change.
		assertTrue(BaseService.teacherModifySignId(absent.get(0).getFinalDataId(), 3, 1));
		TestSupport.signInAs("c001");
		CounselorMainActivity menu = dispatched(CounselorMainActivity.class);

		menu.findViewById(R.id.textView_release).performClick();
		CounselorReleaseActivity release = next(menu, CounselorReleaseActivity.class);
		// The release screen shows a date of four, two and two digits joined by hyphens.
		assertTrue(text(release, R.id.textView_date).matches("\\d{4}-\\d\\d-\\d\\d"));

		menu.findViewById(R.id.textView_search).performClick();
		final CounselorSearchActivity search = next(menu, CounselorSearchActivity.class);
		// The class spinner is filled asynchronously, so the test waits for its adapter before
		// counting entries.
		TestSupport.waitFor(() -> ((Spinner) search.findViewById(R.id.spinner_class_name)).getAdapter() != null);
		Spinner classSpinner = (Spinner) search.findViewById(R.id.spinner_class_name);
		assertEquals(4, classSpinner.getAdapter().getCount()); // "" and the three classes of c001
		select(search, R.id.spinner_class_name, 1); // 计算机111
		select(search, R.id.spinner_week_num, 5);
		select(search, R.id.spinner_week, 2);
		select(search, R.id.spinner_period, 1);
		search.getTitleTextViewRight().performClick();
		final ListView list = (ListView) search.findViewById(R.id.listview_sign);
		TestSupport.waitFor(() -> adapter(list).getCount() == 1);
		list.performItemClick(null, 0, 0);

		final StatusResultActivity tiles = next(search, StatusResultActivity.class);
		// The first tile is waited on because all tiles fill after an asynchronous load.
		TestSupport.waitFor(() -> text(tiles, R.id.textView_qq).startsWith("2"));
		assertTrue(text(tiles, R.id.textView_qj).startsWith("1"));
		assertTrue(text(tiles, R.id.textView_zc).startsWith("0"));
		assertEquals("--", text(tiles, R.id.textView_cd));
		tiles.sendBroadcast(new Intent("REFRESH_SIGNIN")); // a teacher's change: no teacher reload here
		tiles.findViewById(R.id.textView_qq).performClick();
		MemberResultActivity members = next(tiles, MemberResultActivity.class);
		final ListView lv = (ListView) members.findViewById(R.id.course_listView);
		TestSupport.waitFor(() -> adapter(lv).getCount() == 2);
		// The broadcast and the drill-down into members must leave the tiles screen open.
		assertFalse(tiles.isFinishing());
	}

	@Test
	public void signingInComesFirstThenTheRolePicksTheScreen() throws Exception {
		// Saving an empty LoginConfig leaves no signed-in user. The main screen therefore starts
		// AppLoginActivity for a result instead of dispatching by role.
		AccountManager.getInstance().saveLoginConfig(new LoginConfig());
		CourseAttendanceMainActivity main = Robolectric.setupActivity(CourseAttendanceMainActivity.class);
		Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(AppLoginActivity.class.getName(), login.getComponent().getClassName());
		TestSupport.signInAs("s001"); // staff: neither counselor nor teacher
		// Delivering RESULT_OK for the login intent resumes dispatch. The s001 account is sent to
		// the student list and the dispatcher finishes itself.
		shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals(StudentSignInListActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
