/*
 * Read-only classmate record with student ID, name and gender, and with province, major and class
 * given as ID strings.
 */
package org.elrerix.entranceguide.entity;

/**
 * 同班同学
 */
public class Classmate {
	private String studentId;
	private String name;
	private String gender;
	private String provinceId;
	private String majorId;
	private String classId;

	public String getStudentId() {
		return studentId;
	}

	public String getName() {
		return name;
	}

	public String getGender() {
		return gender;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getMajorId() {
		return majorId;
	}

	public String getClassId() {
		return classId;
	}
}
