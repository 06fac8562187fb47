/*
 * Lists the step-by-step instructions of one route as rows in a list view. The integer extra
 * ROUTE_TYPE picks the route. The route is read from the RouteResult singleton, so the matching
 * setter there must have run before this screen opens. Each step of that route becomes one row.
 */
package org.elrerix.map;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine.DrivingStep;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.WalkingRouteLine.WalkingStep;

import java.util.ArrayList;
import java.util.HashMap;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;

/**
 * 乘车路线显示的页面
 *
 */
public class EntranceGuideRouteListActivity extends AnalyzeActivity {
	private ListView listView;
	private ArrayList<HashMap<String, String>> lists;

	private void initUIHeader() {
		setBarTitleText("乘车路线");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_normal_listview);
		initUIHeader();

		listView = (ListView) this.findViewById(R.id.listview);
		lists = new ArrayList<HashMap<String, String>>();
		// 1 selects the transit route, 2 the driving route and 3 the walking route. Any other
		// value leaves the list empty, so no rows are shown. The launching intent must carry
		// extras, since getExtras() is dereferenced directly.
		switch (this.getIntent().getExtras().getInt("ROUTE_TYPE")) {
		case 1:
			RouteLine<TransitStep> transitLine = RouteResult.getInstance()
					.getRouteTransit();
			// Steps are copied in order, each instruction under the key "name", so a route with 4
			// steps gives 4 rows.
			for (int i = 0; i < transitLine.getAllStep().size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", transitLine.getAllStep().get(i)
						.getInstructions());
				lists.add(map);
			}
			break;
		case 2:
			RouteLine<DrivingStep> drivingLine = RouteResult.getInstance()
					.getRouteDrive();
			for (int i = 0; i < drivingLine.getAllStep().size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", drivingLine.getAllStep().get(i)
						.getInstructions());
				lists.add(map);
			}
			break;
		case 3:
			RouteLine<WalkingStep> walkingLine = RouteResult.getInstance()
					.getRouteWalk();
			for (int i = 0; i < walkingLine.getAllStep().size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", walkingLine.getAllStep().get(i)
						.getInstructions());
				lists.add(map);
			}
			break;
		default:
			break;
		}

		// The "name" key is bound to R.id.textView in each item layout, so every row shows exactly
		// one instruction string.
		SimpleAdapter listAdapter = new SimpleAdapter(this,lists,
				R.layout.item_for_normal_listview,
				new String[] { "name"},
				new int[] { R.id.textView});
		listView.setAdapter(listAdapter);
	}

}
