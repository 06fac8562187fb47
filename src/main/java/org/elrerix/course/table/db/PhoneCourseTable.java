/*
 * Models the course table built from the server's data: the role, the calendars and the courses,
 * plus the nested Course and Alarm types. Course parses its string fields into numbers when asked.
 * Its setupAlarm combines them with a PhoneCalendar and CourseDataUtil to fill an Alarm with one
 * reminder time per teaching week. Equality and hashing go through getKey, so sets and maps treat
 * courses with the same weekday, start slot, name and week string as one. Alarm answers whether a
 * reminder is due now or still ahead.
 */
package org.elrerix.course.table.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.elrerix.mobilehebut.constants.Constants;
import org.elrerix.mobilehebut.utils.CourseDataUtil;

/**
 * 课表：角色(student/teacher)、校历和课程，由服务器返回的JSON转换而来
 */
public class PhoneCourseTable implements Serializable {

	private static final long serialVersionUID = 1L;

	private String role;
	private List<PhoneCalendar> calendarList;
	private List<Course> courseList;

	public String getRole() {
		return role;
	}

	public List<PhoneCalendar> getCalendarList() {
		return calendarList;
	}

	public List<Course> getCourseList() {
		return courseList;
	}

	public void setCourseList(List<Course> courseList) {
		this.courseList = courseList;
	}

	/**
	 * 周数 -> 星期几 -> 按节次排列的课程
	 */
	public Map<Integer, Map<Integer, Course[]>> mapWeekMap() {
		return CourseDataUtil.mapWeekMap(courseList);
	}

	/**
	 * 一门课(某天某节开始)
	 */
	public static class Course implements Serializable {

		private static final long serialVersionUID = 1L;

		private String courseName;
		private String classroom;
		// 星期几 1-7
		private String week;
		// 开始节次 1-11
		private String sequence;
		// 持续节数
		private String lastNum;
		// 每位代表一周，'1'表示该周有课
		private String courseWeek;
		// 01 本部，02 北辰
		private String campusCode;
		private String teacherName;
		private String teacherCode;
		private String allClass;
		private String courseCode;
		private Alarm alarm;

		public String getCourseName() {
			return courseName;
		}

		public void setCourseName(String courseName) {
			this.courseName = courseName;
		}

		public String getClassroom() {
			return classroom;
		}

		public void setClassroom(String classroom) {
			this.classroom = classroom;
		}

		public String getWeek() {
			return week;
		}

		public void setWeek(String week) {
			this.week = week;
		}

		public String getSequence() {
			return sequence;
		}

		public void setSequence(String sequence) {
			this.sequence = sequence;
		}

		public String getLastNum() {
			return lastNum;
		}

		public void setLastNum(String lastNum) {
			this.lastNum = lastNum;
		}

		public String getCourseWeek() {
			return courseWeek;
		}

		public void setCourseWeek(String courseWeek) {
			this.courseWeek = courseWeek;
		}

		public String getCampusCode() {
			return campusCode;
		}

		public void setCampusCode(String campusCode) {
			this.campusCode = campusCode;
		}

		public String getTeacherName() {
			return teacherName;
		}

		public void setTeacherName(String teacherName) {
			this.teacherName = teacherName;
		}

		public String getTeacherCode() {
			return teacherCode;
		}

		public void setTeacherCode(String teacherCode) {
			this.teacherCode = teacherCode;
		}

		public String getAllClass() {
			return allClass;
		}

		public void setAllClass(String allClass) {
			this.allClass = allClass;
		}

		public String getCourseCode() {
			return courseCode;
		}

		public Alarm getAlarm() {
			return alarm;
		}

		/**
		 * 一门课在课表中的唯一标识：星期、节次、课程名、上课周
		 */
		public String getKey() {
			// A null field becomes the text "null" in the key. Classroom, teacher and campus take
			// no part, so two entries that differ only there are equal.
			return week + "_" + sequence + "_" + courseName + "_" + courseWeek;
		}

