/*
 * Renders one day of the day view as a list in which each row is one lesson slot, numbered from 1.
 * Rows whose course has an empty name hide the details block and clear the week and time text.
 * Filled rows show the week text built by CourseDataUtil and a time range chosen by campus.
 */
package org.elrerix.course.table.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.elrerix.course.table.db.PhoneCourseTable.Course;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.constants.Constants;
import org.elrerix.mobilehebut.utils.CourseDataUtil;

/**
 * 日视图一天的课程，每行一节
 */
public class DayCourseAdapter extends ArrayAdapter<Course> {

	public DayCourseAdapter(Context context) {
		super(context, R.layout.item_course_table_day_a_day);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every field is rewritten on each call, so a recycled row never keeps text from the
		// course it showed before.
		View view = convertView != null ? convertView : LayoutInflater.from(getContext())
				.inflate(R.layout.item_course_table_day_a_day, parent, false);
		Course course = getItem(position);
		boolean empty = TextUtils.isEmpty(course.getCourseName());
		// Row position p reads time entry p + 1, so row 0 uses element 1. A campus code of exactly
		// "02" picks BC_COURSE_TIME; any other value, null included, picks HQ_COURSE_TIME.
		view.findViewById(R.id.layout_first).setVisibility(empty ? View.GONE : View.VISIBLE);
		((TextView) view.findViewById(R.id.textView_num)).setText(String.valueOf(position + 1));
		((TextView) view.findViewById(R.id.textView_course_name)).setText(course.getCourseName());
		((TextView) view.findViewById(R.id.textView_course_addr)).setText(course.getClassroom());
		((TextView) view.findViewById(R.id.textView_course_week)).setText(empty ? ""
				: CourseDataUtil.dealCourseWeek(course.getCourseWeek()));
		((TextView) view.findViewById(R.id.textView_course_time)).setText(empty ? ""
				: ("02".equals(course.getCampusCode()) ? Constants.BC_COURSE_TIME
						: Constants.HQ_COURSE_TIME)[position + 1]);
		return view;
	}
}
