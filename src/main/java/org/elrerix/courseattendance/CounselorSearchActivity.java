/*
 * Lets a counselor pick one of their classes, a week number, a weekday and a class period, then
 * fetch and list the sign-in sessions that match. The class list comes from a JSON cache in the
 * personal shared preferences, or from the server when that cache is empty; the spinners are only
 * built once that list is ready. Each spinner listener writes its selection into a field, and the
 * title-bar button reads those fields to run the query. The same button toggles between showing
 * the search panel and showing the results list.
 */
package org.elrerix.courseattendance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.elrerix.courseattendance.adapter.SignInAdapter;
import org.elrerix.courseattendance.entity.SignIn;
import org.elrerix.courseattendance.helper.BaseService;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.JsonUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyProgressDialog;

/**
 * 辅导员考勤查询页面
 * 
 */
public class CounselorSearchActivity extends AnalyzeActivity {
	private Button buttonSearch;
	private Spinner spinnerClassName, spinnerWeekNum, spinnerWeek,
			spinnerSequence;
	/**
	 * Updated by the class spinner listener and read both by the query and by the intent extras
	 * passed to StatusResultActivity.
	 */
	private String currentClassName = "";
	/**
	 * The week count and weekday hold raw spinner positions, while the period holds a number
	 * derived from its position (see the period listener).
	 */
	private int currentWeek, currentSequence,currentWeekCount;
	private TextView txtRight;
	private LinearLayout llSearch;
	/**
	 * True while the search panel is visible, so the title button runs a query; false while
	 * results are shown, so the button brings the panel back.
	 */
	private boolean isSearchShow;
	private ListView listView;
	private SignInAdapter adapterSignIn;

	/**
	 * Its 26 entries give week spinner positions 0 to 25, and the position is sent to the server
	 * unchanged.
	 */
	private String[] weekNums = { "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", ""};
	
	private String[] weeks = { "","","","","","","",""};
	
	private String[] sequences = { "","","","","",""};
	
	/**
	 * Filled by loadClass, either from the cache or from the server, and then sorted before the
	 * class spinner adapter wraps it.
	 */
	private List<String> myClassNames = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initSetContentView(R.layout.activity_course_attendance_counselor_main);

		initUIHeader();

		llSearch = (LinearLayout) findViewById(R.id.ll_search);

