/*
 * A read-only user record received from the server, with getters only. It carries the same user,
 * department, gender, type and role data as LoginConfig, with the user id named id and the
 * department named dept.
 */
package org.elrerix.mobilehebut.auth;

import java.util.List;

/**
 * 服务器返回的用户信息
 */
public class UserWrapped {
	private String id;
	private String userName;
	private String dept;
	private String deptId;
	private int userGender;
	private int userType;
	private List<String> roleList;

	public String getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getDept() {
		return dept;
	}

	public String getDeptId() {
		return deptId;
	}

	public int getUserGender() {
		return userGender;
	}

	public int getUserType() {
		return userType;
	}

	public List<String> getRoleList() {
		return roleList;
	}
}
