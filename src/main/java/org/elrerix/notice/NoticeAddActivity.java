/*
 * Lets the user pick recipients from a contact list loaded for one department and role, then
 * returns the picks to the caller. onCreate sets up the header and views; initViews reads
 * authUserId, deptId, role and grade from the launching intent and runs an AsyncTask that loads
 * users off the main thread, after which initInfos converts, sorts and shows them with a letter
 * side bar and a search filter. Tapping a row flips its SortModel state between 1 and 0, and the
 * header button joins the ids, names and phones of rows in state 1 into comma-separated extras
 * returned with RESULT_OK. SourceDateList holds the selection state that sum(), filtering and the
 * header button all read.
 */
package org.elrerix.notice;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyProgressDialog;
import org.elrerix.notice.entity.UserInfoJson;
import org.elrerix.notice.helper.BaseService;
import org.elrerix.notice.helper.CharacterParser;
import org.elrerix.notice.helper.ClearEditText;
import org.elrerix.notice.helper.PinyinComparator;
import org.elrerix.notice.helper.SideBar;
import org.elrerix.notice.helper.SortAdapter;
import org.elrerix.notice.helper.SortModel;

public class NoticeAddActivity extends AnalyzeActivity {
	private ListView sortListView;
	private ClearEditText mClearEditText;
	private TextView txtTitle, txtRight;
	private TextView mSelectedCount;
	private CharacterParser characterParser;
	/**
	 * Full loaded contact list; selection state lives on these SortModel objects, and filtered
	 * views reuse the same objects, so filtering never loses a pick.
	 */
	private List<SortModel> SourceDateList = new ArrayList<SortModel>();
	private TextView dialog;
	private SortAdapter adapter;
	private SideBar sideBar;
	private PinyinComparator pinyinComparator;
	private static final int TO_ADD_ACTIVITY = 1;

