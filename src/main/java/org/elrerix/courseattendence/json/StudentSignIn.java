/*
 * Value holder that copies the fields of a SignIn entity and adds a sign count of its own. The
 * constructor reads twelve values from the entity through its getters and stores them through this
 * class's setters. Everything else is plain get/set access with no checks, so null Long and
 * Integer values pass through unchanged.
 */
package org.elrerix.courseattendence.json;

import org.elrerix.courseattendance.entity.SignIn;

public class StudentSignIn {

	private Long id;
    /**
     * 校区代码
     */
    private String campusCode;
    /**
     * 创建人id
     */
    private Long signInMemberId;
    /**
     * 教室名称
     */
    private String classrooms;
    /**
     * 签到名称
     */
    private String signInName;
    /**
     * 开始时间
     */
    private Long startTime;
    /**
     * time1 and time2 are copied from the entity fields of the same names, and nothing in this
     * class interprets them.
     */
    private Long time1;
    private Long time2;
    /**
     * 节次
     */
    private Integer period;
    /**
     * 签到类型
     */
    private Integer signInType;
    /**
     * 签到时间限制
     */
    private Long deadTime;
    /**
     *提前浮动分钟限制
     */
	private Long floatLimit;
    /**
     * 是否有效
     */
    private Integer valid;
	/**
	 * This is a primitive int, so it reads 0 rather than null when never set, unlike the boxed
	 * fields above.
	 */
	private int signCount;
	
	/**
	 * Copies every field except signInMemberId and signCount. signInMemberId stays null and
	 * signCount stays 0 until their setters are called. A null signIn throws NullPointerException
	 * at the first getter call.
	 */
	public StudentSignIn(SignIn signIn){
		setId(signIn.getId());
		setCampusCode(signIn.getCampusCode());
		setClassrooms(signIn.getClassrooms());
		setSignInName(signIn.getSignInName());
		setSignInType(signIn.getSignInType());
		setPeriod(signIn.getPeriod());
		setFloatLimit(signIn.getFloatLimit());
		setDeadTime(signIn.getDeadTime());
		setStartTime(signIn.getStartTime());
		setTime1(signIn.getTime1());
		setTime2(signIn.getTime2());
		setValid(signIn.getValid());
	}

	public String getCampusCode() {
		return campusCode;
	}
	

	public void setCampusCode(String campusCode) {
		this.campusCode = campusCode;
	}

	public Long getSignInMemberId() {
		return signInMemberId;
	}

	public void setSignInMemberId(Long signInMemberId) {
		this.signInMemberId = signInMemberId;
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

	
	public Integer getPeriod() {
		return period;
	}

	public void setPeriod(Integer period) {
		this.period = period;
	}

	public Integer getSignInType() {
		return signInType;
	}

	public void setSignInType(Integer signInType) {
		this.signInType = signInType;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getTime1() {
		return time1;
	}

	public void setTime1(Long time1) {
		this.time1 = time1;
	}

	public Long getTime2() {
		return time2;
	}

	public void setTime2(Long time2) {
		this.time2 = time2;
	}

	
	public Long getFloatLimit() {
		return floatLimit;
	}

	public void setFloatLimit(Long floatLimit) {
		this.floatLimit = floatLimit;
	}

	public Long getDeadTime() {
		return deadTime;
	}

	public void setDeadTime(Long deadTime) {
		this.deadTime = deadTime;
	}

	public Integer getValid() {
		return valid;
	}

	public void setValid(Integer valid) {
		this.valid = valid;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setSignCount(int signCount) {
		this.signCount = signCount;
	}
	public int getSignCount(){
		return signCount;
	}

}
