/*
 * Form for creating a group from a name and a member list assembled from one or more picks. The
 * add button opens NoticeAddMainActivity with action "create", and each returned result merges its
 * comma-separated ids, names and phones into idstr, namestr and phonestr, skipping ids already in
 * idList, then shows the names in the member field. The header button checks that a name and
 * members are present, then creatGroup calls BaseService.createGroup with the current user's id on
 * a background thread; success closes the screen through onBackPressed and failure shows a toast.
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

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.notice.helper.BaseService;

public class NoticeCreateActivity extends AnalyzeActivity {
	private TextView txtTitle, txtRight;
	private EditText editgroupname, editmember;
	/**
	 * Ids already added, used to skip duplicates when members are picked in several rounds.
	 */
	private List<String> idList = new ArrayList<String>();
	String groupName;
	private ImageView btnadd;
	/**
	 * idstr, namestr and phonestr are parallel comma lists: entry i in each belongs to the same
	 * member.
	 */
	private String idstr = "";
	private String namestr = "";
	private String phonestr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_notice_create);
		editgroupname = (EditText) findViewById(R.id.groupname);
		editmember = (EditText) findViewById(R.id.members);
		btnadd = (ImageView) findViewById(R.id.btnadd);
		initUIHeader();
		initView();
	}

	// 选择了人员以后
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1) {
			// The three returned lists are split at commas and read by the same index, relying on
			// the picker building them in matching order; e.g. with "1" already added, a result of
			// "1,2" appends only member 2, giving idstr "1,2".
			String idtemp[] = data.getStringExtra("userList").split(",");
			String nametemp[] = data.getStringExtra("nameList").split(",");
			String phonetemp[] = data.getStringExtra("phoneList").split(",");
			for (int i = 0; i < idtemp.length; i++) {
				if (!idList.contains(idtemp[i])) {
					idList.add(idtemp[i]);
					if (idstr != "")
						idstr += ",";
					idstr += idtemp[i];

					if (namestr != "")
						namestr += ",";
					namestr += nametemp[i];

					if (phonestr != "")
						phonestr += ",";
					phonestr += phonetemp[i];
				}
			}
			// The member field shows the accumulated names, not just the latest pick.
			editmember.setText(namestr);

		}
	}

	private void initView() {
		groupName = editgroupname.getText().toString();
		btnadd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NoticeCreateActivity.this,
						NoticeAddMainActivity.class);
				intent.putExtra("action", "create");
				startActivityForResult(intent, 1);
			}
		});

	}

	private void initUIHeader() {
		txtTitle = getTitleTextView();
		txtRight = getTitleTextViewRight();

		txtTitle.setText("创建群组");
		txtRight.setText("创建");
		hideTitleTextViewRight(false);

		txtRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The group name is checked first, so an empty name and no members shows only the
				// name prompt.
				if (!(editgroupname.getText().toString().equals(""))
						&& editgroupname.getText().toString() != null) {
					if (!(idstr == "") && !(idstr.equals(""))
							&& idstr != null) {
						// 创建群组，群组名称，群成员ID列表，群成员姓名列表，群成员电话列表
						creatGroup(editgroupname.getText().toString(), idstr,
								namestr, phonestr);
						// Creation finishes in the background. The screen closes once it
						// succeeds, otherwise an error is shown.
					} else {
						ToastUtil.showToast(NoticeCreateActivity.this, "请选择群成员");
					}
				} else {
					ToastUtil.showToast(NoticeCreateActivity.this, "请输入群名称");
				}

			}
		});

	}

	// 创建群组，群组名称，群成员ID列表，群成员姓名列表，群成员电话列表
	private void creatGroup(final String groupName, final String groupMember,
			final String groupMemberName, final String groupMemberPhone) {
		// The create call runs off the main thread and reports success as a Boolean to
		// onPostExecute.
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean result = false;
				result = BaseService
						.createGroup(
								AccountManager.getInstance().getLoginConfig()
										.getUserId(), groupName, groupMember,
								groupMemberName, groupMemberPhone);

				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
					// On success the screen closes through the normal back path, dropping the
					// entered name and members.
					onBackPressed();
				} else {
					ToastUtil.showToast(NoticeCreateActivity.this, "创建群组失败");
				}
			}

		}.execute();

	}
}
