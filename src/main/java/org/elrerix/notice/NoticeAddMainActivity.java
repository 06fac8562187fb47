/*
 * Menu for adding contacts: pick an existing group, create a group, or browse department lists for
 * undergraduates, postgraduates or teachers. The select entry and the three role entries start
 * their screens with request code 1, and onActivityResult forwards the returned ids, names, phones
 * and type to this screen's caller with RESULT_OK and finishes, acting as a relay between caller
 * and picker. The teacher entry is shown only to users of type 1, and launching with action
 * "create" hides the select and create entries.
 */
package org.elrerix.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;

public class NoticeAddMainActivity extends AnalyzeActivity {
	private TextView txtTitle;
	private TextView txtselect, txtcreate, txtundergra, txtpostgra, txtteacher;
	protected static final int TO_ADD_ACTIVITY = 0;
	/**
	 * Role codes sent in the "role" extra; NoticeAddActivity chooses its loader by these same
	 * strings.
	 */
	protected static final String TEACHER = "TEA";
	protected static final String UNDERGRA = "STU";
	protected static final String POSTRGRA = "MAS";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_main_add);
		initUIHeader();
		initView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches the request code 1 used by the select and role entries below.
		if (resultCode == RESULT_OK && requestCode == 1) {
			Intent intent = new Intent(this, NoticeSendActivity.class);
			String idtemp;
			String nametemp;
			String phonetemp;
			idtemp = data.getStringExtra("userList");
			nametemp = data.getStringExtra("nameList");
			phonetemp = data.getStringExtra("phoneList");
			intent.putExtra("userList", idtemp);
			intent.putExtra("nameList", nametemp);
			intent.putExtra("phoneList", phonetemp);
			intent.putExtra("type", data.getStringExtra("type"));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void initView() {
		txtselect = (TextView) findViewById(R.id.select);
		txtcreate = (TextView) findViewById(R.id.create);
		txtundergra = (TextView) findViewById(R.id.undergraduate);
		txtpostgra = (TextView) findViewById(R.id.postgraduate);
		txtteacher = (TextView) findViewById(R.id.teacher);

		// Users whose type is not 1 can't browse the teacher list.
		if (AccountManager.getInstance().getLoginConfig().getUserType() != 1)
			txtteacher.setVisibility(View.GONE);

		// The "action" extra must be present; NoticeCreateActivity passes "create", which hides
		// the select and create entries so group creation can't be opened again from inside
		// itself.
		if (getIntent().getStringExtra("action").equals("create")) {
			txtselect.setVisibility(View.GONE);
			txtcreate.setVisibility(View.GONE);// 转到创建群组界面
		}
		txtselect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NoticeAddMainActivity.this,
						NoticeSelectActivity.class);
				startActivityForResult(intent, 1);
			}
		});

		txtcreate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NoticeAddMainActivity.this,
						NoticeCreateActivity.class);
				// Started without a result, so a group made there returns nothing to this screen.
				startActivity(intent);
			}
		});

		txtundergra.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NoticeAddMainActivity.this,
						NoticeDeptListActivity.class);
				intent.putExtra("role", UNDERGRA);
				startActivityForResult(intent, 1);
			}
		});

		txtpostgra.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NoticeAddMainActivity.this,
						NoticeDeptListActivity.class);
				intent.putExtra("role", POSTRGRA);
				startActivityForResult(intent, 1);
			}
		});

		txtteacher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NoticeAddMainActivity.this,
						NoticeDeptListActivity.class);
				intent.putExtra("role", TEACHER);
				startActivityForResult(intent, 1);
			}
		});

	}

	private void initUIHeader() {
		txtTitle = getTitleTextView();
		hideTitleTextViewRight(true);

		txtTitle.setText("添加联系人");
	}

}
