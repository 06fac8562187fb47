/*
 * Turns a school calendar and course records into week grids, dates and lookups. getCalendar is
 * the base: it expands the calendar's start date into a weeks-by-7 grid of "MM_DD" strings.
 * getCurrentWeekCount searches that grid, and getWeekPeriod and getTermPeriod read its cells to
 * build year-month-day strings. The getCourseTime methods parse those strings with a start time
 * and add whole days. dealCourseWeek and mapWeekMap read each course's week string, where position
 * i is week i. No state is kept, and all methods except getTermPeriod are static.
 */
package org.elrerix.mobilehebut.utils;

import java.lang.reflect.Array;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elrerix.course.table.db.PhoneCalendar;
import org.elrerix.course.table.db.PhoneCourseTable;
import org.elrerix.mobilehebut.constants.Constants;

public class CourseDataUtil {
	/**
	 * 将上课周字符串(每位代表一周,'1'表示有课)转成周次描述
	 *
	 * @param courseWeek
	 * @return
	 */
	public static String dealCourseWeek(String courseWeek) {
		// A run opens by appending the week number and '-', and closes at the next '0' with the
		// previous week: "1011" gives "1-1,3-4,周上". An empty string gives just "周上".
		String str = "";
		// For example, "0111000" gives "2-4,周上". The loop checks every character, and a run
		// still open at the end is closed with the last week.
		for (int i = 1; i <= courseWeek.length(); i++) {
			if (courseWeek.charAt(i - 1) == '1') {
				if (!str.endsWith("-")) {
					str += i + "-";
				}
			} else {
				if (str.endsWith("-")) {
					str += (i - 1) + ",";
				}
			}
		}
		if (str.endsWith("-")) {
			str += courseWeek.length() + ",";
		}
		str += "周上";
		return str;
	}

	/**
	 * 将一周的课程拆分到每周,每天每节
	 *
	 * @param courseList
	 * @return
	 */
	public static Map<Integer, Map<Integer, PhoneCourseTable.Course[]>> mapWeekMap(
			List<PhoneCourseTable.Course> courseList) {
		// The outer key is the week number, the inner key the value from getCourseTime()[0], and
		// the array index the value from getCourseTime()[1]. A course appears once for each week
		// it runs.
		Map<Integer, Map<Integer, PhoneCourseTable.Course[]>> weekMap = new HashMap<Integer, Map<Integer, PhoneCourseTable.Course[]>>();

		for (PhoneCourseTable.Course course : courseList) {
			String courseWeek = course.getCourseWeek();
			for (Integer j = 1; j <= courseWeek.length(); j++) {
				if (courseWeek.charAt(j - 1) == '1') {
					if (!weekMap.containsKey(j)) {
						Map<Integer, PhoneCourseTable.Course[]> courses = new HashMap<Integer, PhoneCourseTable.Course[]>();
						weekMap.put(j, courses);
					}
					Map<Integer, PhoneCourseTable.Course[]> courses = weekMap
							.get(j);
					int w = 1;
					int seq = 1;
					try {
						// If anything throws, both w and seq end up as 1.
						w = course.getCourseTime()[0];
						seq = course.getCourseTime()[1];
					} catch (Throwable e) {
						w = 1;
					}
					if (courses.get(w) == null) {
						// Twelve slots take seq values 0 to 11. A larger seq throws outside the
						// try, and a later course with the same week, w and seq replaces the
						// earlier one.
						PhoneCourseTable.Course[] coursePerD = new PhoneCourseTable.Course[12];
						courses.put(w, coursePerD);
					}
					PhoneCourseTable.Course[] coursePerD = courses.get(w);
					coursePerD[seq] = course;
					courses.put(w, coursePerD);
					weekMap.put(j, courses);
				}
			}
		}
		return weekMap;
	}

