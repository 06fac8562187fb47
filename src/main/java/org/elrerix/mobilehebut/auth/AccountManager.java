/*
 * A lazily created singleton that stores the user's LoginConfig as JSON in a private
 * SharedPreferences file. Nothing is kept in memory: each query, such as isLogin or
 * getUserRealName, reads the stored JSON and decodes it again.
 */
package org.elrerix.mobilehebut.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import org.elrerix.mobilehebut.BaseApp;
import org.elrerix.mobilehebut.constants.Constants;
import org.elrerix.mobilehebut.utils.JsonUtil;

/**
 * 账户管理：登录信息以JSON保存在SharedPreferences中
 */
public class AccountManager {

	private static AccountManager accountManager;

	private AccountManager() {
	}

	public static synchronized AccountManager getInstance() {
		if (accountManager == null) {
			accountManager = new AccountManager();
		}
		return accountManager;
	}

	private SharedPreferences getAccountSharedPref() {
		return BaseApp.getInstance().getSharedPreferences(Constants.SHARED_PREFERENCE_ACCOUNT, Context.MODE_PRIVATE);
	}

	public LoginConfig getLoginConfig() {
		String json = getAccountSharedPref().getString(Constants.LOGIN_CONFIG, null);
		if (json == null) {
			// When nothing is stored, a fresh LoginConfig is returned, with login false and an
			// empty role list.
			return new LoginConfig();
		}
		return JsonUtil.toObj(new TypeToken<LoginConfig>(){}, json);
	}

	public void saveLoginConfig(LoginConfig loginConfig) {
		// commit writes synchronously, so the call blocks until the file is saved.
		getAccountSharedPref().edit().putString(Constants.LOGIN_CONFIG, JsonUtil.toJson(loginConfig)).commit();
	}

	public boolean isLogin() {
		return getLoginConfig().isLogin();
	}

	public boolean isContainRole(String role) {
		// The null check covers a config whose role list was set to null.
		return getLoginConfig().getRoleList() != null && getLoginConfig().getRoleList().contains(role);
	}

	/**
	 * 个人数据：以用户名命名的SharedPreferences文件
	 */
	public SharedPreferences getPersonalSharedPref() {
		// The file is named after the current user name, so each account on the device keeps
		// separate personal data.
		return BaseApp.getInstance().getSharedPreferences(getLoginConfig().getUserName(), Context.MODE_PRIVATE);
	}

	public String getUserRealName() {
		return getLoginConfig().getUserRealName();
	}
}
