/*
 * Read-only entry for one member in a sign-in's results: the record ID plus the student's name,
 * code and class.
 */
package org.elrerix.courseattendance.json;

/**
 * 签到成员：finalDataId 为该学生本次签到记录的ID
 */
public class MemberResult {

	private Long finalDataId;
	private String studentName;
	private String studentCode;
	private String className;

	public Long getFinalDataId() {
		return finalDataId;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getStudentCode() {
		return studentCode;
	}

	public String getClassName() {
		return className;
	}
}
