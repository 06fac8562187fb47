/*
 * Serializable record of one sign-in task. It says who published the task and for which course,
 * campus and classes. It places the task in the term by year, term, week, weekday and period. It
 * also holds the sign-in window: start, one or two sign-in times, float minutes, deadline and
 * validity. It has only plain getters and setters, and no method here checks or derives any value.
 */
package org.elrerix.courseattendance.entity;

import java.io.Serializable;

/**
 * 签到任务：教师为某节课发布，学生在签到时间的浮动范围内签到
 */
public class SignIn implements Serializable {

	/**
	 * Kept at 1 so stored or passed instances can be read back as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	// 签到任务ID
	private Long id;
	// 签到名称
	private String signInName;
	// 教室
	private String classrooms;
	// 发布者用户ID
	private String userId;
	// 发布者工号
	private String userCode;
	// 课程编号
	private String courseCode;
	// 课程名称
	private String courseName;
	// 校区：01 本部，02 北辰
	private String campusCode;
	// 上课班级，逗号分隔
	private String courseClass;
	// 学年
	private int year;
	// 学期
	private int term;
	// 周次
	private int week;
	// 星期几 1-7
	private int date;
	// 节次 1,3,5,7,9
	private int period;
	// 签到开始时间
	private long startTime;
	// 签到次数 1 或 2
	private int signInType;
	// 第一次签到时间
	private long time1;
	// 第二次签到时间
	private long time2;
	// 服务器发布时间
	private long timeStamp;
	// 浮动分钟数
	private long floatLimit;
	// 签到截止时间
	private long deadTime;
	// 是否有效
	private int valid;

	/**
	 * id is a boxed Long, so it can be null when none has been set, while the int and long fields
	 * default to 0.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSignInName() {
		return signInName;
	}

	public void setSignInName(String signInName) {
		this.signInName = signInName;
	}

	public String getClassrooms() {
		return classrooms;
	}

	public void setClassrooms(String classrooms) {
		this.classrooms = classrooms;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getCourseCode() {
		return courseCode;
	}

	public void setCourseCode(String courseCode) {
		this.courseCode = courseCode;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCampusCode() {
		return campusCode;
	}

	public void setCampusCode(String campusCode) {
		this.campusCode = campusCode;
	}

	public String getCourseClass() {
		return courseClass;
	}

	/**
	 * courseClass stays a single comma-separated string; splitting it into classes is left to
	 * callers.
	 */
	public void setCourseClass(String courseClass) {
		this.courseClass = courseClass;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getTerm() {
		return term;
	}

	public void setTerm(int term) {
		this.term = term;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public int getSignInType() {
		return signInType;
	}

	public void setSignInType(int signInType) {
		this.signInType = signInType;
	}

	public long getTime1() {
		return time1;
	}

	public void setTime1(long time1) {
		this.time1 = time1;
	}

	public long getTime2() {
		return time2;
	}

	public void setTime2(long time2) {
		this.time2 = time2;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public long getFloatLimit() {
		return floatLimit;
	}

	public void setFloatLimit(long floatLimit) {
		this.floatLimit = floatLimit;
	}

	public long getDeadTime() {
		return deadTime;
	}

	public void setDeadTime(long deadTime) {
		this.deadTime = deadTime;
	}

	public int getValid() {
		return valid;
	}

	/**
	 * valid is an int flag, not a boolean, so any value is accepted here.
	 */
	public void setValid(int valid) {
		this.valid = valid;
	}
}
