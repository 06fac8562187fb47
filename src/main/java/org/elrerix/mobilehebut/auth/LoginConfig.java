/*
 * A plain data holder for the signed-in account, which AccountManager saves as JSON and reads
 * back.
 */
package org.elrerix.mobilehebut.auth;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录信息，由AccountManager保存
 */
public class LoginConfig {
	/**
	 * These four strings start non-empty-checked as non-null, so a fresh config returns no null
	 * for them. userDept and deptId start as null.
	 */
	private String userName = "";
	/**
	 * userPwd has a setter but no getter in this class.
	 */
	private String userPwd = "";
	private String userId = "";
	private String userRealName = "";
	private String userDept;
	private String deptId;
	private int userGender;
	private int userType;
	/**
	 * Starts as an empty list, so role checks on a new config need no null test. setRoleList can
	 * still store null.
	 */
	private List<String> roleList = new ArrayList<String>();
	/**
	 * Stays false until setLogin(true) is called. AccountManager.isLogin reads this flag.
	 */
	private boolean login;
	private boolean uploadUserInfo;
	private boolean uploadBluetoothInfo;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserRealName() {
		return userRealName;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	public String getUserDept() {
		return userDept;
	}

	public void setUserDept(String userDept) {
		this.userDept = userDept;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public int getUserGender() {
		return userGender;
	}

	public void setUserGender(int userGender) {
		this.userGender = userGender;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public List<String> getRoleList() {
		return roleList;
	}

	public void setRoleList(List<String> roleList) {
		this.roleList = roleList;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public boolean isUploadUserInfo() {
		return uploadUserInfo;
	}

	public void setUploadUserInfo(boolean uploadUserInfo) {
		this.uploadUserInfo = uploadUserInfo;
	}

	public boolean isUploadBluetoothInfo() {
		return uploadBluetoothInfo;
	}

	public void setUploadBluetoothInfo(boolean uploadBluetoothInfo) {
		this.uploadBluetoothInfo = uploadBluetoothInfo;
	}
}
