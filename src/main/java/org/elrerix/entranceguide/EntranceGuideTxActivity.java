/*
 * Lists the logged-in user's classmates from the server, headed by the major and class of the
 * first entry, and opens a student detail screen for a tapped row. initData checks login and
 * redirects to the login screen if needed. Otherwise it starts LoadDataTask when the network is
 * available. onCreate and onRestart both call initData, so the list refreshes whenever the screen
 * comes back. classmateList is replaced only by a non-empty result, and its order matches the
 * adapter rows.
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

import org.elrerix.entranceguide.entity.Classmate;
import org.elrerix.entranceguide.helper.BaseService;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.AppLoginActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyProgressDialog;

/**
 * 我的同学界面
 * 
 * @ClassName: EntranceGuideTxActivity
 */
public class EntranceGuideTxActivity extends AnalyzeActivity {
	private TextView textViewClass;
	private TextView textViewMajor;
	private ListView listViewClassmate;
	private List<Classmate> classmateList = new ArrayList<Classmate>();
	/**
	 * Set in initData before the task starts; the task reads it on the worker thread and again in
	 * onPostExecute to choose the failure message.
	 */
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entrance_guide_tx);
		initUIHeader();
		textViewClass = (TextView) findViewById(R.id.textView_class);
		textViewMajor = (TextView) findViewById(R.id.textView_major);
		listViewClassmate = (ListView) findViewById(R.id.listview_my_tx);
		listViewClassmate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(EntranceGuideTxActivity.this,
						EntranceGuideXSXXActivity.class);
				// arg2 is the tapped row position, used directly as an index into classmateList
				// because the rows were built from it in order.
				intent.putExtra("STUDENT_ID",
						classmateList.get(arg2).getStudentId());
				startActivity(intent);
			}
		});
		initData();
	}

	private void initUIHeader() {
		setTitle("我的同学");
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
	public class LoadDataTask extends AsyncTask<Void, Void, List<Classmate>> {

		@Override
		protected List<Classmate> doInBackground(Void... params) {
			return BaseService.loadClassmateInfor(userName);
		}

		@Override
		protected void onPostExecute(List<Classmate> result) {
			super.onPostExecute(result);
			MyProgressDialog.stopProgressDialog();
			if (result != null && result.size() > 0) {
				classmateList = result;
				// Major and class are taken from the first classmate only.
				textViewMajor.setText(result.get(0).getMajorId());
				textViewClass.setText(result.get(0).getClassId());
				ArrayList<HashMap<String, Object>> lists = new ArrayList<HashMap<String, Object>>();
				for (Classmate c : result) {
					// Each map carries four keys that the adapter binds, by position, to the
					// student id, name, sex and address views.
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("studentId", c.getStudentId());
					map.put("name", c.getName());
					map.put("gender", c.getGender());
					map.put("provinceId", c.getProvinceId());
					lists.add(map);
				}
				SimpleAdapter adapter = new SimpleAdapter(
						EntranceGuideTxActivity.this, lists,
						R.layout.item_for_tongxue_listview, new String[] {
								"studentId", "name", "gender", "provinceId" },
						new int[] { R.id.stuid, R.id.name, R.id.sex,
								R.id.addres });
				listViewClassmate.setAdapter(adapter);
			} else {
				// For a null or empty result, user names starting with "15" get a load-failure
				// toast, and all others get a message that the feature is not available to them.
				if (userName.startsWith("15")) {
					ToastUtil.showToast(EntranceGuideTxActivity.this,
							"加载数据失败...");
				} else {
					ToastUtil.showToast(EntranceGuideTxActivity.this,
							"不好意思，该功能只支持15级新生！");
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			MyProgressDialog.startProgressDialog(EntranceGuideTxActivity.this,
					"正在加载数据...");
		}
	}
}
