/*
 * Shows a menu of campus-life topics. It sets the bar title and hides the right-hand title view,
 * and onClick maps each tapped item to a page number for EntranceGuideWebviewActivity.
 */
package org.elrerix.entranceguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;

/**
 * 家在河工
 * 
 * @ClassName: HomeInHebutActivity
 */
public class HomeInHebutActivity extends AnalyzeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.tab_student_three);
		initHeadUI();
	}

	private void initHeadUI() {
		hideTitleTextViewRight(true);
		setBarTitleText("家在河工");
	}

	/**
	 * Each view id sends the number that EntranceGuideWebviewActivity.initUrl maps to the matching
	 * page: 6 housing, 7 food, 10 medical, 8 shopping, 9 travel. Ids not listed do nothing.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_zhusu:
			startActivity(new Intent(HomeInHebutActivity.this, EntranceGuideWebviewActivity.class).putExtra("number",
					6));
			break;
		case R.id.ll_yinshi:
			startActivity(new Intent(HomeInHebutActivity.this, EntranceGuideWebviewActivity.class).putExtra("number",
					7));
			break;
		case R.id.ll_yiliao:
			startActivity(new Intent(HomeInHebutActivity.this, EntranceGuideWebviewActivity.class).putExtra("number",
					10));
			break;
		case R.id.ll_gouwu:
			startActivity(new Intent(HomeInHebutActivity.this, EntranceGuideWebviewActivity.class).putExtra("number",
					8));
			break;
		case R.id.ll_chuxing:
			startActivity(new Intent(HomeInHebutActivity.this, EntranceGuideWebviewActivity.class).putExtra("number",
					9));
			break;
		default:
			break;
		}
	}
}
