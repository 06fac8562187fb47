/*
 * Read-only roommate record: student ID, name, hometown and the domitory field, all strings.
 */
package org.elrerix.entranceguide.entity;

/**
 * 舍友
 */
public class Roommate {
	private String studentId;
	private String name;
	private String hometown;
	private String domitory;

	public String getStudentId() {
		return studentId;
	}

	public String getName() {
		return name;
	}

	public String getHometown() {
		return hometown;
	}

	public String getDomitory() {
		return domitory;
	}
}
