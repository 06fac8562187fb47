/*
 * Read-only record of a fellow student from the same hometown: ID, name, major and previous
 * school.
 */
package org.elrerix.entranceguide.entity;

/**
 * 老乡
 */
public class Folks {
	private String studentId;
	private String name;
	private String major;
	private String graduateFrom;

	public String getStudentId() {
		return studentId;
	}

	public String getName() {
		return name;
	}

	public String getMajor() {
		return major;
	}

	public String getGraduateFrom() {
		return graduateFrom;
	}
}
