/*
 * Composes a notice. The user picks recipients through NoticeAddMainActivity, types the text, and
 * the notice goes to the server through BaseService.createNotice. Recipients arrive in
 * onActivityResult as comma-separated id and name strings. They are merged into two parallel lists
 * with no repeated id and joined again into userinfo and username, which the send button passes
 * on. The receiver field shows only the names and is filled from results, not typed.
 */
package org.elrerix.notice;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.notice.helper.BaseService;

public class NoticeSendActivity extends AnalyzeActivity {
	private EditText receiver;
	private EditText content;
	private ImageView add;
	private TextView sender;
	private final static int TO_ADD_ACTIVITY = 1;
	private String userinfo = null;
	private String username = null;
	private String[] temp;
	private String[] restr;

	/**
	 * relist holds recipient ids and rnlist holds the names at the same index. Both grow across
	 * several picks and are never cleared here.
	 */
	private List<String> relist = new ArrayList<String>();
	private List<String> rnlist = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_notice_send);
		receiver = (EditText) findViewById(R.id.receiver);

		receiver.setFocusable(false);
		add = (ImageView) findViewById(R.id.btnadd);
		content = (EditText) findViewById(R.id.content);
		sender = (TextView) findViewById(R.id.sender);

		sender.setText(AccountManager.getInstance().getLoginConfig().getUserRealName());

		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				startActivityForResult(new Intent(
						NoticeSendActivity.this,
						NoticeAddMainActivity.class)
				.putExtra("action", "add"),TO_ADD_ACTIVITY);
			}

		});
		
		initUIHeader();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TO_ADD_ACTIVITY:
				userinfo = intent.getStringExtra("userList");
				username = intent.getStringExtra("nameList");

				if (userinfo != null && !userinfo.equals("")) {
					temp = userinfo.split(",");
					// Names are read with the same index as ids, so nameList must give one name
					// per id in the same order.
					restr = username.split(",");

					for (int i = 0; i < temp.length; i++) {
						// An id that is already chosen is skipped along with its name. For
						// example, relist [a] plus userList "a,b" and nameList "A,B" adds only b
						// and B.
						if (!relist.contains(temp[i])) {
							relist.add(temp[i]);
							rnlist.add(restr[i]);
						}
					}

					// Rebuilds both strings from the full lists, so the example gives userinfo
					// "a,b" and username "A,B". The != "" test is true from the first append on,
					// which puts commas only between entries.
					userinfo = "";
					for (String s : relist) {
						if (userinfo != "") {
							userinfo += ",";
						}
						userinfo += s;
					}

					username = "";
					for (String s : rnlist) {
						if (username != "") {
							username += ",";
						}
						username += s;
					}
					receiver.setText(username);
				}
				break;
			}
		}
	}

	/**
	 * Starts the request and drops its result; the caller does not wait for it to finish.
	 */
	private void creatNotice(final String toIds, final String toNames, final String content, final String file) {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... arg0) {
				return BaseService.createNotice(AccountManager.getInstance()
						.getLoginConfig().getUserId(), AccountManager
						.getInstance().getLoginConfig().getUserRealName(),
						content, toIds, toNames,file);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
			}
		}.execute();
	}

	private void initUIHeader() {
		TextView txtTitle = getTitleTextView();
		TextView txtRight = getTitleTextViewRight();
		txtTitle.setText("写信息");
		txtRight.setText("发送");
		hideTitleTextViewRight(false);
		txtRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String c = content.getText().toString();
				String p = receiver.getText().toString();
				if (c != null && !c.equals("")) {
					if (p != null && !p.equals("")) {
						// A non-empty receiver means at least one pick has filled userinfo. The
						// notice is sent with an empty file argument, and the screen closes at
						// once, before the background call ends.
						creatNotice(userinfo, username, c, "");
						onBackPressed();
					} else {
						ToastUtil.showToast(NoticeSendActivity.this, "请选择收件人");
					}

				} else {
					ToastUtil.showToast(NoticeSendActivity.this, "请输入内容");
				}
			}
		});

	}

	/**
	 * Hands content to BaseService.SMSSend off the main thread, and the returned flag is dropped.
	 */
	public void SMSSend(final String content) {
		// 向server端发送短信
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... arg0) {
				return BaseService.SMSSend(content);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
			}
		}.execute();

	}

	/**
	 * 判断电话号码格式是否正确
	 */
	public boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits that start with 13x, 18x, or 15x, where x is any digit except
		// 4. For example, 13812345678 matches and 15412345678 does not.
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

}
