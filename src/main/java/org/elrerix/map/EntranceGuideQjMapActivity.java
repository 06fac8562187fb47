/*
 * Shows the campus panorama screen. The layout goes through initSetContentView first, so the title
 * bar views exist when setBarTitleText looks them up.
 */
package org.elrerix.map;

import android.os.Bundle;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;

/**
 * 校园全景：一张可左右滑动查看的校园全景图
 */
public class EntranceGuideQjMapActivity extends AnalyzeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_entrance_guide_qj_map);
		setBarTitleText("校园全景");
	}
}
