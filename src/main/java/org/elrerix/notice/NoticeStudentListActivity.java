/*
 * Shows the student grade years and forwards the user's choice to NoticeAddActivity, along with
 * the department and role given by the caller. initView loads grades off the main thread behind a
 * progress dialog, keeps only the years 2010 to 2014, and sets the click handler. A click sends
 * the chosen year, deptId, role and the logged-in user's id to NoticeAddActivity as request 1.
 * When that activity returns RESULT_OK, its userList, nameList, phoneList and type extras are
 * copied into a new result intent and this screen finishes, passing the selection one level
 * further back.
 */
package org.elrerix.notice;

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

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyProgressDialog;
import org.elrerix.notice.entity.GradeJson;
import org.elrerix.notice.helper.BaseService;

public class NoticeStudentListActivity extends AnalyzeActivity {

	private ListView listView;
	/**
	 * Holds only the grades that passed the year filter, in display order, so a row position
	 * indexes straight into it.
	 */
	private List<GradeJson.Grade> list = new ArrayList<GradeJson.Grade>();
	private TextView txtTitle;
	private String deptid,sign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_student);
		Intent intent = getIntent();
		deptid = intent.getStringExtra("deptId");
		sign= intent.getStringExtra("role");
		initUIHeader();
		initView();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// The four extras are copied one by one into a fresh intent rather than passing
				// the returned intent back unchanged.
				Intent it = new Intent(NoticeStudentListActivity.this, NoticeDeptListActivity.class);  
				it.putExtra("userList",intent.getStringExtra("userList"));
				it.putExtra("nameList", intent.getStringExtra("nameList"));
				it.putExtra("phoneList", intent.getStringExtra("phoneList"));
				it.putExtra("type", intent.getStringExtra("type"));
				setResult(-1 ,it);
				finish();
				break;
			}
		}
	}
	
	
	private void initView() {
		listView = (ListView) findViewById(R.id.listView_student);
		if (NetworkUtil.isNetworkAvailable(NoticeStudentListActivity.this)) {
			new AsyncTask<Void, Void, List<GradeJson.Grade>>() {

				@Override
				protected List<GradeJson.Grade> doInBackground(Void... params) {
					GradeJson json = BaseService.loadAllGrade(NoticeStudentListActivity.this);
					return json == null ? null : json.getGradeList();
				}

				@Override
				protected void onPostExecute(List<GradeJson.Grade> result) {
					super.onPostExecute(result);
					// Closes the dialog opened in onPreExecute, on both the filled path and the
					// empty path.
					MyProgressDialog.stopProgressDialog();
					if (result != null && result.size() > 0) {
						ArrayList<HashMap<String, Object>> lists = new ArrayList<HashMap<String, Object>>();
						for (final GradeJson.Grade c : result) {
							// Keeps only the years 2010 through 2014, so 2009 and 2015 are
							// dropped. getYear must parse as an int, otherwise parseInt throws
							// here.
							if ((Integer.parseInt(c.getYear()) > 2009) && (Integer.parseInt(c.getYear()) < 2015)){
								list.add(c);
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("names", c.getYear());
								lists.add(map);
							}
						}
						// Each row binds the map's names key, which holds the year, to the
						// gradename view.
						SimpleAdapter adapter = new SimpleAdapter(NoticeStudentListActivity.this, lists, R.layout.item_for_grade, new String[] { "names" },
								new int[] { R.id.gradename });
						listView.setAdapter(adapter);
					}
				};

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					MyProgressDialog.startProgressDialog(NoticeStudentListActivity.this, "正在加载数据...");
				}
			}.execute();
		} else {
			ToastUtil.showToast(NoticeStudentListActivity.this, "网络不可用，加载数据失败");
		}
		// The listener is set even without network, but with no data loaded the list has no rows
		// to tap.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(NoticeStudentListActivity.this, NoticeAddActivity.class);
				// arg2 lines up with list because the rows and list were filled in the same
				// filtered loop.
				final GradeJson.Grade grade = list.get(arg2);
				intent.putExtra("deptId", deptid);
				intent.putExtra("authUserId", AccountManager.getInstance().getLoginConfig().getUserId());
				intent.putExtra("grade", grade.getYear());
				intent.putExtra("role", sign);
				startActivityForResult(intent,1);
			}
		});
	}
	
	private void initUIHeader(){
		txtTitle=getTitleTextView();
		txtTitle.setText("选择年级");
		hideTitleTextViewRight(true);
	}

}
