package org.elrerix.courseattendance.json;

import org.elrerix.courseattendance.entity.SignIn;

/**
 * Holds a subset of a SignIn. Course, user, year, term, week and date fields are not carried over.
 * Boxed types let a value stay null when it was never set.
 */
public class StudentSignIn {
	private String campusCode;
	private String signInName;
	private String classrooms;
	private Integer signInType;
	private Integer period;
	private Long floatLimit;
	private Long deadTime;
	private Integer valid;

	private Long id;
	private Long startTime;
	private Long time1;
	private Long time2;

	private Long signInMemberId;

	private int signCount;

	/**
	 * Copies only the fields listed below. signInMemberId stays null and signCount stays 0 until
	 * their setters are called, so callers that need them must set them after construction.
	 */
	public StudentSignIn(SignIn signIn) {
		this.setId(signIn.getId());
		this.setCampusCode(signIn.getCampusCode());
		this.setClassrooms(signIn.getClassrooms());
		this.setSignInName(signIn.getSignInName());
		this.setSignInType(signIn.getSignInType());
		this.setPeriod(signIn.getPeriod());
		this.setFloatLimit(signIn.getFloatLimit());
		this.setDeadTime(signIn.getDeadTime());
		this.setStartTime(signIn.getStartTime());
		this.setTime1(signIn.getTime1());
		this.setTime2(signIn.getTime2());
		this.setValid(signIn.getValid());
	}

	/**
	 * @return the campusCode
	 */
	public String getCampusCode() {
		return campusCode;
	}

	/**
	 * @param campusCode
	 *            the campusCode to set
	 */
	public void setCampusCode(String campusCode) {
		this.campusCode = campusCode;
	}

	/**
	 * @return the signInMemberId
	 */
	public Long getSignInMemberId() {
		return signInMemberId;
	}

	/**
	 * @param signInMemberId
	 *            the signInMemberId to set
	 */
	public void setSignInMemberId(Long signInMemberId) {
		this.signInMemberId = signInMemberId;
	}

	/**
	 * @return the signInName
	 */
	public String getSignInName() {
		return signInName;
	}

	/**
	 * @param signInName
	 *            the signInName to set
	 */
	public void setSignInName(String signInName) {
		this.signInName = signInName;
	}

	/**
	 * @return the classrooms
	 */
	public String getClassrooms() {
		return classrooms;
	}

	/**
	 * @param classrooms
	 *            the classrooms to set
	 */
	public void setClassrooms(String classrooms) {
		this.classrooms = classrooms;
	}

	/**
	 * @return the period
	 */
	public Integer getPeriod() {
		return period;
	}

	/**
	 * @param period
	 *            the period to set
	 */
	public void setPeriod(Integer period) {
		this.period = period;
	}

	/**
	 * @return the signInType
	 */
	public Integer getSignInType() {
		return signInType;
	}

	/**
	 * @param signInType
	 *            the signInType to set
	 */
	public void setSignInType(Integer signInType) {
		this.signInType = signInType;
	}

	/**
	 * @return the startTime
	 */
	public Long getStartTime() {
		return startTime;
	}

	/**
	 * @param startTime
	 *            the startTime to set
	 */
	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	/**
	 * @return the time1
	 */
	public Long getTime1() {
		return time1;
	}

	/**
	 * @param time1
	 *            the time1 to set
	 */
	public void setTime1(Long time1) {
		this.time1 = time1;
	}

	/**
	 * @return the time2
	 */
	public Long getTime2() {
		return time2;
	}

	/**
	 * @param time2
	 *            the time2 to set
	 */
	public void setTime2(Long time2) {
		this.time2 = time2;
	}

	/**
	 * @return the floatLimit
	 */
	public Long getFloatLimit() {
		return floatLimit;
	}

	/**
	 * @param floatLimit
	 *            the floatLimit to set
	 */
	public void setFloatLimit(Long floatLimit) {
		this.floatLimit = floatLimit;
	}

	/**
	 * @return the deadTime
	 */
	public Long getDeadTime() {
		return deadTime;
	}

	/**
	 * @param deadTime
	 *            the deadTime to set
	 */
	public void setDeadTime(Long deadTime) {
		this.deadTime = deadTime;
	}

	/**
	 * @return the valid
	 */
	public Integer getValid() {
		return valid;
	}

	/**
	 * @param valid
	 *            the valid to set
	 */
	public void setValid(Integer valid) {
		this.valid = valid;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @param signCount
	 *            the signCount to set
	 */
	public void setSignCount(int signCount) {
		this.signCount = signCount;
	}

	/**
	 * @return the signCount
	 */
	public int getSignCount() {
		return signCount;
	}

}
