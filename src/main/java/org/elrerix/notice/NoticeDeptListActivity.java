/*
 * Shows the departments from which notice recipients are chosen, then passes the user's choice
 * back to the screen that opened it. The caller supplies a role code. The department list is
 * fetched in the background, filtered by that role and shown through a SimpleAdapter, while the
 * list field keeps the shown departments in row order so a tap can find its id. A tap opens either
 * the student list or the add screen with request code 1, and onActivityResult relays that
 * screen's selection back with RESULT_OK.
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
import org.elrerix.notice.entity.DeptJson;
import org.elrerix.notice.helper.BaseService;

/**
 * 
 * @Title: 部门列表页面
 */
public class NoticeDeptListActivity extends AnalyzeActivity{

	private ListView slistView;
	/**
	 * Holds only the departments that passed the role filter, in the same order as the adapter
	 * rows, so a row position indexes it directly.
	 */
	private List<DeptJson.Dept> list = new ArrayList<DeptJson.Dept>();
	/**
	 * Role code taken from the role extra and compared with the constants below; it picks both the
	 * department filter and the screen opened on a tap.
	 */
	private String sign;
	private TextView txtTitle;
	
	//角色声明
	protected static final String UNDERGRA = "STU";
	protected static final String TEACHER = "TEA";
	protected static final String POSTRGRA = "MAS";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_dept);
		sign=getIntent().getStringExtra("role");
		initUIHeader();
		initView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the screen started below with request code 1 is relayed:
		// its four selection extras are copied onto a result intent, and this screen finishes so
		// the selection reaches whoever opened it.
		if(resultCode==RESULT_OK && requestCode==1){
			Intent intent=new Intent(this,NoticeAddMainActivity.class);
			intent.putExtra("userList", data.getStringExtra("userList"));
			intent.putExtra("nameList", data.getStringExtra("nameList"));
			intent.putExtra("phoneList", data.getStringExtra("phoneList"));
			intent.putExtra("type", data.getStringExtra("type"));
			setResult(RESULT_OK,intent);
			finish();
		}
	}

	private void initView() {
		slistView = (ListView) findViewById(R.id.listView_dept);  
		
		if(NetworkUtil.isNetworkAvailable(this)){
			new AsyncTask<Void, Void, List<DeptJson.Dept>>() {
	
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					MyProgressDialog.startProgressDialog(NoticeDeptListActivity.this, "正在加载数据...");
				}
				
				@Override
				protected List<DeptJson.Dept> doInBackground(Void... params) {
					DeptJson json = BaseService.loadAllDept(NoticeDeptListActivity.this);
					// A null response becomes a null result, which onPostExecute treats like an
					// empty list, so the list view gets no adapter.
					return json == null ? null : json.getDeptList();
				}
				 
				@Override   
				protected void onPostExecute(List<DeptJson.Dept> result) {
					super.onPostExecute(result);
					MyProgressDialog.stopProgressDialog();
					if(result!=null && result.size()>0){
						ArrayList<HashMap<String, Object>> lists=new ArrayList<HashMap<String,Object>>();
						for(DeptJson.Dept c:result){
							// Teachers may pick both DEPARTMENT and COLLEGE entries, and every
							// other role only COLLEGE ones; for example, a response of one
							// DEPARTMENT and two COLLEGE entries gives a teacher three rows and a
							// student two.
							if(sign.equals(TEACHER)){
								if(c.getType().equals("DEPARTMENT") || c.getType().equals("COLLEGE")){
									list.add(c);
									HashMap<String, Object> map=new HashMap<String, Object>();
									map.put("names", c.getDeptName());
									lists.add(map);
								}
							}else{
								if(c.getType().equals("COLLEGE")){
									list.add(c);
									HashMap<String, Object> map=new HashMap<String, Object>();
									map.put("names", c.getDeptName());
									lists.add(map);
								}
							}
						}
						// Each row map has the single key names, bound to the deptname view of the
						// item layout.
						SimpleAdapter adapter=new SimpleAdapter(NoticeDeptListActivity.this, 
								lists, 
								R.layout.item_for_dept, 
								new String[] { "names" }, 
								new int[] { R.id.deptname });
						slistView.setAdapter(adapter);
					}
				}
			}.execute();
		}else{
			ToastUtil.showToast(this, "网络不可用，加载数据失败");
		}
		// Student and postgraduate roles open the student list for the chosen department; any
		// other role, teacher included, opens the add screen with the logged-in user's id. Both
		// use request code 1 so the reply comes back to onActivityResult.
		if(sign.equals(UNDERGRA) || sign.equals(POSTRGRA)){
			slistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					Intent intent=new Intent(NoticeDeptListActivity.this, NoticeStudentListActivity.class);
					intent.putExtra("deptId", list.get(position).getId());
					intent.putExtra("role", sign);
					startActivityForResult(intent, 1);
				}
			});
		}else{
			slistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					startActivityForResult(new Intent(NoticeDeptListActivity.this, NoticeAddActivity.class)
					.putExtra("deptId", list.get(position).getId()).putExtra("role", sign)
					.putExtra("authUserId", AccountManager.getInstance().getLoginConfig().getUserId()), 1);
				}
			});
		}
	}
	private void initUIHeader() {
		txtTitle=getTitleTextView();
		txtTitle.setText("选择部门");
		hideTitleTextViewRight(true);
	}
}