		/**
		 * @return {星期几, 开始节次, 持续节数}
		 */
		public int[] getCourseTime() {
			return new int[] { toInt(week), toInt(sequence), toInt(lastNum) };
		}

		private static int toInt(String s) {
			// Parses through double, so "3" and " 3.0 " both give 3, and a fraction is cut toward
			// zero. A null or non-numeric string throws.
			return (int) Double.parseDouble(s.trim());
		}

		/**
		 * 按上课周生成每次上课前advance毫秒的提醒时间
		 */
		public void setupAlarm(long advance, PhoneCalendar phoneCalendar) {
			// time holds {weekday, start slot, slot count}; only the first two are used below.
			int[] time = getCourseTime();
			// Parsed as a number, so "02" and "2" both select campus 2 and its BC time table.
			int campus = Integer.parseInt(campusCode.trim());
			String[][] calendar = CourseDataUtil.getCalendar(phoneCalendar);
			// Replaces any earlier Alarm, so the effective flag starts again at false.
			alarm = new Alarm();
			// Week w maps to character w - 1 of courseWeek, and the loop stops at the shorter of
			// that string and the calendar. For example, "0110" checks weeks 1-4 and adds
			// reminders for weeks 2 and 3, each being that week's course start minus advance.
			for (int w = 1; w <= courseWeek.length() && w <= calendar.length; w++) {
				if (courseWeek.charAt(w - 1) == '1') {
					alarm.alarms.add(CourseDataUtil.getCourseTime(phoneCalendar, campus, w,
							time[0], time[1], calendar).getTime() - advance);
				}
			}
			// The start is the text before the first '-' in the start slot's time entry.
			String start = (campus == 2 ? Constants.BC_COURSE_TIME : Constants.HQ_COURSE_TIME)[time[1]]
					.split("-")[0];
			// Reads characters 0-1 as hours and everything from index 3 as minutes, then subtracts
			// advance in whole minutes. A start of "08:00" with an advance of 600000 ms gives 480
			// - 10 = 470.
			int minutes = Integer.parseInt(start.substring(0, 2)) * 60
					+ Integer.parseInt(start.substring(3)) - (int) (advance / 60000);
			// 470 minutes is stored as "7_50", with hour and minute not zero-padded.
			alarm.setupAlarm = minutes / 60 + "_" + minutes % 60;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Course && getKey().equals(((Course) o).getKey());
		}

		@Override
		public int hashCode() {
			return getKey().hashCode();
		}
	}

	/**
	 * 上课提醒：是否开启、提醒的时分(H_M)以及每次提醒的时间
	 */
	public static class Alarm implements Serializable {

		private static final long serialVersionUID = 1L;

		// 闹钟到点后允许的误差
		private static final long TOLERANCE = 15 * 60 * 1000L;

		private boolean effective;
		private String setupAlarm;
		/**
		 * Holds one entry per teaching week, each already moved earlier by the advance given to
		 * setupAlarm.
		 */
		private List<Long> alarms = new ArrayList<Long>();

		public boolean isEffective() {
			return effective;
		}

		public void setEffective(boolean effective) {
			this.effective = effective;
		}

		public String getSetupAlarm() {
			return setupAlarm;
		}

		public List<Long> getAlarms() {
			return alarms;
		}

		/**
		 * 现在是否正是某次提醒的时间(本周有课)
		 */
		public boolean isNeedAlarm(long now) {
			// True when now lies within 15 minutes either side of any stored time, so an alarm at
			// T matches from T - 15 min to T + 15 min. An empty list gives false.
			for (long time : alarms) {
				if (Math.abs(now - time) <= TOLERANCE) {
					return true;
				}
			}
			return false;
		}

		/**
		 * 以后是否还有提醒
		 */
		public boolean isNeedAlarm() {
			// Uses the device clock, so a list that holds only past times gives false.
			long now = System.currentTimeMillis();
			for (long time : alarms) {
				if (time > now) {
					return true;
				}
			}
			return false;
		}
	}
}
