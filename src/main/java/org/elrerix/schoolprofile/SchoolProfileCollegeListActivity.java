/*
 * Shows the college_introduction string array as a one-line-per-item list. Tapping a row opens
 * SchoolProfileDetailActivity with the row's position as the "number" extra.
 */
package org.elrerix.schoolprofile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;

/**
 * 院系介绍：列出college_introduction中的学院，点击打开详情页（number 0-20）
 */
public class SchoolProfileCollegeListActivity extends AnalyzeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_normal_listview);
		hideTitleTextViewRight(true);
		setBarTitleText(getResources().getString(R.string.title_yuanxijieshao));

		ListView lv_college = (ListView) findViewById(R.id.listview);
		// Rows come straight from the resource array, so list order equals array order.
		lv_college.setAdapter(new ArrayAdapter<String>(this, R.layout.item_for_normal_listview,
				getResources().getStringArray(R.array.college_introduction)));
		// The position is forwarded unchanged. The third row sends number 2, and inserting or
		// reordering array entries shifts the number of every later row.
		lv_college.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 学院页面在SchoolProfileDetailActivity中编号0-20
				startActivity(new Intent(SchoolProfileCollegeListActivity.this,
						SchoolProfileDetailActivity.class).putExtra("number", position));
			}
		});
	}
}
