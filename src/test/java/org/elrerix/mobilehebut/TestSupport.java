package org.elrerix.mobilehebut;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.concurrent.Callable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.auth.LoginConfig;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Store;

/** Waits for the app's background work, running the main looper meanwhile; signs a seeded user in. */
public class TestSupport {

	/** Stores the login of a seeded user as the sign-in screen does. */
	public static LoginConfig signInAs(String userName) {
		JsonObject user = new Store().user(userName);
		LoginConfig config = new LoginConfig();
		config.setUserName(userName);
		config.setUserPwd(user.get("password").getAsString());
		config.setUserId(user.get("id").getAsString());
		config.setUserRealName(user.get("realName").getAsString());
		config.setUserDept(user.get("dept").getAsString());
		config.setDeptId(user.get("deptId").getAsString());
		config.setUserGender(user.get("userGender").getAsInt());
		config.setUserType(user.get("userType").getAsInt());
		List<String> roles = new ArrayList<String>();
		for (JsonElement role : user.getAsJsonArray("roleList")) {
			roles.add(role.getAsString());
		}
		config.setRoleList(roles);
		config.setLogin(true);
		AccountManager.getInstance().saveLoginConfig(config);
		return config;
	}

	public static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
