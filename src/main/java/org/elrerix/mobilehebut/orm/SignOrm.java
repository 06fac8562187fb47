/*
 * ActiveAndroid model for the SignOrm table, with one public field per column. Most fields share
 * their column's name. Three differ in case: year maps to "Year", week to "Week" and date to
 * "Date". Queries must use the column names. Integer columns can hold null, since the fields are
 * boxed.
 */
package org.elrerix.mobilehebut.orm;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 签到缓存表，ORM
 *
 */
@Table(name = "SignOrm")
public class SignOrm extends Model {

	@Column(name = "UserId")
	public String UserId;
	// 签到类型
	@Column(name = "SigninType")
	public Integer SigninType;
	// 签到id
	@Column(name = "SigninId")
	public Integer SigninId;
	// 签到名称
	@Column(name = "SigninName")
	public String SigninName;
	@Column(name = "CourseCode")
	public String CourseCode;
	@Column(name = "CampusCode")
	public String CampusCode;
	// 教室的位置
	@Column(name = "ClassRooms")
	public String ClassRooms;
	// 所属的课程
	@Column(name = "CourseName")
	public String CourseName;
	// 所在的年份
	@Column(name = "Year")
	public Integer year;
	// 所在的学期
	@Column(name = "Term")
	public Integer Term;
	// 所在的周
	@Column(name = "Week")
	public Integer week;
	// 周几
	@Column(name = "Date")
	public Integer date;
	// 第几节
	@Column(name = "CourseClass")
	public String CourseClass;
	// 节次
	@Column(name = "Period")
	public Integer Period;
	// 截止时间
	@Column(name = "DeadTime")
	public Integer DeadTime;
	// 开始时间
	@Column(name = "StartTime")
	public Integer StartTime;
	@Column(name = "Time1")
	public Integer Time1;
	@Column(name = "Time2")
	public Integer Time2;
	// 浮动范围
	@Column(name = "FloatLimit")
	public Integer FloatLimit;
	// 签到时间
	@Column(name = "TimeStamp")
	public Integer TimeStamp;
	@Column(name = "Valid")
	public Integer Valid;
	@Column(name = "UserCode")
	public String UserCode;

	/**
	 * ActiveAndroid needs this no-argument constructor to create objects when loading rows from
	 * the table.
	 */
	public SignOrm() {
		super();
	}

}
