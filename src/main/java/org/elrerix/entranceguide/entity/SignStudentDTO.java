/*
 * Read-only row for one student in a class list: name, ID and an int sign-in status code.
 */
package org.elrerix.entranceguide.entity;

/**
 * 班级学生签到状态（1未签到 2已签到 3完成迎新）
 */
public class SignStudentDTO {
	private String studentName;
	private String studentId;
	private int status;

	public String getStudentName() {
		return studentName;
	}

	public String getStudentId() {
		return studentId;
	}

	public int getStatus() {
		return status;
	}
}
