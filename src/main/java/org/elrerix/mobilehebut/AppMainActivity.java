/*
 * Hosts two tabs picked by a RadioGroup, each backed by one fragment placed in the same container
 * under the tag "school" or "life". Each change of the checked button calls showTab. On first use,
 * showTab adds that tab's fragment. It then shows that fragment and hides the other one, so a
 * fragment keeps its views and state while the user switches tabs.
 */
package org.elrerix.mobilehebut;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

/**
 * 主界面：学校、生活两个标签，切换时显示或隐藏两个Fragment，不重新创建
 */
public class AppMainActivity extends Activity {

	private Fragment schoolFragment;
	private Fragment lifeFragment;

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
		// 重建时取回恢复的Fragment，不再添加新的
		schoolFragment = getFragmentManager().findFragmentByTag("school");
		lifeFragment = getFragmentManager().findFragmentByTag("life");
		// This sets up whichever button the layout or the restored state has checked. Any id other
		// than the school button falls into the life branch.
		showTab(radioGroup.getCheckedRadioButtonId());
	}

	private void showTab(int checkedId) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if (checkedId == R.id.rb_tab_school) {
			if (schoolFragment == null) {
				schoolFragment = new SchoolMainFragment();
				transaction.add(R.id.layout_main_content, schoolFragment, "school");
			}
			transaction.show(schoolFragment);
			if (lifeFragment != null) {
				transaction.hide(lifeFragment);
			}
		} else {
			if (lifeFragment == null) {
				lifeFragment = new LifeMianFragment();
				transaction.add(R.id.layout_main_content, lifeFragment, "life");
			}
			transaction.show(lifeFragment);
			transaction.hide(schoolFragment);
		}
		transaction.commit();
	}
}
