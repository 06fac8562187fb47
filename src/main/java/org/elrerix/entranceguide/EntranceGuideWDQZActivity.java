/*
 * Builds a static menu from the wo_de_quan_zi string array and opens one of four screens according
 * to the tapped position. Positions 0 to 3 open the Fdy, Sy, Tx and Lx screens in that order. Any
 * later position does nothing, so a new array entry needs a matching case.
 */
package org.elrerix.entranceguide;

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

/**
 * 我的圈子界面
 */

public class EntranceGuideWDQZActivity extends AnalyzeActivity{
	private ListView listView;
	private void initUIHeader() {
		hideTitleTextViewRight(true);
		setBarTitleText("我的圈子");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_normal_listview);
		initUIHeader();
		listView = (ListView) findViewById(R.id.listview);
		// The array is looked up once for its length and again for each row inside the loop. Each
		// row map has the single key "name", which is bound to the text view.
		int num = getResources().getStringArray(R.array.wo_de_quan_zi).length;
        ArrayList<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < num; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", getResources().getStringArray(R.array.wo_de_quan_zi)[i]);
            lists.add(map);
        }
        SimpleAdapter listAdapter = new SimpleAdapter(this, lists,
                R.layout.item_for_normal_listview, new String[] { "name" },
                new int[] { R.id.textView });
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The case numbers must follow the order of the array entries, because the
				// position, not the label, selects the screen.
				switch (arg2) {
				case 0:
                	startActivity(new Intent(getApplicationContext(),EntranceGuideFdyActivity.class));
					break;
				case 1:
                	startActivity(new Intent(getApplicationContext(),EntranceGuideSyActivity.class));
					break;
				case 2:
					startActivity(new Intent(getApplicationContext(),EntranceGuideTxActivity.class));
					break;
				case 3:
					startActivity(new Intent(getApplicationContext(),EntranceGuideLxActivity.class));
					break;
				default:
					break;
				}
			}
		});
	}
}
