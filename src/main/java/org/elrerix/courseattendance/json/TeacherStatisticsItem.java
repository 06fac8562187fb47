package org.elrerix.courseattendance.json;

/**
 * TeacherStatisticsItem 教师签到统计-单次
 */

public class TeacherStatisticsItem {
	/**
	 * The counts are int, so any count never set reads as 0. signInId is a Long and stays null
	 * until it is set.
	 */
	private Long signInId;
	private String className;
	private int studentCount;
	/**
	 * These fields start with an upper-case letter, while their accessors use ycOne, ycTwo and so
	 * on. A mapper that reads fields sees different names from one that reads getters and setters,
	 * so rename both together.
	 */
	private int YcOne;
	private int YcTwo;
	private int WqOne;
	private int WqTwo;
	private int ZcOne;
	private int ZcTwo;
	private int QjOne;
	private int QjTwo;

	/**
	 * @return the signInId
	 */
	public Long getSignInId() {
		return signInId;
	}

	/**
	 * @param signInId
	 *            the signInId to set
	 */
	public void setSignInId(Long signInId) {
		this.signInId = signInId;
	}

	/**
	 * @return the className
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * @param className
	 *            the className to set
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * @return the studentCount
	 */
	public int getStudentCount() {
		return studentCount;
	}

	/**
	 * @param studentCount
	 *            the studentCount to set
	 */
	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}


	/**
	 * @return the ycOne
	 */
	public int getYcOne() {
		return YcOne;
	}

	/**
	 * @param ycOne
	 *            the ycOne to set
	 */
	public void setYcOne(int ycOne) {
		YcOne = ycOne;
	}

	/**
	 * @return the ycTwo
	 */
	public int getYcTwo() {
		return YcTwo;
	}

	/**
	 * @param ycTwo
	 *            the ycTwo to set
	 */
	public void setYcTwo(int ycTwo) {
		YcTwo = ycTwo;
	}

	/**
	 * @return the wqOne
	 */
	public int getWqOne() {
		return WqOne;
	}

	/**
	 * @param wqOne
	 *            the wqOne to set
	 */
	public void setWqOne(int wqOne) {
		WqOne = wqOne;
	}

	/**
	 * @return the wqTwo
	 */
	public int getWqTwo() {
		return WqTwo;
	}

	/**
	 * @param wqTwo
	 *            the wqTwo to set
	 */
	public void setWqTwo(int wqTwo) {
		WqTwo = wqTwo;
	}

	/**
	 * @return the zcOne
	 */
	public int getZcOne() {
		return ZcOne;
	}

	/**
	 * @param zcOne
	 *            the zcOne to set
	 */
	public void setZcOne(int zcOne) {
		ZcOne = zcOne;
	}

	/**
	 * @return the zcTwo
	 */
	public int getZcTwo() {
		return ZcTwo;
	}

	/**
	 * @param zcTwo
	 *            the zcTwo to set
	 */
	public void setZcTwo(int zcTwo) {
		ZcTwo = zcTwo;
	}

	/**
	 * @return the qjOne
	 */
	public int getQjOne() {
		return QjOne;
	}

	/**
	 * @param qjOne
	 *            the qjOne to set
	 */
	public void setQjOne(int qjOne) {
		QjOne = qjOne;
	}

	/**
	 * @return the qjTwo
	 */
	public int getQjTwo() {
		return QjTwo;
	}

	/**
	 * @param qjTwo
	 *            the qjTwo to set
	 */
	public void setQjTwo(int qjTwo) {
		QjTwo = qjTwo;
	}

	
}
