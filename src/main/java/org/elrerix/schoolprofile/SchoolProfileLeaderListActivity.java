/*
 * Lists the entries of the leader_introduction string array and opens the matching detail page
 * when one is tapped. Each entry becomes a one-key map shown in the row's text view, and the
 * tapped position is shifted into the detail activity's leader number range.
 */
package org.elrerix.schoolprofile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;

public class SchoolProfileLeaderListActivity extends AnalyzeActivity {

	private ListView lv_leader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_normal_listview);

		initHeadUI();
		lv_leader=(ListView)findViewById(R.id.listview);
		// The row count comes from the array, so the list and the numbers it sends grow with the
		// array.
		int length= getResources().getStringArray(R.array.leader_introduction).length;
		ArrayList<HashMap<String, String>> lists = new ArrayList<HashMap<String,String>>();
		for(int i=0;i<length;i++){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name",getResources().getStringArray(R.array.leader_introduction)[i]  );
			lists.add(map);
		}
		// Binds the "name" key of each map to R.id.textView in every row.
		SimpleAdapter lisAdapter=new SimpleAdapter(this, lists, R.layout.item_for_normal_listview, 
				new String[]{"name"},new int[]{R.id.textView});
		lv_leader.setAdapter(lisAdapter);
		lv_leader.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 opens page 21 and position 10 opens page 31, so the array's order
				// must match cases 21 to 31 in the detail activity.
				Intent intent =new Intent();
				// leader pages start at number 21 in SchoolProfileDetailActivity
				intent.putExtra("number", position+21);
				intent.setClass(getApplicationContext(), SchoolProfileDetailActivity.class);
				startActivity(intent);

			}
		});
	}


	private void initHeadUI() {
		setBarTitleText(getResources().getString(R.string.title_xuexiaolingdao));
	}
}
