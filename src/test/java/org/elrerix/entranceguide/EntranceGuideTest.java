/*
 * Robolectric tests that walk the entrance-guide screens against a local StubServer, which is
 * started before and stopped after each test. Each test signs a user in through TestSupport, opens
 * a screen, and follows the app forward by taking the next started Intent and building its
 * activity with next or tap. The tests then read list rows and text views until the server's
 * answers show up. The location test feeds fixes through two system properties, which the teardown
 * clears.
 */
package org.elrerix.entranceguide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.baidu.mapapi.map.MapView;

import java.time.Duration;

import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.TestSupport;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EntranceGuideTest {

	/**
	 * Replaced for every test by startServer, so each test talks to a server built by
	 * StubServer.startDefault.
	 */
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.startDefault();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		// locationSignInWithinTheDistanceOnly sets these properties, and clearing them here keeps
		// its position out of the tests that run after it.
		System.clearProperty("baidu.location.latitude");
		System.clearProperty("baidu.location.longitude");
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		// Looks up from the window's decor view, so the id can be anywhere in the activity's
		// layout.
		return text(activity.getWindow().getDecorView(), id);
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the next Intent the source activity started and fails if it targets another class.
		// The returned activity is built from that Intent and run through setup, so it sees the
		// same extras the app sent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for n rows, taps one and opens the screen it starts. */
	private static <T extends Activity> T tap(Activity from, int listId, int n, int row, Class<T> type) throws Exception {
		ListView list = (ListView) from.findViewById(listId);
		// Polls until the adapter exists and holds exactly n rows, because the rows come from the
		// server after the screen opens.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
		// A fresh row view stands in for the clicked child, and the row index is passed as both
		// position and id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// A null type only clicks the row. Callers use it when the row opens a dialog or when they
		// only need to wait for the rows, and no started Intent is taken then.
		return type == null ? null : next(from, type);
	}

	/** The texts of a row, "" while the list has no such row. */
	private static String row(Activity activity, int listId, int row, int... ids) {
		ListView list = (ListView) activity.findViewById(listId);
		// A row the adapter does not have yet gives "" instead of throwing, so waitFor can poll on
		// a row that is still loading.
		if (list.getAdapter().getCount() <= row) {
			return "";
		}
		View view = list.getAdapter().getView(row, null, list);
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			// Each text is followed by a space and the last space is trimmed, so the names "郑凯"
			// and "河北省" give "郑凯 河北省".
			sb.append(text(view, id)).append(' ');
		}
		return sb.toString().trim();
	}

	private static void page(Activity from, int tile, String title, String file) throws Exception {
		from.findViewById(tile).performClick();
		EntranceGuideWebviewActivity web = next(from, EntranceGuideWebviewActivity.class);
		assertEquals(title, web.getTitleTextView().getText().toString());
		// The page must be loaded from the APK's asset folder under the given file name.
		assertEquals("file:///android_asset/" + file, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		// Opening the asset throws if the file is absent, so this checks that the page really
		// ships with the app.
		web.getAssets().open(file).close();
	}

	@Test
	public void campusLifePages() throws Exception {
		HomeInHebutActivity home = Robolectric.setupActivity(HomeInHebutActivity.class);
		page(home, R.id.ll_zhusu, "住宿", "zhusu.html");
		page(home, R.id.ll_yinshi, "饮食", "yinshi.html");
		page(home, R.id.ll_gouwu, "购物", "shopping.html");
		page(home, R.id.ll_chuxing, "出行", "chuxing.html");
		page(home, R.id.ll_yiliao, "医疗", "yiliao.html");
	}

	@Test
	public void registrationPages() throws Exception {
		EntranceGuideMainActivity main = Robolectric.setupActivity(EntranceGuideMainActivity.class);
		page(main, R.id.ll_bdlc, "报到流程", "baodaoliucheng.html");
		page(main, R.id.ll_jzap, "接站安排", "jiezhananpai.html");
		page(main, R.id.ll_jtlx, "交通路线", "jiaotongluxian.html");
		page(main, R.id.ll_zzgx, "组织关系", "zuzhiguanxi.html");
		page(main, R.id.ll_hkda, "户口档案", "hukoudangan.html");
		page(main, R.id.ll_xljk, "心理健康", "xinlijiankang.html");
	}

	@Test
	public void personalInfoAfterSignIn() throws Exception {
		EntranceGuideMainActivity main = Robolectric.setupActivity(EntranceGuideMainActivity.class);
		main.findViewById(R.id.ll_grxx).performClick();
		// Before anyone is signed in, the personal-info tile leads to the login screen instead.
		assertEquals("org.elrerix.mobilehebut.AppLoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		TestSupport.signInAs("2014001");
		main.findViewById(R.id.ll_grxx).performClick();
		EntranceGuideGRXXActivity info = next(main, EntranceGuideGRXXActivity.class);
		TestSupport.waitFor(() -> text(info, R.id.textView_xm).equals("孙新生"));
		assertEquals("计科151", text(info, R.id.textView_bj));
		assertEquals("河北省", text(info, R.id.textView_syd));
		ImageView photo = (ImageView) info.findViewById(R.id.stu_photo);
		// Passes once the photo from the server, a bitmap 8 pixels wide, has been decoded and set
		// on the view.
		TestSupport.waitFor(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 8);
	}

	@Test
	public void myCircle() throws Exception {
		TestSupport.signInAs("2014001");
		EntranceGuideMainActivity main = Robolectric.setupActivity(EntranceGuideMainActivity.class);
		main.findViewById(R.id.ll_wdqz).performClick();
		EntranceGuideWDQZActivity circle = next(main, EntranceGuideWDQZActivity.class);

		// The circle list holds four rows, and rows 0 to 3 open EntranceGuideFdyActivity,
		// EntranceGuideSyActivity, EntranceGuideTxActivity and EntranceGuideLxActivity in that
		// order.
		EntranceGuideFdyActivity fdy = tap(circle, R.id.listview, 4, 0, EntranceGuideFdyActivity.class);
		TestSupport.waitFor(() -> text(fdy, R.id.textView_name).equals("赵辅导员"));
		ImageView photo = (ImageView) fdy.findViewById(R.id.photo_for_fdy);
		TestSupport.waitFor(() -> photo.getDrawable() != null);
		// The click handlers are called directly with a null view. Both Intents carry the
		// counselor's number from the server, as a tel: and an smsto: URI.
		fdy.dailTel(null);
		assertEquals("tel:13800000004", shadowOf(fdy).getNextStartedActivity().getDataString());
		fdy.sendSms(null);
		assertEquals("smsto:13800000004", shadowOf(fdy).getNextStartedActivity().getDataString());

		EntranceGuideSyActivity sy = tap(circle, R.id.listview, 4, 1, EntranceGuideSyActivity.class);
		EntranceGuideXSXXActivity mate = tap(sy, R.id.listview_my_sy, 2, 1, EntranceGuideXSXXActivity.class);
		assertEquals("东院5号楼312", text(sy, R.id.textView_room));
		assertEquals("郑凯 河北省", row(sy, R.id.listview_my_sy, 1, R.id.name, R.id.addres));
		TestSupport.waitFor(() -> text(mate, R.id.textView_xm).equals("郑凯"));

		EntranceGuideTxActivity tx = tap(circle, R.id.listview, 4, 2, EntranceGuideTxActivity.class);
		// Row 0 is tapped only to wait for the two classmate rows; row 1 is the one read.
		tap(tx, R.id.listview_my_tx, 2, 0, null);
		assertEquals("计科151", text(tx, R.id.textView_class));
		assertEquals("1501003 吴晓 女 天津市", row(tx, R.id.listview_my_tx, 1, R.id.stuid, R.id.name, R.id.sex, R.id.addres));

		EntranceGuideLxActivity lx = tap(circle, R.id.listview, 4, 3, EntranceGuideLxActivity.class);
		tap(lx, R.id.listview_my_lx, 2, 0, null);
		assertEquals("周一鸣 计算机科学与技术 保定第三中学", row(lx, R.id.listview_my_lx, 0, R.id.names, R.id.major, R.id.graduateschool));
	}

	@Test
	public void locationSignInWithinTheDistanceOnly() throws Exception {
		TestSupport.signInAs("2014001");
		EntranceGuideMainActivity main = Robolectric.setupActivity(EntranceGuideMainActivity.class);
		// 1600 m north of the sign-in point: refused, and the fixes go on
		System.setProperty("baidu.location.latitude", String.valueOf(39.240389 + 1600 / 111190.0));
		// 111190 is taken as the metres in one degree of latitude, so 1600 / 111190 adds about
		// 0.01439 degrees to the sign-in point's latitude.
		System.setProperty("baidu.location.longitude", "117.067532");
		main.findViewById(R.id.ll_wzqd).performClick();
		// Runs the queued main-thread work, so the first location fix is handled and its toast is
		// posted before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("当前位置距离学校太远，签到失败", ShadowToast.getTextOfLatestToast());
		// 1400 m: the next fix signs in
		System.setProperty("baidu.location.latitude", String.valueOf(39.240389 + 1400 / 111190.0));
		// Moving the clock one second ahead lets the next periodic fix arrive, and it reads the
		// 1400 m latitude set just above.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestSupport.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
		// A second tap after a successful sign-in is answered with the already-signed-in toast
		// instead.
		main.findViewById(R.id.ll_wzqd).performClick();
		TestSupport.waitFor(() -> "您已经签到了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void counselorSeesClassesStudentsDetailsAndPosition() throws Exception {
		TestSupport.signInAs("c001");
		EntranceGuideMainActivity main = Robolectric.setupActivity(EntranceGuideMainActivity.class);
		EntranceGuideXSQDActivity cls = tap(main, R.id.listview_signed_class, 2, 0, EntranceGuideXSQDActivity.class);
		// Row 0 shows the class with 3 students, of whom 1 has signed in.
		assertEquals("计科151 3 1", row(main, R.id.listview_signed_class, 0, R.id.class_name, R.id.student_count, R.id.signed_count));
		EntranceGuideGRXXActivity info = tap(cls, R.id.listview_signed_student, 3, 1, EntranceGuideGRXXActivity.class);
		assertEquals("周一鸣 1501002 未签到", row(cls, R.id.listview_signed_student, 1, R.id.textView01, R.id.textView02, R.id.textView03));
		TestSupport.waitFor(() -> text(info, R.id.textView_xm).equals("周一鸣"));
		// The title bar's right button opens the student's reported position.
		info.getTitleTextViewRight().performClick();
		EntranceGuideWZActivity where = next(info, EntranceGuideWZActivity.class);
		TestSupport.waitFor(() -> text(where, R.id.textView_address).equals("天津市天津站"));
		MapView map = (MapView) where.findViewById(R.id.mapView_address);
		// The map is centred on the position from the server and carries exactly one overlay for
		// it.
		assertEquals(39.1368, map.getMap().getMapStatus().target.latitude, 1e-9);
		assertEquals(1, map.getMap().getOverlays().size());
	}

	@Test
	public void staffMarksAnAssignedFreshmanDone() throws Exception {
		TestSupport.signInAs("s001");
		EntranceGuideMainActivity main = Robolectric.setupActivity(EntranceGuideMainActivity.class);
		EntranceGuideSQRXXActivity applicant = tap(main, R.id.listview_welcome_student, 1, 0, EntranceGuideSQRXXActivity.class);
		// Staff member s001 sees a single freshman, already assigned to them.
		assertEquals("郑凯 天津西站 已安排迎接", row(main, R.id.listview_welcome_student, 0, R.id.name, R.id.location, R.id.status));
		assertEquals("13900000004", text(applicant, R.id.new_student_phone));
		// Marking the freshman done finishes the applicant screen and shows the completion toast.
		applicant.getTitleTextViewRight().performClick();
		TestSupport.waitFor(applicant::isFinishing);
		assertEquals("迎新完成", ShadowToast.getTextOfLatestToast());
		// The main screen's title-bar button reloads the list, and the status of row 0 changes
		// once the server reports completion.
		main.getTitleTextViewRight().performClick();
		TestSupport.waitFor(() -> row(main, R.id.listview_welcome_student, 0, R.id.status).equals("已完成迎接"));
	}

	@Test
	public void freshmanAppliesAndTheCounselorAssignsAStaffMember() throws Exception {
		TestSupport.signInAs("2014001");
		EntranceGuideSQYXActivity apply = Robolectric.setupActivity(EntranceGuideSQYXActivity.class);
		// The name field is filled in from the signed-in freshman's profile.
		assertEquals("孙新生", text(apply, R.id.editText_name));
		((TextView) apply.findViewById(R.id.editText_tel)).setText("13900000001");
		((TextView) apply.findViewById(R.id.editText_place)).setText("天津南站");
		apply.getTitleTextViewRight().performClick();
		TestSupport.waitFor(() -> "申请成功！".equals(ShadowToast.getTextOfLatestToast()));
		// A second submission from the same freshman is refused.
		apply.getTitleTextViewRight().performClick();
		TestSupport.waitFor(() -> "您已经申请过了".equals(ShadowToast.getTextOfLatestToast()));

		TestSupport.signInAs("c001");
		EntranceGuideMainActivity main = Robolectric.setupActivity(EntranceGuideMainActivity.class);
		// The counselor reloads the list, after which the new applicant appears as the third of
		// three rows.
		main.getTitleTextViewRight().performClick();
		EntranceGuideSQRXXActivity applicant = tap(main, R.id.listview_welcome_student, 3, 2, EntranceGuideSQRXXActivity.class);
		assertEquals("孙新生 天津南站 申请迎接", row(main, R.id.listview_welcome_student, 2, R.id.name, R.id.location, R.id.status));
		applicant.getTitleTextViewRight().performClick();
		EntranceGuideAPYXActivity staff = next(applicant, EntranceGuideAPYXActivity.class);
		// Tapping a staff row opens a confirmation dialog instead of a screen, hence the null
		// type.
		tap(staff, R.id.listview_staff, 2, 1, null);
		assertEquals("钱职员 在天津西站迎新", row(staff, R.id.listview_staff, 0, R.id.textView01, R.id.textView02));
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		TestSupport.waitFor(() -> "安排迎新人员成功".equals(ShadowToast.getTextOfLatestToast()));
		main.getTitleTextViewRight().performClick();
		TestSupport.waitFor(() -> row(main, R.id.listview_welcome_student, 2, R.id.status).equals("已安排迎接"));
		assertEquals("孙新生", row(main, R.id.listview_welcome_student, 2, R.id.name));
	}
}
