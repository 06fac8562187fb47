/*
 * Serializable term calendar holding start time, week count, school year and term, all as strings.
 * Week lookups are passed to CourseDataUtil together with this object.
 */
package org.elrerix.course.table.db;

import java.io.Serializable;

import org.elrerix.mobilehebut.utils.CourseDataUtil;

/**
 * 校历：学期开始时间、周数、学年、学期(1为秋季学期)
 */
public class PhoneCalendar implements Serializable {

	private static final long serialVersionUID = 1L;

	private String startTime;
	private String weeks;
	private String year;
	private String term;

	public PhoneCalendar() {
	}

	/**
	 * Sets only the start time and week count; year and term stay null.
	 */
	public PhoneCalendar(String startTime, String weeks) {
		this.startTime = startTime;
		this.weeks = weeks;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getWeeks() {
		return weeks;
	}

	public String getYear() {
		return year;
	}

	public String getTerm() {
		return term;
	}

	/**
	 * 当前日期所在周次，不在学期内返回-1
	 */
	public int getCurrentWeekCount(int month, int day) {
		return CourseDataUtil.getCurrentWeekCount(this, month, day);
	}

	public String[] getWeekPeriod(int week) {
		return CourseDataUtil.getWeekPeriod(this, week);
	}
}
