/*
 * Collects a welcome-pickup application from a form and submits it to the server. The name and
 * student id fields are prefilled from the logged-in account. The header's submit button copies
 * all four fields into instance fields. Only when the network is up and none of the fields is
 * empty does a background task send them. The task's integer reply decides which toast is shown.
 */
package org.elrerix.entranceguide;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.elrerix.entranceguide.helper.BaseService;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyProgressDialog;

public class EntranceGuideSQYXActivity extends AnalyzeActivity {
	private EditText editTextName;
	private EditText editTextStudentId;
	private EditText editTextTelephone;
	private EditText editTextPlace;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entrance_guide_sqyx);
		initUIHeader();
		editTextName = (EditText) findViewById(R.id.editText_name);
		editTextStudentId = (EditText) findViewById(R.id.editText_student_id);
		editTextTelephone = (EditText) findViewById(R.id.editText_tel);
		editTextPlace = (EditText) findViewById(R.id.editText_place);
		// Prefilled values stay editable, and submit reads whatever the fields hold at click time.
		editTextName.setText(AccountManager.getInstance().getLoginConfig().getUserRealName());
		editTextStudentId.setText(AccountManager.getInstance().getLoginConfig().getUserName());
	}
	private void initUIHeader() {
		TextView txtRight = getTitleTextViewRight();
		setTitle("申请迎新");
		txtRight.setText("提交");
		txtRight.setVisibility(View.VISIBLE);
		txtRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submit();
			}
		});
	}
	
	/**
	 * 提交申请
	 */
	private void submit() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			// Copies are taken here so the background task reads these strings rather than the
			// views.
			name = editTextName.getText().toString();
			place = editTextPlace.getText().toString();
			telephone = editTextTelephone.getText().toString();
			studentId = editTextStudentId.getText().toString();
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(studentId)
					&& !TextUtils.isEmpty(place)
					&& !TextUtils.isEmpty(telephone)) {
				new SendApplyForTransportTask().execute();
			} else {
				ToastUtil.showToast(this, "请填写完整再提交");
			}
		} else {
			ToastUtil.showToast(this, "网络不可用");
		}
	}
	
	/**
	 * Snapshot of the form taken by submit and read by SendApplyForTransportTask.doInBackground.
	 */
	private String name;
	private String studentId;
	private String place;
	private String telephone;
	/**
	 * 申请迎新
	 * @ClassName: SendApplyForTransportTask
	 */
	public class SendApplyForTransportTask extends AsyncTask<Void, Void, Integer> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			MyProgressDialog.startProgressDialog(
							EntranceGuideSQYXActivity.this, "正在提交您的迎新申请...");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// The last argument is the constant 1 for every submission.
			return BaseService.applyWelcome(studentId, name, place, telephone, 1);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			MyProgressDialog.stopProgressDialog();
			// 1 reports success, 2 a repeated application and 3 failure; any other code closes the
			// dialog with no message.
			switch (result) {
			case 1:
				ToastUtil.showToast(EntranceGuideSQYXActivity.this, "申请成功！");
				break;
			case 2:
				ToastUtil.showToast(EntranceGuideSQYXActivity.this, "您已经申请过了");
				break;
			case 3:
				ToastUtil.showToast(EntranceGuideSQYXActivity.this, "申请失败！");
				break;

			default:
				break;
			}
		}
	}
	
	
}
