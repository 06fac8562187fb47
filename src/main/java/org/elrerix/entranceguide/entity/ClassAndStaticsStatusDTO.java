/*
 * Read-only pair of counts for one class: students enrolled and how many have signed in.
 */
package org.elrerix.entranceguide.entity;

/**
 * 辅导员所带班级及签到人数
 */
public class ClassAndStaticsStatusDTO {
	private String className;
	private int countOfStudent;
	private int countOfSignIn;

	public String getClassName() {
		return className;
	}

	public int getCountOfStudent() {
		return countOfStudent;
	}

	public int getCountOfSignIn() {
		return countOfSignIn;
	}
}
