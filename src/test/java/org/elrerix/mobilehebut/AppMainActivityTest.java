package org.elrerix.mobilehebut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import java.util.concurrent.FutureTask;

import org.elrerix.course.table.CourseTableMainActivity;
import org.elrerix.entranceguide.HomeInHebutActivity;
import org.elrerix.hebutcwc.CaiwcMainActivity;
import org.elrerix.map.EntranceGuideMapActivity;
import org.elrerix.note.NoteListActivity;
import org.elrerix.notice.helper.BaseService;
import org.elrerix.pinche.PinCheMainActivity;
import org.elrerix.schoolprofile.SchoolProfileMainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.NoticeService;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppMainActivityTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.startDefault();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The life tab's lists load in the background: they finish before the server stops. */
	@After
	public void tearDown() throws Exception {
		FutureTask<Object> drained = new FutureTask<Object>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(drained);
		TestSupport.waitFor(drained::isDone);
		server.stop();
	}

	private static String next(AppMainActivity main) {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void hubSlidesPlayAndTilesOpenTheirScreens() {
		AppMainActivity main = Robolectric.setupActivity(AppMainActivity.class);
		ImageView slides = main.findViewById(R.id.mySlideShowView_school);
		Object first = slides.getDrawable();
		ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
		assertNotSame(first, slides.getDrawable());

		int[] tiles = {R.id.ll_school, R.id.ll_note, R.id.ll_map, R.id.ll_course, R.id.ll_school_life, R.id.ll_pinche, R.id.ll_caiwu};
		Class<?>[] screens = {SchoolProfileMainActivity.class, NoteListActivity.class, EntranceGuideMapActivity.class,
				CourseTableMainActivity.class, HomeInHebutActivity.class, PinCheMainActivity.class, CaiwcMainActivity.class};
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), next(main));
		}
		main.findViewById(R.id.ll_campus).performClick();
		assertEquals("现在不是迎新时间！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void lifeTabSignsInFromItsPromptThenShowsTheLists() throws Exception {
		BaseService.createNotice("u1", "张三", "周五交报告", "u3", "王老师", "");
		ActivityController<AppMainActivity> controller = Robolectric.buildActivity(AppMainActivity.class).setup();
		AppMainActivity main = controller.get();
		main.findViewById(R.id.rb_tab_life).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_show).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.listView_receive).getVisibility());

		main.findViewById(R.id.txt_login).performClick();
		assertEquals(AppLoginActivity.class.getName(), next(main));
		controller.pause().stop();
		TestSupport.signInAs("t001");
		controller.restart().resume();
		final ListView receive = main.findViewById(R.id.listView_receive);
		assertEquals(View.GONE, main.findViewById(R.id.ll_show).getVisibility());
		assertEquals(View.VISIBLE, receive.getVisibility());
		TextView right = main.findViewById(R.id.textView_right);
		assertEquals(View.VISIBLE, right.getVisibility());
		assertEquals("新建", right.getText().toString());
		TestSupport.waitFor(() -> receive.getAdapter().getCount() == 3);
		main.findViewById(R.id.rb_tab_send).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.listView_send).getVisibility());
		assertEquals(View.GONE, receive.getVisibility());
	}

	@Test
	public void pushMessageFromSignInOpensTheCarPool() throws Exception {
		NoticeService.push(server, "t001", 3, "有人预订了你的拼车");
		AppLoginActivity login = Robolectric.setupActivity(AppLoginActivity.class);
		((EditText) login.findViewById(R.id.ui_username_input)).setText("t001");
		((EditText) login.findViewById(R.id.ui_password_input)).setText("123456");
		login.findViewById(R.id.button_login).performClick();
		TestSupport.waitFor(login::isFinishing);
		TestSupport.waitFor(() -> server.store.pushes.isEmpty());

		AppMainActivity main = Robolectric.setupActivity(AppMainActivity.class);
		main.findViewById(R.id.rb_tab_life).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.rb_tab_notice).performClick();
		final ListView pushes = main.findViewById(R.id.listView_notice);
		TestSupport.waitFor(() -> pushes.getAdapter().getCount() == 3);
		pushes.performItemClick(null, 1, 0);
		assertEquals(PinCheMainActivity.class.getName(), next(main));
		// 删除 enters delete mode, then 全选 ticks every row
		main.findViewById(R.id.textView_right).performClick();
		main.findViewById(R.id.textView_right).performClick();
		main.findViewById(R.id.textView_delete_yes).performClick();
		assertEquals(2, pushes.getAdapter().getCount());
	}

	@Test
	public void backFromSignInReturnsToTheOneMainScreen() throws Exception {
		AppLoginActivity login = Robolectric.setupActivity(AppLoginActivity.class);
		login.onBackPressed();
		assertTrue(login.isFinishing());
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(AppMainActivity.class.getName(), intent.getComponent().getClassName());
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), AppMainActivity.class), 0);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
	}
}
