/*
 * Lists staff for the logged-in user and lets them assign a tapped staff member to a student.
 * loadData fetches StaffDTOs in the background, and onPostExecute turns each into a name/status
 * map for the SimpleAdapter. A row tap opens a confirmation MyDialog. Flag 1 then runs
 * BaseService.assignCounselorForNewAction off the main thread with the login user name, the tapped
 * staff code and the STUDENT_ID extra. staffList and staffMapList must stay index-aligned, because
 * the click handler reads staffList by row position.
 */
package org.elrerix.entranceguide;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.elrerix.entranceguide.entity.StaffDTO;
import org.elrerix.entranceguide.helper.BaseService;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyDialog;
import org.elrerix.mobilehebut.view.MyProgressDialog;

public class EntranceGuideAPYXActivity extends AnalyzeActivity{
	private SimpleAdapter adapter;
	private ListView listViewStaff;
	/**
	 * Replaced as a whole by the fetched result, not filled in place.
	 */
	private List<StaffDTO> staffList = new ArrayList<StaffDTO>();
	/**
	 * The adapter is built on this exact list object, so it must be changed in place rather than
	 * reassigned, or the adapter would not see new rows.
	 */
	private List<HashMap<String, Object>> staffMapList = new ArrayList<HashMap<String,Object>>();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entrance_guide_apyx);
		initUIHeader();
		
		listViewStaff = (ListView)findViewById(R.id.listview_staff);
		// Called before the adapter exists. This works because onPostExecute, which uses the
		// adapter, runs on the main thread only after onCreate has returned.
		loadData();
		adapter = new SimpleAdapter(this, 
				staffMapList, 
				R.layout.item_for_entrance_staff_listview, 
				new String[]{"name","status"}, 
				new int[]{R.id.textView01,R.id.textView02});
		listViewStaff.setAdapter(adapter);
		listViewStaff.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				final String staffName = staffList.get(position).getStaffName();
				final String staffId = staffList.get(position).getStaffCode();
				// The activity must be started with extras holding a STUDENT_ID string, since
				// getExtras() returns null otherwise.
				final String studentId = getIntent().getExtras().getString("STUDENT_ID");
				final String counselorId = AccountManager.getInstance().getLoginConfig().getUserName();
				MyDialog dialog = new MyDialog(EntranceGuideAPYXActivity.this,
						R.style.MyDialog,new MyDialog.OnCustomDialogListener() {
					
					public void back(int flag) {
						switch (flag) {
						// Only flag 1 starts the assignment; any other flag does nothing here.
						case 1:
							new AsyncTask<Void, Void, Boolean>(){
								protected void onPreExecute() {
									super.onPreExecute();
									MyProgressDialog.startProgressDialog(EntranceGuideAPYXActivity.this, "正在安排人员...");	
								}
								protected Boolean doInBackground(Void... params) {
									return BaseService.assignCounselorForNewAction(counselorId,staffId,studentId);
								}
								protected void onPostExecute(Boolean result) {
									MyProgressDialog.stopProgressDialog();
									if (result) {
										ToastUtil.showToast(EntranceGuideAPYXActivity.this, "安排迎新人员成功");
									} else {
										ToastUtil.showToast(EntranceGuideAPYXActivity.this, "安排迎新人员失败");
									}
								};
							}.execute();
							break;

						default:
							break;
						}
					}
				},"布置迎新",String.format("确定安排%s去迎新吗？", staffName),"确定","取消");
				dialog.show();
			}
			
		});
	}
	private void initUIHeader() {
		setTitle("安排迎新");
	}
	
	private void loadData(){
		// With no network, only a toast is shown and the list stays empty.
		if (NetworkUtil.isNetworkAvailable(this)) {
			new AsyncTask<Void, Void, List<StaffDTO>>(){

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					MyProgressDialog.startProgressDialog(EntranceGuideAPYXActivity.this, "正在加载数据...");
				}

				@Override
				protected List<StaffDTO> doInBackground(Void... params) {
					return BaseService.loadStaffInfor(AccountManager.getInstance().getLoginConfig().getUserName());
				}

				@Override
				protected void onPostExecute(List<StaffDTO> result) {
					super.onPostExecute(result);
					MyProgressDialog.stopProgressDialog();
					staffList = result;
					if (result!=null&&result.size()>0) {
						for(StaffDTO c:result){
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("name", c.getStaffName());
							
							String status;
							// isBusy 2 shows the place from the DTO; 1 and any other value share
							// the same status text.
							switch (c.getIsBusy()) {
							case 1:
								status = "空闲";
								break;
							case 2:
								status = String.format("在%s迎新",c.getPlace());
								break;

							default:
								status = "空闲";
								break;
							}
							map.put("status", status);
							staffMapList.add(map);
						}
						// Redraws the list from the rows just appended to staffMapList.
						adapter.notifyDataSetChanged();
					} else {
						ToastUtil.showToast(EntranceGuideAPYXActivity.this, "加载数据失败");
					}
					
				}
				
			}.execute();
		} else {
			ToastUtil.showToast(this, "网络不可用");
		}
	}
}
