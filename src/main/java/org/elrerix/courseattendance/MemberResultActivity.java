/*
 * Lists the members who fall under one attendance status of a sign-in session, using a statistics
 * item and a class name passed in the intent. The title is built from the item's two codes, and
 * the list is loaded on a background task. A user with the teacher role can tap a member and
 * choose a new status from a two-option dialog. A successful change broadcasts a refresh and
 * reloads the list without a progress dialog.
 */
package org.elrerix.courseattendance;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import org.elrerix.courseattendance.adapter.SignInMemberAdapter;
import org.elrerix.courseattendance.helper.BaseService;
import org.elrerix.courseattendance.json.CounselorStatisticsItem;
import org.elrerix.courseattendance.json.MemberResult;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyBasicListDialog;
import org.elrerix.mobilehebut.view.MyProgressDialog;

/**
 * 签到结果详细列表
 *
 */
public class MemberResultActivity extends AnalyzeActivity {
	private ListView listview;
	private SignInMemberAdapter signInMemberAdapter;
	/**
	 * The field has the same name as its type, so in this class the name refers to the field;
	 * calls such as getN() run on the instance taken from the intent.
	 */
	private CounselorStatisticsItem CounselorStatisticsItem;
	private String className;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_course_attendance_member_result);
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		// Expects the extras "StatusResult" and "classname"; without extras, data is null and this
		// line throws.
		CounselorStatisticsItem = (CounselorStatisticsItem) data.getSerializable("StatusResult");
		className = data.getString("classname");
		initUIHeader();
		initListView();
		loadMemberList(true);
	}
	/**
	 * 初始化标题栏显示
	 */
	private void initUIHeader() {
		String textshow = null;
		// The first switch picks a prefix from the N code, and the second switch adds a suffix
		// from the status code; status 0 also depends on whether the user has the teacher role.
		switch (CounselorStatisticsItem.getN()) {
		case 0:
			textshow = "";
			break;
		case 1:
			textshow = "";
			break;
		case 2:
			textshow = "";
			break;
		}
		switch (CounselorStatisticsItem.getStatus()) {
		case 0:
			if(AccountManager.getInstance().isContainRole("teacher")){
				setBarTitleText(textshow+"");
			}else{
				setBarTitleText(textshow+"");
			}
			break;
		case 1:
			setBarTitleText(textshow+"");
			break;
		case 2:
			setBarTitleText(textshow+"");
			break;
		case 3:
			setBarTitleText(textshow+"");
			break;
		case 4:
			setBarTitleText(textshow+"");
			break;
		case 5:
			setBarTitleText(textshow+"");
			break;
		}
	}
	/**
	 * 初始化listview
	 */
	private void initListView() {
		listview = (ListView) findViewById(R.id.course_listView);
		signInMemberAdapter = new SignInMemberAdapter(this);
		listview.setAdapter(signInMemberAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only teachers can change a status; taps from other roles do nothing.
				if(AccountManager.getInstance().isContainRole("teacher")){
					choiseStatus(signInMemberAdapter.getItem(arg2).getFinalDataId(),CounselorStatisticsItem.getN());
				}
			}
		});
	}
	/**
	 * 加载考勤结果数据
	 * @param isShowDialog
	 */
	private void loadMemberList(final boolean isShowDialog) {
		new AsyncTask<Void,Void,List<MemberResult>>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if(isShowDialog){
					MyProgressDialog.startProgressDialog(MemberResultActivity.this, "");
				}
			}

			@Override
			protected List<MemberResult> doInBackground(Void... arg0) {
				return BaseService.loadMemberResultBySignInId(CounselorStatisticsItem.getSignInId(),CounselorStatisticsItem.getN(),
						CounselorStatisticsItem.getStatus(),className);
			}

			@Override
			protected void onPostExecute(List<MemberResult> result) {
				super.onPostExecute(result);
				// Clears before the check, so a null or empty result shows an empty list.
				signInMemberAdapter.clear();
				if (isShowDialog) {
					MyProgressDialog.stopProgressDialog();
				}
				if(result!=null&&result.size()>0){
					for (MemberResult signInResult : result) {
						signInMemberAdapter.add(signInResult);
					}
					signInMemberAdapter.notifyDataSetChanged();
				}
			}
			
		}.execute();
	}
	/**
	 * The two entries give dialog positions 0 and 1, which back() maps to status codes.
	 */
	private String[] list = { "", "" };
	/**
	 * 选择考勤状态
	 * @param finalDataId
	 * @param n
	 */
	private void choiseStatus(final Long finalDataId,final int n) {
		MyBasicListDialog dialog = new MyBasicListDialog(this,
				R.style.MyDialog, new MyBasicListDialog.OnCustomDialogListener() {

					@Override
					public void back(int type) {

						// Position 0 submits status 1 and position 1 submits status 3; any other
						// position submits nothing.
						switch (type) {
						case 0:
							submit(finalDataId, 1,n);
							break;
						case 1:
							submit(finalDataId, 3,n);
							break;
						}
					}
				}, list, "");
		dialog.show();
	}
	/**
	 * 提交修改签到状态
	 * @param finalDataId
	 * @param status
	 * @param n
	 */
	private void submit(final Long finalDataId,final int status,final int n) {
		new AsyncTask<Void,Void,Boolean>(){

			@Override
			protected Boolean doInBackground(Void... params) {
				// The N code from the statistics item is passed through unchanged, along with the
				// chosen status.
				return BaseService.teacherModifySignId(finalDataId, status,n);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if(result){
					// The broadcast lets other screens that listen for this action reload their
					// sign-in data; this screen then reloads its own list.
					sendBroadcast(new Intent("REFRESH_SIGNIN"));//立即刷新数据
					loadMemberList(false);
					ToastUtil.showToast(MemberResultActivity.this, "");
				}else{
					ToastUtil.showToast(MemberResultActivity.this, "");
				}
			}
			
		}.execute();
	}
}
