/*
 * Shows the logged-in user's counselor details and offers call, SMS, contact and mail actions on
 * them. onCreate sets the layout, initView binds the views and then calls initData, which reads
 * the dept id and user name from the login config. Only when both are non-null does loadData fetch
 * a CounselorDTO in the background and fill the text views and photo. The public View handlers
 * read their values back from the text views, so before loading finishes they act on whatever text
 * is currently shown.
 */
package org.elrerix.entranceguide;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.elrerix.entranceguide.entity.CounselorDTO;
import org.elrerix.entranceguide.helper.BaseService;
import org.elrerix.entranceguide.image.SmartImageView;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.ContactUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyProgressDialog;

/**
 * 辅导员信息
 *
 */
public class EntranceGuideFdyActivity extends AnalyzeActivity{
	private TextView textViewName;
	private TextView textViewQun;
	private TextView textViewMail;
	private TextView textViewTel;
	private TextView textViewAddress;
	private SmartImageView img;
	private String collegeId;
	private String classId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entrance_guide_fdy);
		initUIHeader();
		// initView binds every view before calling initData, so the views exist when onPostExecute
		// writes to them.
		initView();
	}
	
	private void initView() {
		textViewName = (TextView) findViewById(R.id.textView_name);
		textViewQun = (TextView) findViewById(R.id.textView_qun);
		textViewTel = (TextView) findViewById(R.id.textView_tel);
		textViewMail = (TextView) findViewById(R.id.textView_mail);
		textViewAddress = (TextView) findViewById(R.id.textView_address);
		img = (SmartImageView) findViewById(R.id.photo_for_fdy);
		initData();
	}
	private void initUIHeader() {
		setTitle("辅导员");
	}
	
	private void initData(){
		collegeId = AccountManager.getInstance().getLoginConfig().getDeptId();
		classId = AccountManager.getInstance().getLoginConfig().getUserName();
		
		// Either id being null stops the request, and only a toast is shown.
		if (collegeId!=null&&classId!=null) {
			loadData();
		} else {
			ToastUtil.showToast(this, "无法获取导员信息");
		}
	}
	private void loadData(){
		new AsyncTask<Void, Void, CounselorDTO>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				MyProgressDialog.startProgressDialog(EntranceGuideFdyActivity.this, "正在加载数据...");
			}

			@Override
			protected CounselorDTO doInBackground(Void... params) {
				return BaseService.loadCounselorInfoByCollegeIdAndClassId(collegeId, classId);
			}

			@Override
			protected void onPostExecute(CounselorDTO result) {
				super.onPostExecute(result);
				MyProgressDialog.stopProgressDialog();
				// A null result means loading failed, and the fields keep their layout text.
				if (result==null) {
					ToastUtil.showToast(EntranceGuideFdyActivity.this, "加载信息失败！");
				} else {
					textViewName.setText(result.getName());
					textViewTel.setText(result.getTelPhone());
					textViewMail.setText(result.geteMail());
					textViewQun.setText(result.getqGroup());
					textViewAddress.setText(result.getAddress());
					img.setImageUrl(result.getImgPath());
				}
			}
			
		}.execute();
	}
	/**
	 * 拨打电话
	 */
	public void dailTel(View view){
		// ACTION_CALL places the call directly rather than opening the dialer, which requires the
		// CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + textViewTel.getText()));
		startActivity(intent);
	}
	/**
	 * 发送短信
	 */
	public void sendSms(View view){
		Uri uri = Uri.parse("smsto:" + textViewTel.getText());
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		// Opens the SMS app addressed to the shown number with an empty message body.
		intent.putExtra("sms_body", "");
		startActivity(intent);
	}
	/**
	 * 添加到联系人
	 * @param view
	 */
	public void add(View view){
		// Passes the name, phone and mail exactly as currently shown, and the returned flag
		// selects the toast.
		boolean ret = ContactUtil.insertContact(getApplicationContext(), textViewName.getText().toString(), textViewTel.getText().toString(), textViewMail.getText().toString());
		if (ret) {
			ToastUtil.showToast(this, "添加成功！");
		} else {
			ToastUtil.showToast(this, "添加失败！");
		}
	}
	/**
	 * 调用邮件客户端发送邮件
	 * @param view
	 */
	public void sendMail(View view) {
		// TextUtils.isEmpty is true for both null and zero-length text, so no mail client opens
		// without an address.
		if (TextUtils.isEmpty(textViewMail.getText()))
			ToastUtil.showToast(getApplicationContext(), "对不起，您的辅导员没有预留邮件地址。");
		else {
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"+textViewMail.getText()));
			emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(emailIntent);
		}
	}
}