	/**
	 * Selected count parsed back from mSelectedCount on each tap; zero means the header button
	 * shows no count suffix.
	 */
	int data;
	StringBuffer strBuffer = new StringBuffer();
	String content = new String();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_notice_add_main);
		initUIHeader();
		initViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Relays a child screen's result upward, forwarding only the id list and the type it
		// returned, then closes this screen.
		if (resultCode == RESULT_OK && requestCode == TO_ADD_ACTIVITY) {
			Intent intent = new Intent(this, NoticeSendActivity.class);
			String idtemp;
			idtemp = data.getStringExtra("userList");
			intent.putExtra("userList", idtemp);
			intent.putExtra("type", data.getStringExtra("type"));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void initUIHeader() {
		txtTitle = getTitleTextView();
		txtRight = getTitleTextViewRight();

		txtTitle.setText("添加联系人");
		txtRight.setText("添加");
		hideTitleTextViewRight(false);

		txtRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String idtemp = "";
				String nametemp = "";
				String phonetemp = "";
				// With nothing selected the three strings stay empty, and those empty extras are
				// still returned with RESULT_OK.
				if (sum() > 0) {
					for (SortModel s : SourceDateList) {
						if (s.getState() == 1) {
							// A comma goes before every entry but the first, so three picks give
							// "a,b,c"; the phone list gets one slot per pick, with "无" for a phone
							// that is missing or fails isMobileNO, keeping positions aligned with
							// ids and names, e.g. phones "13812345678" and null give
							// "13812345678,无".
							if (idtemp != "")
								idtemp += ",";
							idtemp += s.getId();

							if (nametemp != "")
								nametemp += ",";
							nametemp += s.getName();

							if (phonetemp != "")
								phonetemp += ",";
							if (s.getPhone() != null && s.getPhone() != ""
									&& !s.getPhone().equals("")
									&& isMobileNO(s.getPhone()))
								phonetemp += s.getPhone();
							else
								phonetemp += "无";
						}
					}
				}
				Intent intent = new Intent(NoticeAddActivity.this,
						NoticeSendActivity.class);
				intent.putExtra("userList", idtemp);
				intent.putExtra("nameList", nametemp);
				intent.putExtra("phoneList", phonetemp);
				// The type is fixed to "p" here, whereas onActivityResult copies whatever type the
				// child returned.
				intent.putExtra("type", "p");
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void initViews() {

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		// The side bar shows the letter being touched in this dialog view.
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter == null)
					return;
				// The letter's char is passed to the adapter, which gives the first row in that
				// section; a -1 result leaves the list where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		sortListView = (ListView) findViewById(R.id.country_lvcountry);

		sortListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		mClearEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The search box only takes touch focus once it has been tapped.
				mClearEditText.setFocusableInTouchMode(true);
			}
		});

		mSelectedCount = (TextView) findViewById(R.id.count);

		// 用户ID，学院或系编号，身份，年级
		final Intent intent = getIntent();
		final String authUserId = intent.getStringExtra("authUserId");
		final String deptId = intent.getStringExtra("deptId");
		final String role = intent.getStringExtra("role");
		final String grade = intent.getStringExtra("grade");
		// A progress dialog is shown in onPreExecute and dismissed in onPostExecute, around the
		// network load in doInBackground.
		new AsyncTask<Void, Void, List<UserInfoJson.User>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				MyProgressDialog.startProgressDialog(NoticeAddActivity.this,
						"正在加载数据...");
			}

			@Override
			protected List<UserInfoJson.User> doInBackground(Void... params) {
				UserInfoJson result = null;
				// Role picks the loader: "TEA" loads teachers by department, "STU" loads students
				// by department and grade, and any other value, such as the "MAS" sent for
				// postgraduates, uses the master loader.
				if (role.equals("TEA"))
					result = BaseService.loadTeacherByDept(
							NoticeAddActivity.this, authUserId, deptId);
				else if (role.equals("STU"))
					result = BaseService.loadStuByDeptAndGrade(
							NoticeAddActivity.this, authUserId, deptId, grade);
				else
					result = BaseService.loadMasterByDeptAndGrade(
							NoticeAddActivity.this, authUserId, deptId, grade);

				// A null service result becomes a null list, which onPostExecute reports with a
				// load-failure toast instead of building the list.
				return result == null ? null : result.getUserList();
			}

			@Override
			protected void onPostExecute(List<UserInfoJson.User> result) {
				super.onPostExecute(result);
				MyProgressDialog.stopProgressDialog();
				if (result == null)
					ToastUtil.showToast(NoticeAddActivity.this, "加载数据失败");
				else
					initInfos(result);
			}

		}.execute();

	}

	private void initInfos(List<UserInfoJson.User> userInfoList) {

		SourceDateList = filledData(userInfoList);

		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);
		// The adapter gets the sorted list and the ListView, and later filtered lists are swapped
		// in through updateListView.
		adapter = new SortAdapter(this, SourceDateList, sortListView);
		sortListView.setAdapter(adapter);

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String t_id;
				// getItem reads the adapter's current, possibly filtered, list, so the tapped
				// row's id is looked up in SourceDateList and that entry's state flips between 1
				// and 0, stopping at the first match.
				t_id = adapter.getItem(position).getId();
				// 保存选择项目
				for (SortModel u : SourceDateList)
					if (u.getId() == t_id) {
						if (u.getState() != 1)
							u.setState(1);
						else
							u.setState(0);
						break;
					}
				adapter.notifyDataSetChanged();
				updateSeletedCount();

				// If the count text fails to parse, the exception is printed and the previous
				// value of data is kept.
				try {
					data = Integer.parseInt(mSelectedCount.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// With three rows selected the header reads "添加(3)"; with none it goes back to
				// "添加".
				if (data == 0)
					txtRight.setText("添加");
				else
					txtRight.setText("添加(" + mSelectedCount.getText() + ")");

			}
		});
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			// Every change to the search text refilters from the full SourceDateList.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 过滤方法
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param list
	 * @return
	 */
	private List<SortModel> filledData(List<UserInfoJson.User> list) {

		// Every user except the logged-in one becomes a SortModel, so the current user can't pick
		// themselves.
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (UserInfoJson.User u : list) {
			if (!u.getId().equals(
					AccountManager.getInstance().getLoginConfig().getUserId())) {
				SortModel sortModel = new SortModel();
				sortModel.setId(u.getId());
				sortModel.setPhone(u.getPhone());

				sortModel.setCode(u.getDeptId());
				sortModel.setName(u.getName());
				// 汉字转换成拼音
				String pinyin = characterParser.getSelling(u.getName());
				// The sort letter is the uppercased first pinyin character: "zhangsan" gives "Z",
				// while a name whose pinyin starts with anything outside A to Z is grouped under
				// "#".
				String sortString = pinyin.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}

				mSortList.add(sortModel);
			}
		}
		return mSortList;
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// An empty filter shows the whole list; otherwise a contact is kept if its name contains
		// the text or its pinyin starts with it, so "zh" keeps "zhangsan", and both checks are
		// case-sensitive as written.
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// Only the adapter's view changes here; SourceDateList and its selection states stay as
		// they are.
		adapter.updateListView(filterDateList);
	}

	public void updateSeletedCount() {
		mSelectedCount.setText(Integer.toString(sum()));
	}

	/**
	 * Counts state 1 over the full list, so selected contacts hidden by the current filter still
	 * count.
	 */
	public int sum() {
		int n = 0;
		for (SortModel s : SourceDateList) {
			if (s.getState() == 1)
				n++;
		}
		return n;
	}

	/**
	 * 判断出入的字符串是否是手机号
	 * 
	 * @param mobiles
	 * @return boolean
	 */
	public boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits beginning 13x, 18x, or 15x except 154, since the class
		// excludes 4, commas and non-digits; "15412345678" is rejected, "13812345678" accepted.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

}