	/**
	 * 将当前日期转成校历中的字符串，返回所在周次(从1开始)，找不到时返回-1
	 *
	 * @return
	 */
	public static int getCurrentWeekCount(PhoneCalendar phoneCalendar,
			int currentM, int currentDay) {
		String[][] calendar = getCalendar(phoneCalendar);
		// Builds the same "MM_DD" form the grid cells use: month 3, day 7 gives "03_07".
		String currentDateString = (currentM < 10 ? "0" : "") + currentM + "_"
				+ (currentDay < 10 ? "0" : "") + currentDay;
		int i = 0;
		search:
		for (String[] cs : calendar) {
			for (String c : cs) {
				if (c != null && c.trim().equals(currentDateString.trim())) {
					break search;
				}
			}
			i++;
		}
		// A match in row index 2 breaks with i at 2 and returns week 3. With no match, i reaches
		// calendar.length and then length+1, so -1 is returned.
		i++;
		if (i > calendar.length) {
			i = -1;
		}
		return i;
	}

	/**
	 * The term runs from the grid's first cell to the last cell of its final row. With year 2015,
	 * start "09_07" and end "01_22", endYear becomes 2016 because month 1 is less than month 9.
	 */
	public String[] getTermPeriod(PhoneCalendar phoneCalendar) {
		String[][] calendar = getCalendar(phoneCalendar);
		String[] start = calendar[0][0].split("_");
		String[] end = calendar[calendar.length - 1][6].split("_");

		int startYear = Integer.valueOf(phoneCalendar.getYear());
		int endYear = startYear;
		if (Integer.parseInt(end[0].trim()) < Integer.parseInt(start[0].trim())) {
			endYear++;
		}

		String startStr = dateTrans(startYear, start);
		String endStr = dateTrans(endYear, end);
		return new String[] { startStr, endStr };
	}

	/**
	 * 根据校区和课程信息得到上课时间
	 *
	 * @param phoneCalendar
	 * @param campusCode
	 * @param week
	 * @param day
	 * @param seq
	 * @return
	 */
	public static Date getCourseTime(PhoneCalendar phoneCalendar,
			int campusCode, int week, int day, int seq, String[][] calendar) {
		// Day 1 to 7 and seq 1 to 11 are checked first, because seq indexes the course time table
		// directly.
		if (day < 1 || day > 7) {
			throw new IllegalArgumentException("Param day must between 1 and 7");
		}
		if (seq < 1 || seq > 11) {
			throw new IllegalArgumentException(
					"Param day must between 1 and 11");
		}
		String[] weekPeriod = getWeekPeriod(phoneCalendar, week, calendar);
		String seqTime = "";
		// Campus code 2 picks the BC table and any other code the HQ table. The part of the entry
		// before '-' becomes the start time, with ":00" appended.
		if (campusCode == 2) {
			seqTime = Constants.BC_COURSE_TIME[seq];
		} else {
			seqTime = Constants.HQ_COURSE_TIME[seq];
		}
		String startSeqTime = seqTime.split("-")[0] + ":00";
		String start = weekPeriod[0] + "_" + startSeqTime;
		Date date;
		long time = 0;
		// If parsing fails, the week or time is invalid and an IllegalArgumentException is thrown.
		try {
			date = DateTimeUtil.format_8.parse(start);
			time = date.getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException("Cannot resolve course time: " + start, e);
		}
		// Adds one 86,400,000 ms day for each day past the first, so day 3 lands two days after
		// the week's first date.
		for (int i = 1; i < day; i++) {
			time = time + 24 * 60 * 60 * 1000;
		}

		date = new Date(time);
		return date;
	}

	/**
	 * 根据周、周几，以及起始时间计算上课时间
	 *
	 * @param phoneCalendar
	 * @param week
	 * @param day
	 * @param startTime
	 * @return
	 */
	public static long getCourseTimeByCampusCodeWeekDayAndTime(
			PhoneCalendar phoneCalendar, int week, int day, String startTime,
			String[][] calendar) {
		String[] weekPeriod = getWeekPeriod(phoneCalendar, week, calendar);
		String start = weekPeriod[0] + "_" + startTime + ":00";
		Date date;
		long time = 0;
		try {
			date = DateTimeUtil.format_8.parse(start);
			time = date.getTime();
		} catch (ParseException e) {
			// Here a parse failure is only printed, and time stays 0, so the result is just the
			// day offset.
			e.printStackTrace();
		}
		// The 24L makes the day offset long arithmetic.
		time = time + (day - 1) * 24L * 60 * 60 * 1000;
		return time;
	}

