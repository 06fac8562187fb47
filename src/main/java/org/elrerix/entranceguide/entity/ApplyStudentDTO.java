/*
 * Serializable, read-only record of a new student's request to be met on arrival: who the student
 * is, where, a contact phone, a status code and the request time.
 */
package org.elrerix.entranceguide.entity;

import java.io.Serializable;

/**
 * 申请迎接的新生（状态0申请迎接 1已安排迎接 2已完成迎接，time为申请时间毫秒数）
 */
public class ApplyStudentDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String studentId;
	private String studentName;
	private String place;
	private String telephone;
	/**
	 * status is a plain int, so any code received is kept unchanged.
	 */
	private int status;
	private long time;

	public String getStudentId() {
		return studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getPlace() {
		return place;
	}

	public String getTelephone() {
		return telephone;
	}

	public int getStatus() {
		return status;
	}

	public long getTime() {
		return time;
	}
}
