/*
 * Lists every course of a course table as rows showing the course name, its weeks and its day and
 * period. The table is parsed from the JSON in Constants.COURSE_DATA. The list is filled only when
 * the current date falls within the teaching weeks of the table's first calendar entry.
 */
package org.elrerix.course.table;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.elrerix.course.table.db.PhoneCourseTable;
import org.elrerix.course.table.db.PhoneCourseTable.Course;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.constants.Constants;
import org.elrerix.mobilehebut.utils.CourseDataUtil;
import org.elrerix.mobilehebut.utils.DateTimeUtil;
import org.elrerix.mobilehebut.utils.JsonUtil;

public class CourseListActivity extends AnalyzeActivity {

	private ListView listView = null;

	/**
	 * Still null when showCourseList runs from onCreate, so that method always parses it.
	 */
	private PhoneCourseTable table = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_course_table_list);
		initUIHeader();

		listView = (ListView) findViewById(R.id.listView);
		showCourseList();
	}

	/**
	 * 设置UI Header
	 */
	private void initUIHeader() {
		setBarTitleText("课程列表");
	}

	/**
	 * 当前日期在学期内时显示课程列表
	 */
	private void showCourseList() {
		if (table == null) {
			table = JsonUtil.toObj(new TypeToken<PhoneCourseTable>() {
			}, Constants.COURSE_DATA);
		}
		int[] currentDate = DateTimeUtil.getCurrentDate();
		int currentWeekCount = CourseDataUtil.getCurrentWeekCount(table
				.getCalendarList().get(0), currentDate[1], currentDate[2]);
		// -1 marks a date outside the term; the list is then left without an adapter and shows
		// nothing.
		if (currentWeekCount == -1) {
			return;
		}
		List<Course> lists = table.getCourseList();
		// 设置每一行显示的内容
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (Course course : lists) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("courseName", course.getCourseName());
			map.put("week", CourseDataUtil.dealCourseWeek(course
					.getCourseWeek()));
			// Only the first character of each of these strings is shown. For example, week "3"
			// and sequence "5" give "周3，第5节". Both strings must therefore be non-empty.
			String week = course.getWeek();
			String section = course.getSequence();
			map.put("time", "周" + week.charAt(0) + "，第" + section.charAt(0)
					+ "节");
			list.add(map);
		}
		// The keys map position by position to the three text views in each row.
		SimpleAdapter listAdapter = new SimpleAdapter(this, list,
				R.layout.item_common_for_listview, new String[] { "courseName",
						"week", "time" }, new int[] { R.id.textViewCourselist1,
						R.id.textViewCourselist2, R.id.textViewCourselist3 });
		listView.setAdapter(listAdapter);
	}
}
