/*
 * Shows the details of one applicant for a welcome pickup, received as the serializable
 * "APPLY_STUDENT" extra, and lets staff act on that applicant. The header's right button depends
 * on how the screen was launched. With no intent action, it opens an arrangement screen for the
 * applicant's student id. With any action, it reports the pickup as completed from a background
 * task and closes the screen on success. The call, SMS and add-contact handlers all read from the
 * text views that onCreate fills.
 */
package org.elrerix.entranceguide;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.elrerix.entranceguide.entity.ApplyStudentDTO;
import org.elrerix.entranceguide.helper.BaseService;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.ContactUtil;
import org.elrerix.mobilehebut.utils.DateTimeUtil;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyProgressDialog;

public class EntranceGuideSQRXXActivity extends AnalyzeActivity {
	private TextView textViewStudentName;
	private TextView textViewStudentId;
	private TextView textViewStatus;
	private TextView textViewTime;
	private TextView textViewLocation;
	private TextView textViewPhoneNum;
	
	private ApplyStudentDTO applyStudent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entrance_guide_sqrxx);
		// initUIHeader runs before applyStudent is assigned; this works because its listeners only
		// read applyStudent when clicked.
		initUIHeader();
		applyStudent = (ApplyStudentDTO) getIntent().getExtras().getSerializable("APPLY_STUDENT");
		textViewStudentName = (TextView) findViewById(R.id.new_student_name);
		textViewStudentId = (TextView) findViewById(R.id.new_student_studentid);
		textViewStatus = (TextView) findViewById(R.id.new_student_status);
		textViewTime = (TextView) findViewById(R.id.new_student_time);
		textViewPhoneNum = (TextView) findViewById(R.id.new_student_phone);
		textViewLocation = (TextView) findViewById(R.id.new_student_location);
		textViewStudentName.setText(applyStudent.getStudentName());
		textViewStudentId.setText(applyStudent.getStudentId());
		// Status codes 0, 1 and 2 map to three progress labels, and any other value shows an
		// unknown-status label.
		switch (applyStudent.getStatus()) {
		case 0:
			textViewStatus.setText("申请迎接");
			break;
		case 1:
			textViewStatus.setText("已安排迎接");
			break;
		case 2:
			textViewStatus.setText("已完成迎接");
			break;
		default:
			textViewStatus.setText("未知状态");
			break;
		}
		
		textViewTime.setText(DateTimeUtil.longTimeToStrDate(applyStudent.getTime(), DateTimeUtil.format_10));
		textViewLocation.setText(applyStudent.getPlace());
		textViewPhoneNum.setText(applyStudent.getTelephone());
	}
	private void initUIHeader() {
		setTitle("申请人信息");
		TextView txtRight = getTitleTextViewRight();
		// A null action means a plain explicit launch, which gets the arrange button; a launch
		// carrying any action gets the complete button instead.
		if (getIntent().getAction() == null) {
			txtRight.setVisibility(View.VISIBLE);
			txtRight.setText("布置");
			txtRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(EntranceGuideSQRXXActivity.this,
							EntranceGuideAPYXActivity.class).putExtra(
							"STUDENT_ID", 
							applyStudent.getStudentId()));
				}
			});
		} else {
			txtRight.setVisibility(View.VISIBLE);
			txtRight.setText("完成");
			txtRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finishWelcome();
				}
			});
		}
	}
	
	/**
	 * 迎接完成
	 */
	public void finishWelcome() {
		// Without a network the request never starts and only a toast is shown.
		if (NetworkUtil.isNetworkAvailable(this)) {
			new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					MyProgressDialog.startProgressDialog(EntranceGuideSQRXXActivity.this, "正在加载数据...");
				}
				@Override
				protected Boolean doInBackground(Void... arg0) {
					// Runs on the worker thread and sends the logged-in user's name together with
					// the applicant's student id.
					return BaseService.staffMissionCompleteAction(
							AccountManager.getInstance().getLoginConfig().getUserName(), 
							applyStudent.getStudentId());
				}
				
				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					MyProgressDialog.stopProgressDialog();
					// On true the activity finishes, returning to the previous screen; on false it
					// stays open so the user can try again.
					if (result) {
						ToastUtil.showToast(EntranceGuideSQRXXActivity.this, "迎新完成");
						finish();
					} else {
						ToastUtil.showToast(EntranceGuideSQRXXActivity.this, "迎新完成失败");
					}
				};
			}.execute();
		} else {
			ToastUtil.showToast(this, "网络不可用");
		}
	}
	
	/**
	 * 拨打电话
	 * 
	 * @param view
	 */
	public void dailTel(View view) {
		// Dials whatever number onCreate placed in the phone view; ACTION_CALL starts the call
		// directly instead of opening the dialer.
		Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+textViewPhoneNum.getText()));
		startActivity(intent);
	}

	/**
	 * 发送消息
	 * 
	 * @param view
	 */
	public void sendSms(View view) {
		// The smsto URI addresses the message to the displayed number, and the empty sms_body
		// extra leaves the text blank.
		Uri uri = Uri.parse("smsto://"+textViewPhoneNum.getText());  
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);  
		intent.putExtra("sms_body", ""); 
		startActivity(intent);
	}

	/**
	 * 添加联系人
	 * 
	 * @param view
	 */
	public void add(View view) {
		
		// The contact is built from the name and phone shown on screen, with an empty third field;
		// the returned flag picks the success or failure toast.
		boolean ret = ContactUtil.insertContact(getApplicationContext(), textViewStudentName.getText().toString(), textViewPhoneNum.getText().toString(), "");
		
		if (ret) {
			ToastUtil.showToast(this, "添加成功！");
		} else {
			ToastUtil.showToast(this, "添加失败！");
		}
	}
	
}
