package org.elrerix.mobilehebut;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

/**
 * 主界面：学校、生活两个标签
 */
public class AppMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_main);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_main_tab);
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showTab(checkedId);
			}
		});
		showTab(R.id.rb_tab_school);
	}

	private void showTab(int checkedId) {
	}
}