	/**
	 * 根据校历信息的到某周的通识周
	 *
	 * @param week
	 * @return
	 */
	public static String[] getWeekPeriod(PhoneCalendar phoneCalendar, int week) {
		String[][] calendar = getCalendar(phoneCalendar);

		String[] ss = new String[] { "", "" };
		// 第一周的时候 下标为0；学期之后的周按校历顺延
		if (week > calendar.length) {
			calendar = getCalendar(new PhoneCalendar(phoneCalendar.getStartTime(), String.valueOf(week)));
		}
		// Week must be at least 1. This overload returns raw month and day strings rather than
		// formatted dates.
		String[] start = calendar[week - 1][0].split("_");
		String[] end = calendar[week - 1][6].split("_");

		// Order is start month, end month, start day, end day.
		ss = new String[] { start[0], end[0], start[1], end[1] };

		return ss;
	}

	/**
	 * 根据校历信息的到某周的通识周
	 *
	 * @param week
	 * @return
	 */
	public static String[] getWeekPeriod(PhoneCalendar phoneCalendar,
			int week, String[][] calendar) {
		String[] ss = new String[] { "", "" };
		// 第一周的时候 下标为0
		if (week > calendar.length) {
			return ss;
		}
		String[] start = calendar[week - 1][0].split("_");
		String[] end = calendar[week - 1][6].split("_");

		int startYear = Integer.valueOf(phoneCalendar.getYear());

		// In term 1, a start month below 9 falls in the following year: year 2015, term 1 and
		// start "01_04" give 2016.
		if (Integer.valueOf(phoneCalendar.getTerm()) == 1
				&& Integer.valueOf(start[0].trim()) < 9) {
			startYear = Integer.valueOf(phoneCalendar.getYear()) + 1;
		}

		int endYear = startYear;
		// A week that crosses New Year, such as start "12_28" and end "01_03", moves the end to
		// the next year.
		if (Integer.parseInt(end[0].trim()) < Integer.parseInt(start[0].trim())) {
			endYear++;
		}

		String startStr = dateTrans(startYear, start);
		String endStr = dateTrans(endYear, end);
		ss = new String[] { startStr, endStr };
		return ss;
	}

	private static String dateTrans(int startYear, String[] d) {
		// For example, 2016 with {"01","04"} gives "2016年01月04日".
		return startYear + "年" + d[0] + "月" + d[1] + "日";
	}

	/**
	 * 根据校历起始日期生成每周每天的"月_日"字符串
	 *
	 * @return
	 */
	public static String[][] getCalendar(PhoneCalendar phoneCalendar) {
		// Text after the first '.' is dropped before parsing with format_1.
		String calendarStartTime = phoneCalendar.getStartTime().split("\\.")[0];
		int weeks = 20;
		// Weeks default to 20 when the value is missing or not a number; catching Throwable also
		// covers a null from getWeeks.
		try {
			weeks = Integer.parseInt(phoneCalendar.getWeeks().trim());
		} catch (Throwable e) {
		}
		int daySum = weeks * 7;

		Calendar calendar = Calendar.getInstance();
		try {
			Date startDate = DateTimeUtil.format_1.parse(calendarStartTime);

			calendar.setTime(startDate);

			int[] is = { weeks, 7 };
			String[][] ss = (String[][]) Array.newInstance(String.class, is);
			int weekCount = 0;
			// weekCount always equals i, so the row is i/7 and the column i%7. A start on Aug 31
			// gives ss[0][0]="08_31" and ss[0][1]="09_01", with MONTH shifted by one since
			// Calendar counts months from 0.
			for (int i = 0; i < daySum; i++) {
				calendar.setTime(startDate);
				int startMonth = calendar.get(Calendar.MONTH) + 1;
				int startDay = calendar.get(Calendar.DATE);
				long startMillions = startDate.getTime() + 24 * 60 * 60 * 1000;
				startDate = new Date(startMillions);
				ss[weekCount / 7][i % 7] = (startMonth < 10 ? "0" : "")
						+ startMonth + "_" + (startDay < 10 ? "0" : "")
						+ startDay;
				weekCount++;
			}
			return ss;
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// Reached only when the start time cannot be parsed, in which case no grid is returned.
		return null;
	}
}
