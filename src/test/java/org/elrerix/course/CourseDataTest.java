/*
 * Plain JUnit checks of CourseDataUtil and Course alarms against one fixed term, TERM, parsed
 * through JsonUtil with a 20-week length. The course() helper builds a two-section course whose
 * courseWeek string marks weeks by position. A '1' at index i means week i + 1 has the class, so
 * "0101" is weeks 2 and 4. The tests trace that string through the week map, the week description
 * and the list of reminder times.
 */
package org.elrerix.course;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import org.elrerix.course.table.db.PhoneCalendar;
import org.elrerix.course.table.db.PhoneCourseTable.Course;
import org.elrerix.mobilehebut.utils.CourseDataUtil;
import org.elrerix.mobilehebut.utils.JsonUtil;
import org.junit.Test;

import com.google.gson.reflect.TypeToken;

/** The week arithmetic the timetable views rest on, and the reminder times. */
public class CourseDataTest {

	/**
	 * All four values are JSON strings, including the numbers.
	 */
	static final PhoneCalendar TERM = JsonUtil.toObj(new TypeToken<PhoneCalendar>() {},
			"{\"startTime\":\"2014-09-01 00:00:00.0\",\"weeks\":\"20\",\"year\":\"2014\",\"term\":\"1\"}");

	static Course course(String day, String seq, String weeks, String campus) {
		Course c = new Course();
		c.setCourseName("数据结构");
		c.setWeek(day);
		c.setSequence(seq);
		c.setLastNum("2");
		c.setCourseWeek(weeks);
		c.setCampusCode(campus);
		return c;
	}

	@Test
	public void weeksCountFromTheTermStart() {
		// The arguments are a month and a day with no year. Days before the start give -1. January
		// days fall in the following year and count until week 20 ends; the next day gives -1.
		assertEquals(1, CourseDataUtil.getCurrentWeekCount(TERM, 9, 7));
		assertEquals(2, CourseDataUtil.getCurrentWeekCount(TERM, 9, 8));
		assertEquals(20, CourseDataUtil.getCurrentWeekCount(TERM, 1, 18));
		assertEquals(-1, CourseDataUtil.getCurrentWeekCount(TERM, 1, 19));
		assertEquals(-1, CourseDataUtil.getCurrentWeekCount(TERM, 8, 31));
		// Each result holds two zero-padded months and then two zero-padded days.
		assertArrayEquals(new String[] { "09", "10", "29", "05" }, CourseDataUtil.getWeekPeriod(TERM, 5));
		// the picker offers 22 weeks: those after the term go on with the calendar
		assertArrayEquals(new String[] { "01", "01", "19", "25" }, CourseDataUtil.getWeekPeriod(TERM, 21));
	}

	@Test
	public void coursesLandInTheirWeeksDaysAndSections() {
		Course evening = course("3", "10", "0101", "01");
		// Keys run week, then weekday, then a section-indexed array. Week 1 has no entry at all,
		// and in weeks 2 and 4 section 10 is stored at index 10, so section numbers are used as
		// indices directly.
		Map<Integer, Map<Integer, Course[]>> weeks = CourseDataUtil.mapWeekMap(Arrays.asList(evening));
		assertNull(weeks.get(1));
		assertSame(evening, weeks.get(2).get(3)[10]);
		assertSame(evening, weeks.get(4).get(3)[10]);
		assertNull(weeks.get(4).get(3)[1]);
	}

	@Test
	public void aRunOfWeeksIsDescribedUpToTheLastWeek() {
		// "0111" marks weeks 2 to 4, and the text names that run up to its last week.
		assertEquals("2-4,周上", CourseDataUtil.dealCourseWeek("0111"));
	}

	@Test
	public void remindersFallOnEachTeachingWeekAheadOfClass() {
		Course c = course("3", "3", "0101", "01");
		// Section 3 starts at 10:25, so a ten-minute lead gives 10_15. Alarms are made only for
		// weeks 2 and 4, the '1's in "0101".
		c.setupAlarm(10 * 60 * 1000L, TERM);
		assertEquals("10_15", c.getAlarm().getSetupAlarm());
		assertEquals(Arrays.asList(at(2014, 9, 10, 10, 15), at(2014, 9, 24, 10, 15)), c.getAlarm().getAlarms());
		// A minute after week 4's alarm still needs the alarm. The same clock time in week 3,
		// which is unmarked, does not.
		assertEquals(true, c.getAlarm().isNeedAlarm(at(2014, 9, 24, 10, 16)));
		assertEquals(false, c.getAlarm().isNeedAlarm(at(2014, 9, 17, 10, 15)));
	}

	static long at(int y, int m, int d, int h, int min) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes seconds and milliseconds so results compare exactly with alarm times.
		// Months are zero-based, hence m - 1.
		c.clear();
		c.set(y, m - 1, d, h, min);
		return c.getTimeInMillis();
	}
}
