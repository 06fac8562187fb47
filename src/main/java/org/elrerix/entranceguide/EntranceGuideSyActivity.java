/*
 * Lists the logged-in user's roommates fetched from the server, shows the dormitory of the first
 * entry and opens a student detail screen for a tapped row. initData checks login first and sends
 * the user to the login screen if needed. Otherwise it starts LoadDataTask when the network is up.
 * It runs on create and on every restart, so coming back from login or from a detail screen
 * reloads the list. roommateList is replaced only by a non-empty result, which keeps it in step
 * with the adapter rows.
 */
package org.elrerix.entranceguide;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.elrerix.entranceguide.entity.Roommate;
import org.elrerix.entranceguide.helper.BaseService;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.AppLoginActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyProgressDialog;

/*
 * 室友的基本信息
 */
public class EntranceGuideSyActivity extends AnalyzeActivity {

	private TextView textViewRoomId;
	private ListView listViewRoommate;
	private List<Roommate> roommateList = new ArrayList<Roommate>();
	/**
	 * Set in initData before the task starts, and read both on the worker thread and when choosing
	 * the failure message.
	 */
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entrance_guide_sy);
		initUIHeader();
		textViewRoomId = (TextView) findViewById(R.id.textView_room);
		listViewRoommate = (ListView) findViewById(R.id.listview_my_sy);
		listViewRoommate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(EntranceGuideSyActivity.this,
						EntranceGuideXSXXActivity.class);
				// The row position indexes roommateList directly; this holds because the adapter
				// rows are built from the same list in the same order.
				intent.putExtra("STUDENT_ID",
						roommateList.get(arg2).getStudentId());
				startActivity(intent);
			}
		});
		initData();
	}

	private void initUIHeader() {
		setTitle("我的舍友");
	}

	private void initData() {
		if (!AccountManager.getInstance().isLogin()) {
			startActivity(new Intent(this, AppLoginActivity.class));
		} else {
			userName = AccountManager.getInstance().getLoginConfig()
					.getUserName();
			if (NetworkUtil.isNetworkAvailable(this)) {
				new LoadDataTask().execute();
			} else {
				ToastUtil.showToast(this, "网络不可用");
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		initData();
	}

	/**
	 * 加载数据
	 * 
	 * @ClassName: LoadDataTask
	 */
	public class LoadDataTask extends AsyncTask<Void, Void, List<Roommate>> {
		@Override
		protected List<Roommate> doInBackground(Void... params) {
			return BaseService.loadRoommateInfor(userName);
		}

		@Override
		protected void onPostExecute(List<Roommate> result) {
			super.onPostExecute(result);
			MyProgressDialog.stopProgressDialog();
			if (result != null && result.size() > 0) {
				roommateList = result;
				// Only the first entry's dormitory is shown as the room heading.
				textViewRoomId.setText(result.get(0).getDomitory());
				ArrayList<HashMap<String, Object>> lists = new ArrayList<HashMap<String, Object>>();
				for (Roommate c : result) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("name", c.getName());
					// Hometown is stored under the "provinceId" key, which the adapter binds to
					// the address view.
					map.put("provinceId", c.getHometown());
					lists.add(map);
				}
				SimpleAdapter adapter = new SimpleAdapter(
						EntranceGuideSyActivity.this,
						lists,
						R.layout.item_for_sheyou_listview,
						new String[] { "name", "provinceId" },
						new int[] { R.id.name, R.id.addres });
				listViewRoommate.setAdapter(adapter);
			} else {
				// For a null or empty result, user names starting with "15" get a generic
				// load-failure toast, and all others get a not-supported toast.
				if (userName.startsWith("15")) {
					ToastUtil.showToast(EntranceGuideSyActivity.this,
							"加载数据失败...");
				} else {
					ToastUtil.showToast(EntranceGuideSyActivity.this, "不好意思，该功能只支持15级新生！");
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			MyProgressDialog.startProgressDialog(EntranceGuideSyActivity.this,
					"正在加载数据...");
		}
	}
}
