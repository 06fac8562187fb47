/*
 * Counselor menu screen: sets its layout and header title, then makes the release and search text
 * views open CounselorReleaseActivity and CounselorSearchActivity.
 */
package org.elrerix.courseattendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;

public class CounselorMainActivity extends AnalyzeActivity {

	private LinearLayout ll_menu;
	private TextView txtRelease;
	private TextView txtSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initLayout, whose findViewById calls would otherwise
		// return null and fail at setOnClickListener.
		initSetContentView(R.layout.activity_course_attendance_counselor);
		initUIHeader();
		initLayout();
	}

	private void initUIHeader() {
		setBarTitleText("\u9470\u51a8\u5adf(\u6748\u546d\ue1f1\u935b\ufffd)");
	}

	private void initLayout() {
		ll_menu = (LinearLayout) findViewById(R.id.layout_menu);
		txtRelease = (TextView) findViewById(R.id.textView_release);
		txtSearch = (TextView) findViewById(R.id.textView_search);

		// Each click starts a new activity on top of this one, which stays on the back stack.
		txtRelease.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(CounselorMainActivity.this,
						CounselorReleaseActivity.class));
			}
		});

		txtSearch.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(CounselorMainActivity.this,
						CounselorSearchActivity.class));

			}
		});

	}

}
