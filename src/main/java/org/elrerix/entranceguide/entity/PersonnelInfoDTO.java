/*
 * Read-only profile of a new student with twelve string fields, from identity data and birthday
 * through college, grade, major and class. Every value, birthday included, stays as text, so no
 * date or number parsing happens here.
 */
package org.elrerix.entranceguide.entity;

/**
 * 新生个人信息
 */
public class PersonnelInfoDTO {
	private String studentId;
	private String name;
	private String gender;
	private String nation;
	private String birthday;
	private String identity;
	private String province;
	private String graduateFrom;
	private String college;
	private String grade;
	private String major;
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

	public String getNation() {
		return nation;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getIdentity() {
		return identity;
	}

	public String getProvince() {
		return province;
	}

	public String getGraduateFrom() {
		return graduateFrom;
	}

	public String getCollege() {
		return college;
	}

	public String getGrade() {
		return grade;
	}

	public String getMajor() {
		return major;
	}

	public String getClassId() {
		return classId;
	}
}