		// loadClass may finish later on a background task, so the spinners can appear after the
		// list view is already set up.
		loadClass();
		initListView();
	}

	/**
	 * 初始化listview
	 */
	private void initListView() {
		listView = (ListView) findViewById(R.id.listview_sign);
		adapterSignIn = new SignInAdapter(this);
		listView.setAdapter(adapterSignIn);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Sets the sessions apart by the current time: once the deadline has passed, the
				// detail screen opens; inside the start–deadline window, or before the start, only
				// a toast is shown.
				if (System.currentTimeMillis() > adapterSignIn
						.getItem(position).getDeadTime()) {
					Bundle data = new Bundle();
					data.putString("classname", currentClassName);
					// The item is cast to Serializable so that it can travel in the Bundle.
					data.putSerializable("signIn", (Serializable) adapterSignIn
							.getItem(position));
					startActivity(new Intent(CounselorSearchActivity.this,
							StatusResultActivity.class).putExtras(data));
				} else if (System.currentTimeMillis() > adapterSignIn
						.getItem(position).getStartTime()
						&& System.currentTimeMillis() < adapterSignIn
								.getItem(position).getDeadTime()) {
					ToastUtil.showToast(CounselorSearchActivity.this, "");
				} else {
					ToastUtil.showToast(CounselorSearchActivity.this, "");
				}
			}
		});
	}

	/**
	 * 初始化标题栏
	 */
	private void initUIHeader() {
		txtRight = getTitleTextViewRight();
		setBarTitleText("");
		txtRight.setText("");
		isSearchShow = true;

		txtRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// When the panel is visible, a query runs; otherwise the branch at the bottom only
				// shows the panel again and keeps the old results in the list.
				if (isSearchShow) {
					if (TextUtils.equals("", currentClassName)) {
						ToastUtil.showToast(CounselorSearchActivity.this, "");
					} else {
						new AsyncTask<Void, Void, List<SignIn>>() {

							@Override
							protected void onPreExecute() {
								super.onPreExecute();
								// The button is disabled until onPostExecute, so a second tap
								// cannot start a parallel query.
								txtRight.setClickable(false);
								MyProgressDialog.startProgressDialog(
										CounselorSearchActivity.this, "");
							}
							

							@Override
							protected List<SignIn> doInBackground(
									Void... arg0) {
								return BaseService.loadSignInListForCounselor(
										currentClassName, currentWeekCount, currentWeek,
										currentSequence);
							}

							@Override
							protected void onPostExecute(List<SignIn> result) {
								super.onPostExecute(result);
								txtRight.setClickable(true);
								MyProgressDialog.stopProgressDialog();
								// The adapter is cleared before the result is checked, so an empty
								// or null result leaves the list empty and the search panel still
								// visible.
								adapterSignIn.clear();

								if (result == null || result.size() == 0) {
									ToastUtil.showToast(
											CounselorSearchActivity.this, "");
								} else {
									for (SignIn signIn : result) {
										adapterSignIn.add(signIn);
									}
									adapterSignIn.notifyDataSetChanged();
									// The panel is hidden and the flag flipped only when there are
									// results, so the next tap reopens the search panel.
									llSearch.setVisibility(View.GONE);
									txtRight.setText("");
									isSearchShow = false;
								}
							}

						}.execute();
					}
				} else {
					llSearch.setVisibility(View.VISIBLE);
					txtRight.setText("");
					isSearchShow = true;
				}
			}
		});
	}

	/**
	 * 加载老师所管理班级列表
	 */
	private void loadClass() {
		final SharedPreferences sp = AccountManager.getInstance()
				.getPersonalSharedPref();
		// Reads the cached class names stored as a JSON string array; a null or empty list sends
		// control to the server branch.
		List<String> classnames = JsonUtil.toList(sp.getString("", ""),
				new TypeToken<List<String>>() {
				});
		if (classnames != null && classnames.size() != 0) {
			myClassNames.add("");
			for (String myClass : classnames) {
				myClassNames.add(myClass);
			}
			// The same sort runs in both branches, so the spinner order does not depend on where
			// the names came from.
			Collections.sort(myClassNames);
			initSpinners();
		} else {
			new AsyncTask<Void, Void, List<String>>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					MyProgressDialog.startProgressDialog(
							CounselorSearchActivity.this, "");
				}

				@Override
				protected List<String> doInBackground(Void... arg0) {
					// Uses the logged-in user's name to ask the server for the classes this
					// counselor manages.
					return BaseService.loadMyClasslist(AccountManager
							.getInstance().getLoginConfig().getUserName());
				}

				@Override
				protected void onPostExecute(List<String> result) {
					super.onPostExecute(result);
					MyProgressDialog.stopProgressDialog();
					myClassNames.add("");
					for (String myClass : result) {
						myClassNames.add(myClass);
					}
					// Stores the server result as JSON so that later launches can take the cached
					// branch and skip the network call.
					sp.edit().putString("", JsonUtil.toJson(result))
							.commit();
					Collections.sort(myClassNames);
					initSpinners();
				}
			}.execute();
		}
	}

	/**
	 * 初始化各个Spinner控件
	 */
	private void initSpinners() {
		// 初始化班级选择下拉框
		spinnerClassName = (Spinner) findViewById(R.id.spinner_class_name);
		ArrayAdapter<String> adapterClassName = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, myClassNames);
		spinnerClassName.setAdapter(adapterClassName);
		spinnerClassName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Stores the item's text rather than its index, because the server query takes the
				// class name.
				currentClassName = spinnerClassName.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// 初始化周次
		spinnerWeekNum = (Spinner) findViewById(R.id.spinner_week_num);
		ArrayAdapter<String> adapterWeekNum = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, weekNums);
		spinnerWeekNum.setAdapter(adapterWeekNum);
		spinnerWeekNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The position is kept as is: the first week entry gives 0.
				currentWeekCount = arg2;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// 初始化星期
		spinnerWeek = (Spinner) findViewById(R.id.spinner_week);
		ArrayAdapter<String> adapterWeek = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, weeks);
		spinnerWeek.setAdapter(adapterWeek);
		spinnerWeek.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				currentWeek = arg2;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// 初始化节次
		spinnerSequence = (Spinner) findViewById(R.id.spinner_period);
		ArrayAdapter<String> adapterSequence = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, sequences);
		spinnerSequence.setAdapter(adapterSequence);
		spinnerSequence.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Maps the period position to an odd number: position 0 gives -1, 1 gives 1, 2
				// gives 3, and 5 gives 9.
				currentSequence = arg2*2-1;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
}
