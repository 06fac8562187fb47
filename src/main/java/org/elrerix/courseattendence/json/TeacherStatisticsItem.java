/*
 * Mutable holder for one sign-in's per-class figures: a student count plus four status tallies,
 * each kept separately for the first and the second sign-in. It has no logic beyond getters and
 * setters, so nothing here checks that the tallies add up to studentCount or that any value is
 * non-negative.
 */
package org.elrerix.courseattendence.json;

/**
 *	老师签到统计的类
 * 
 */
public class TeacherStatisticsItem {
	private  Long signInId;  //签到的id
	private  String className; // 班级名字
	private  int  studentCount; //学生数量
	private  int  YcOne;//一次签到 异常 
	private  int  YcTwo;//二次签到 异常 
	private  int  WqOne;//一次签到  未签
	private  int  WqTwo;//二次签到 未签
	private  int  ZcOne;//一次签到 正常 
	private  int ZcTwo;//二次签到 正常 
	private  int QjOne;//一次签到 请假
	private  int QjTwo;//二次签到 请假
	
	public Long getSignInId() {
		return signInId;
	}
	public void setSignInId(Long signInId) {
		this.signInId = signInId;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public int getStudentCount() {
		return studentCount;
	}
	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}
	public int getYcOne() {
		return YcOne;
	}
	/**
	 * The parameter names differ from the capitalized field names only in case, so the assignments
	 * without this. reach the fields. The same pattern repeats in each setter below.
	 */
	public void setYcOne(int ycOne) {
		YcOne = ycOne;
	}
	public int getYcTwo() {
		return YcTwo;
	}
	public void setYcTwo(int ycTwo) {
		YcTwo = ycTwo;
	}
	public int getWqOne() {
		return WqOne;
	}
	public void setWqOne(int wqOne) {
		WqOne = wqOne;
	}
	public int getWqTwo() {
		return WqTwo;
	}
	public void setWqTwo(int wqTwo) {
		WqTwo = wqTwo;
	}
	public int getZcOne() {
		return ZcOne;
	}
	public void setZcOne(int zcOne) {
		ZcOne = zcOne;
	}
	public int getZcTwo() {
		return ZcTwo;
	}
	public void setZcTwo(int zcTwo) {
		ZcTwo = zcTwo;
	}
	public int getQjOne() {
		return QjOne;
	}
	public void setQjOne(int qjOne) {
		QjOne = qjOne;
	}
	public int getQjTwo() {
		return QjTwo;
	}
	public void setQjTwo(int qjTwo) {
		QjTwo = qjTwo;
	}
	

}
