/*
 * Serializable carpool user profile with code, name, gender, department, identity and phone,
 * exposed through getters only.
 */
package org.elrerix.pinche.entity;

import java.io.Serializable;

/**
 * 拼车用户：由UploadUserInfo上传的个人信息
 */
public class Person implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userCode;
	private String userName;
	/**
	 * The adapters treat 2 as female and every other value as male.
	 */
	private int userGender;// 1男 2女
	private String userDept;
	private String userIdentity;
	/**
	 * The order rows show this number only once an order has status 2.
	 */
	private String telPhone;

	public String getUserCode() {
		return userCode;
	}

	public String getUserName() {
		return userName;
	}

	public int getUserGender() {
		return userGender;
	}

	public String getUserDept() {
		return userDept;
	}

	public String getUserIdentity() {
		return userIdentity;
	}

	public String getTelPhone() {
		return telPhone;
	}
}
