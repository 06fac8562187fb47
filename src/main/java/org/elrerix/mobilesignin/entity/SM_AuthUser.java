/*
 * A serializable record that links a sign-in user to a device MAC address. It has no setters and
 * only three getters, so its fields are filled by reflection, such as deserialization or JSON
 * mapping.
 */
package org.elrerix.mobilesignin.entity;

import java.io.Serializable;

/**
 * 签到用户验证信息（用户与其移动设备的蓝牙MAC地址）
 */
public class SM_AuthUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;

	/**
	 * String 用户id
	 */
	private String userId;

	/**
	 * String code码（登录名）
	 */
	private String code;

	/**
	 * String 用户名称
	 */
	private String userName;

	/**
	 * String 所属单位
	 */
	private String deptName;

	/**
	 * String 移动设备mac地址
	 */
	private String macAddress;

	public Long getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getMacAddress() {
		return macAddress;
	}

}
