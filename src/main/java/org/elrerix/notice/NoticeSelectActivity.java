/*
 * Lets the user mark one or more notice groups belonging to the logged-in account and return their
 * members to the calling screen. onCreate builds the header first, then LoadGroupList fetches the
 * groups off the main thread and hands them to initListView. initListView fills a GroupAdapter
 * with the same objects that groupList holds. A tap toggles a group's state between 1 and 0, and a
 * long press opens a dialog that deletes or renames the group through BaseService. The header's
 * right button joins the members and member names of every group in state 1 into comma-separated
 * extras and finishes with RESULT_OK.
 */
package org.elrerix.notice;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyDialog;
import org.elrerix.mobilehebut.view.MyEditTextDialog;
import org.elrerix.notice.entity.GroupInfoJson;
import org.elrerix.notice.helper.BaseService;
import org.elrerix.notice.helper.GroupAdapter;

public class NoticeSelectActivity extends AnalyzeActivity {
	private ListView listView;
	/**
	 * Shares its GroupInfo instances with the adapter, and their state field, where 1 means
	 * marked, is what the add button reads.
	 */
	private List<GroupInfoJson.GroupInfo> groupList = new ArrayList<GroupInfoJson.GroupInfo>();
	private TextView txtTitle;
	private TextView txtRight;
	private GroupAdapter adapter;
	private RelativeLayout rLayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_notice_select);
		listView = (ListView) findViewById(R.id.listView_group);
		rLayout = (RelativeLayout) findViewById(R.id.nullpage);
		initUIHeader();
		// Runs after initUIHeader because the empty-result branch writes to txtRight, which
		// initUIHeader assigns.
		LoadGroupList();

	}

	/**
	 * 加载所有群组信息
	 */
	private void LoadGroupList() {
		// Without network no task starts, so groupList stays empty and the add button returns two
		// empty strings.
		if (NetworkUtil.isNetworkAvailable(NoticeSelectActivity.this)) {
			new AsyncTask<Void, Void, List<GroupInfoJson.GroupInfo>>() {

				@Override
				protected List<GroupInfoJson.GroupInfo> doInBackground(Void... arg0) {
					String userId=AccountManager.getInstance().getLoginConfig().getUserId();
					GroupInfoJson json = BaseService.loadAllGroup(
							NoticeSelectActivity.this,userId);
					// A null response becomes a null list, which onPostExecute handles the same
					// way as an empty one.
					return json == null ? null : json.getGroupList();
				}

				@Override
				protected void onPostExecute(List<GroupInfoJson.GroupInfo> result) {
					if (result!=null &&result.size()>0){
						for (GroupInfoJson.GroupInfo g : result) {
							groupList.add(g);
						}
						initListView(groupList);

					}else{
						// With no groups, the nullpage layout's visibility is changed and the
						// right header text is blanked, which leaves the add button with no
						// visible label.
						rLayout.setVisibility(1);
						txtRight.setText("");
					}
				};

			}.execute();
		} else {
			ToastUtil.showToast(NoticeSelectActivity.this, "网络不可用，加载数据失败");
		}

	}

	/**
	 * The adapter gets the very instances held in groupList, so the click handler can find a row's
	 * group by reference.
	 */
	private void initListView(final List<GroupInfoJson.GroupInfo> groupList) {
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		adapter = new GroupAdapter(this);
		listView.setAdapter(adapter);
		for (GroupInfoJson.GroupInfo g : groupList) {
			adapter.add(g);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				for (GroupInfoJson.GroupInfo q : groupList) {
					// Compares by reference, because the adapter item at the tapped position is
					// the same object as one in groupList. That group flips from state 0 to 1, and
					// a second tap turns it back to 0.
					if (adapter.getItem(position) == q) {
						if (q.getState() != 1) {
							q.setState(1);
						}
						else{
							q.setState(0);
						}
						
						break;
					}
				}
				// Redraws the rows so the adapter can show the changed state.
				adapter.notifyDataSetChanged();
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, final View arg1, final int arg2, long arg3) {
				MyDialog dialog = new MyDialog(NoticeSelectActivity.this, R.style.MyDialog,
						new MyDialog.OnCustomDialogListener() {
							@Override
							public void back(int num) {
								// num 0 deletes the long-pressed group and num 1 opens the rename
								// dialog; any other value does nothing.
								switch (num) {
								// 删除群组
								case 0:
									// Captured before the background call, so onPostExecute
									// removes this object rather than whatever sits at arg2 by
									// then.
									final GroupInfoJson.GroupInfo group = adapter.getItem(arg2);
									// The row leaves the adapter and groupList once the server
									// confirms the delete; if it fails, a toast is shown.
									new AsyncTask<Void, Void, Boolean>() {
										
										@Override
										protected Boolean doInBackground(Void... arg0) {
											return BaseService.deleteGroupById(NoticeSelectActivity.this, group.getId());
										}
										
										@Override
										protected void onPostExecute(Boolean result) {
											super.onPostExecute(result);
											if (result) {
												adapter.remove(group);
												groupList.remove(group);
												adapter.notifyDataSetChanged();
											} else {
												ToastUtil.showToast(NoticeSelectActivity.this, "删除失败");
											}
										}
									}.execute();
									break;
								case 1:
									// 群组重命名
									final GroupInfoJson.GroupInfo groups = adapter.getItem(arg2);
									MyEditTextDialog dialog = new MyEditTextDialog(NoticeSelectActivity.this,
											R.style.MyDialog, new MyEditTextDialog.OnCustomDialogListener() {

												@Override
												public void back(int num, EditText editTextSmsContent) {
													switch (num) {
													case 1:
														final String newName = editTextSmsContent.getText().toString();
														// An empty name is refused with a toast and nothing
														// is sent, but a name of only spaces passes this
														// check.
														if (newName.equals("")){
															ToastUtil.showToast(NoticeSelectActivity.this, "对不起，群组名不能为空！");
															break;
														}
														// The new name is set on the shared object and
														// redrawn before the server call. onPostExecute only
														// calls the superclass, so the list keeps the new
														// name whatever changeGroupName returns.
														groups.setGroupName(newName);
														adapter.notifyDataSetChanged();
														new AsyncTask<Void, Void, Boolean>() {
															@Override
															protected Boolean doInBackground(Void... arg0) {
																return BaseService.changeGroupName(groups.getId(),newName);
															}
															@Override
															protected void onPostExecute(Boolean result) {
																super.onPostExecute(result);
															}
														}.execute();
														break;
													default:
														break;
													}
												}
											}, "确定", "取消");
									dialog.show();
									break;
								default:
									break;
								}
							}
						}, "温馨提示", "请选择您的操作", "重命名", "删除");
				dialog.show();
				// Returning true consumes the long press.
				return true;
			}

		});
	}
	
	private void initUIHeader(){
		txtTitle=getTitleTextView();
		txtRight=getTitleTextViewRight();
		txtTitle.setText("选择群组");
		txtRight.setText("添加");
		txtRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each string stays the empty literal until a group is appended, so the != ""
				// checks put a comma before every entry except the first. For example, two marked
				// groups with members "u1" and "u2" give temp "u1,u2".
				String temp="";
				String name="";
				// The marked groups are taken from their state, not from the ListView's checked
				// positions. With none marked, both strings stay empty and the result is still
				// returned.
				if (!groupList.isEmpty()){
					for (GroupInfoJson.GroupInfo g : groupList) {
						if (g.getState()==1){
							if (temp!=""){
								temp = temp +",";
							}
							temp=temp+ g.getGroupMember();
							if (name!=""){
								name = name +",";
							}
							name=name+g.getGroupMemberName();
						}
						
					}
				}
				
				Intent intent=new Intent(NoticeSelectActivity.this,NoticeAddActivity.class);
				intent.putExtra("userList", temp);
				intent.putExtra("nameList", name);
				intent.putExtra("type", "g");
				// -1 is Activity.RESULT_OK, and type "g" travels with the two lists in the result
				// intent.
				NoticeSelectActivity.this.setResult(-1, intent);
				finish();
			}
		});

	}
}
