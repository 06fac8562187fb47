/*
 * Shows, for each teaching week, how many class periods the stored course table contains. The
 * table is parsed from the JSON in Constants.COURSE_DATA, and its courses are grouped by
 * CourseDataUtil.mapWeekMap into week → (inner key → course array). The result is flattened into
 * one list entry per week from 1 to the highest week, filling gaps with empty maps. Each row shows
 * a "第NN周" label, and the count of non-null courses is used both as the progress bar value and in
 * a "共N节" label.
 */
package org.elrerix.course.table;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.elrerix.course.table.db.PhoneCourseTable;
import org.elrerix.course.table.db.PhoneCourseTable.Course;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.adapter.CommonAdapter;
import org.elrerix.mobilehebut.adapter.ViewHolder;
import org.elrerix.mobilehebut.constants.Constants;
import org.elrerix.mobilehebut.utils.CourseDataUtil;
import org.elrerix.mobilehebut.utils.DateTimeUtil;
import org.elrerix.mobilehebut.utils.JsonUtil;

public class CourseStatisticActivity extends AnalyzeActivity {

	private ListView listView = null;
	private PhoneCourseTable table = null;
	private Map<Integer, Map<Integer, Course[]>> weekMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initSetContentView(R.layout.activity_course_table_statistic);
		initUIHeader();

		listView = (ListView) findViewById(R.id.listViewCourseStatistic);
		if (table == null)
			table = JsonUtil.toObj(new TypeToken<PhoneCourseTable>() {
			}, Constants.COURSE_DATA);
		int[] date = DateTimeUtil.getCurrentDate();
		// If the week lookup for today's date returns -1, onCreate stops here and no adapter is
		// set, so the list stays empty.
		if (CourseDataUtil.getCurrentWeekCount(table.getCalendarList().get(0), date[1], date[2]) == -1) {
			return;
		}
		if (weekMap == null)
			weekMap = CourseDataUtil.mapWeekMap(table.getCourseList());
		list = new ArrayList<Map<Integer, Course[]>>();
		// An empty map gives maxWeek 0 and no rows; keys {1, 3} give three rows, with week 2 shown
		// as an empty map and counted as 0.
		int maxWeek = weekMap.isEmpty() ? 0 : Collections.max(weekMap.keySet());
		for (int i = 1; i <= maxWeek; i++) {
			Map<Integer, Course[]> map = weekMap.get(i);
			if (map == null) {
				map = new HashMap<Integer, Course[]>();
			}
			list.add(map);
		}

		listView.setAdapter(new CommonAdapter<Map<Integer, Course[]>>(CourseStatisticActivity.this, list,
				R.layout.item_course_table_statistic) {

			@Override
			public void convert(ViewHolder helper, Map<Integer, Course[]> t) {
				// List position p is week p+1, padded to two digits: position 4 gives "第05周",
				// position 9 gives "第10周"; removing the space keeps the number at characters 1–2,
				// which the spans below enlarge to 20dip and bold.
				String s = ("第 " + (helper.getPosition() + 1 >= 10 ? "" : "0")
						+ (helper.getPosition() + 1) + "周").replace(" ", "");
				SpannableStringBuilder builder = new SpannableStringBuilder(s);
				builder.setSpan(new AbsoluteSizeSpan(20, true), 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(new StyleSpan(Typeface.BOLD), 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				((TextView) helper.getView(R.id.textViewColumnCTS1)).setText(builder);

				ProgressBar progressBar = (ProgressBar) helper.getView(R.id.progressBarColumnCTS2);
				// Counts every non-null slot across all arrays of the week, e.g. arrays [c, null,
				// c] and [c] give 3.
				int count = 0;
				// 求出总课程数
				for (Entry<Integer, Course[]> entry : t.entrySet()) {
					Course[] courses = entry.getValue();
					if (courses != null) {
						for (int j = 0; j < courses.length; j++) {
							if (courses[j] != null)
								count++;
						}
					}
				}
				progressBar.setProgress(count);
				SpannableStringBuilder builder_ = new SpannableStringBuilder("共" + count + "节");
				// The span runs from after "共" to before "节", so it covers the whole number
				// however many digits it has, e.g. "12" in "共12节".
				builder_.setSpan(new AbsoluteSizeSpan(20, true), 1, builder_.length() - 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder_.setSpan(new StyleSpan(Typeface.BOLD), 1, builder_.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				((TextView) helper.getView(R.id.textViewColumnCTS3)).setText(builder_);
			}
		});
	}

	private void initUIHeader() {
		setBarTitleText("课程统计");
	}

	/**
	 * One map per week in week order, shared with the adapter, so row position p shows week p+1.
	 */
	List<Map<Integer, Course[]>> list;
}
