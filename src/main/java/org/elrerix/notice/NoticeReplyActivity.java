/*
 * Lets the logged-in user write a reply to one notice sender. The receiver's id and name come from
 * intent extras, and the send layout is reused with the receiver field locked and the
 * add-recipient button hidden. Tapping send checks the text and hands it to
 * BaseService.createNotice on a background thread.
 */
package org.elrerix.notice;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.notice.helper.BaseService;

public class NoticeReplyActivity extends AnalyzeActivity{
	private ImageView add;
	private EditText receiver,content;
	private TextView sender;
	/**
	 * Set once from the extras and sent unchanged as the single recipient id and name.
	 */
	private String receiverid=null,receivername=null;
	private static final int TO_ADD_ACTIVITY=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_notice_send);
		Intent intent=getIntent();
		receivername=intent.getStringExtra("receivername");
		receiverid=intent.getStringExtra("receiverid");
		receiver=(EditText) findViewById(R.id.receiver);
		// The receiver cannot be edited, so the reply always goes to the sender this screen was
		// opened for.
		receiver.setFocusable(false);
		add=(ImageView) findViewById(R.id.btnadd);
		add.setVisibility(View.GONE);
		content=(EditText) findViewById(R.id.content);
		sender=(TextView) findViewById(R.id.sender);
		sender.setFocusable(false);
		sender.setText(AccountManager.getInstance().getLoginConfig().getUserRealName());
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(NoticeReplyActivity.this, NoticeAddMainActivity.class)
				.putExtra("action", "add"), TO_ADD_ACTIVITY);	
			}
		});
		receiver.setText(receivername);
		initUIHeader();
	}


	private void creatNotice(final String toIds,final String toNames,final String content,final String file) {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				// The sender's id and real name are read from the current login config when the
				// task runs.
				return BaseService.createNotice(AccountManager.getInstance().getLoginConfig().getUserId(), 
						AccountManager.getInstance().getLoginConfig().getUserRealName(), 
						content, 
						toIds, 
						toNames, 
						file);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
			}
			
		}.execute();
	}


	private void initUIHeader() {
		TextView txtTitle=getTitleTextView();
		TextView txtRight=getTitleTextViewRight();
		txtTitle.setText("写回复");
		txtRight.setText("发送");
		hideTitleTextViewRight(false);
		txtRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String c=content.getText().toString();
				if(c==null || c.equals("")){
					ToastUtil.showToast(NoticeReplyActivity.this, "请输入内容");
				}else{
					// Empty text only shows a toast and keeps the screen open. Otherwise the
					// notice is sent with an empty file argument and the screen closes at once,
					// without waiting for the background call's result.
					creatNotice(receiverid, receivername, c, "");
					onBackPressed();
				}
			}
		});
	}
}
