package org.elrerix.mobilehebut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import java.util.Arrays;

import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.auth.LoginConfig;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppLoginActivityTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.startDefault();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	private AppLoginActivity signIn(String name, String pwd) {
		AppLoginActivity activity = Robolectric.setupActivity(AppLoginActivity.class);
		((EditText) activity.findViewById(R.id.ui_username_input)).setText(name);
		((EditText) activity.findViewById(R.id.ui_password_input)).setText(pwd);
		activity.findViewById(R.id.button_login).performClick();
		return activity;
	}

	@Test
	public void signsInAndStoresTheLogin() throws Exception {
		final AppLoginActivity activity = signIn("t001", "123456");
		TestSupport.waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		LoginConfig config = AccountManager.getInstance().getLoginConfig();
		assertTrue(config.isLogin());
		assertEquals("t001", config.getUserName());
		assertEquals("王老师", config.getUserRealName());
		assertEquals(1, config.getUserType());
		assertEquals(Arrays.asList("teacher", "staff"), config.getRoleList());
		assertTrue(AccountManager.getInstance().isContainRole("teacher"));
	}

	@Test
	public void wrongPasswordSaysSoAndStaysSignedOut() throws Exception {
		signIn("t001", "wrong");
		TestSupport.waitFor(() -> ShadowToast.showedToast("登陆失败"));
		assertTrue(ShadowToast.showedToast("密码错误"));
		assertFalse(AccountManager.getInstance().isLogin());
	}

	@Test
	public void emptyUserNameIsAskedFor() {
		signIn("", "123456");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
	}
}
