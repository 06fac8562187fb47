/*
 * Read-only counselor contact card holding name, phone, e-mail, group, address and image path, all
 * as strings.
 */
package org.elrerix.entranceguide.entity;

/**
 * 辅导员信息
 */
public class CounselorDTO {
	private String name;
	private String telPhone;
	private String eMail;
	private String qGroup;
	private String address;
	private String imgPath;

	public String getName() {
		return name;
	}

	public String getTelPhone() {
		return telPhone;
	}

	public String geteMail() {
		return eMail;
	}

	public String getqGroup() {
		return qGroup;
	}

	public String getAddress() {
		return address;
	}

	public String getImgPath() {
		return imgPath;
	}
}
