/*
 * Entry screen of the school profile section: it sets the title and hides the right header text,
 * then onClick routes four views by id, either to the detail page with a fixed number or to the
 * college or leader list.
 */
package org.elrerix.schoolprofile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;

public class SchoolProfileMainActivity extends AnalyzeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_school_profile_main);
		initHeadUI();

	}

	/** 标题栏的初始化 */
	private void initHeadUI() {
		hideTitleTextViewRight(true);
		setBarTitleText(getResources().getString(R.string.title_zoujinhegong));
	}

	/** 控件的点击事件 */
	public void onClick(View v) {
		// A view whose id matches no case falls through the switch and opens nothing.
		switch(v.getId())
		{
		case R.id.ll_xxgk:
			// 32 and 33 are the two general pages at the end of the detail activity's number
			// mapping; the list screens choose their own numbers.
			startActivity(new Intent(SchoolProfileMainActivity.this, SchoolProfileDetailActivity.class).putExtra("number",32));
			break;
		case R.id.ll_bngd:
			startActivity(new Intent(SchoolProfileMainActivity.this, SchoolProfileDetailActivity.class).putExtra("number",33));
			break;
		case R.id.ll_yxjs:
			startActivity(new Intent(SchoolProfileMainActivity.this, SchoolProfileCollegeListActivity.class));
			break;
		case R.id.ll_xxld:
			startActivity(new Intent(SchoolProfileMainActivity.this, SchoolProfileLeaderListActivity.class));
			break;
		}
	}//end onClick()

}
