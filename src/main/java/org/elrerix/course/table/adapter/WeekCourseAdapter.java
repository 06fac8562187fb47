/*
 * Fills one weekday column of the week view with one cell per lesson slot, showing only the course
 * name.
 */
package org.elrerix.course.table.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.elrerix.course.table.db.PhoneCourseTable.Course;
import org.elrerix.mobilehebut.R;

/**
 * 周视图一天的一列课程，每格一节
 */
public class WeekCourseAdapter extends ArrayAdapter<Course> {

	public WeekCourseAdapter(Context context) {
		super(context, R.layout.item_course_table_week_a_day);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is and only its name text is overwritten; a new cell is
		// inflated only when there is nothing to recycle.
		View view = convertView != null ? convertView : LayoutInflater.from(getContext())
				.inflate(R.layout.item_course_table_week_a_day, parent, false);
		((TextView) view.findViewById(R.id.textView_course_name)).setText(getItem(position)
				.getCourseName());
		return view;
	}
}
