/*
 * Shows a teacher's sign-in sessions, using a local database table as the source for the list and
 * topping it up from the server. onCreate makes sure the table exists, wires up the header and the
 * list, then runs initData. initData fetches sign-ins using the last stored timestamp, saves them
 * locally and reloads the whole list from the database. A broadcast with action
 * REFRESH_TEACHER_SIGN_IN_LIST repeats that fetch without a progress dialog. Tapping a row opens
 * StatusResultActivity and the header's right text opens TeacherPublishSignActivity, each only
 * when a network is available.
 */
package org.elrerix.courseattendance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import org.elrerix.courseattendance.adapter.SignInAdapter;
import org.elrerix.courseattendance.entity.SignIn;
import org.elrerix.courseattendance.helper.BaseService;
import org.elrerix.courseattendance.helper.SignInDataManager;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.db.DBManager;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyProgressDialog;

public class TeacherSignListActivity extends AnalyzeActivity {

	/**
	 * Filled only by loadDataFromLocalDB, and the row click listener reads the tapped SignIn from
	 * it, so list positions match the rows the database returned.
	 */
	private SignInAdapter adapterSignIn;

	private ListView listView;

	private TextView textViewTip;

	/**
	 * Lets another screen ask for a refresh; it calls initData(false), so the list updates quietly
	 * with no progress dialog.
	 */
	BroadcastReceiver br = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().trim()
					.equals("REFRESH_TEACHER_SIGN_IN_LIST")) {
				initData(false);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_course_attendance_teacher_main);
		
		// The table must exist before initData runs, because initData first reads the last sign-in
		// timestamp from it.
		if(!DBManager.getInstance(getApplicationContext(), "MOBILE_HEBUT.db").exits("TABLE_SIGN")){
			SignInDataManager.getInstance(getApplicationContext()).createTable();
		}
		
		initUIHeader();
		initUIBody();

		initData(true);

	}

	/**
	 * onStart runs every time the screen returns to the foreground, so this flag keeps the
	 * receiver registered only once for this activity instance.
	 */
	private boolean receiverRegistered = false;

	protected void onStart() {
		super.onStart();
		if (receiverRegistered) {
			return;
		}

		// 注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("REFRESH_TEACHER_SIGN_IN_LIST");
		registerReceiver(br, intentFilter);
		receiverRegistered = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 解注册
		unregisterReceiver(br);
	}

	/**
	 * 初始化界面的组件和监听器
	 */
	private void initUIBody() {
		textViewTip = ((TextView) findViewById(R.id.textView_tip));
		// 添加下划线表达连接效果
		textViewTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		listView = (ListView) findViewById(R.id.listview_sign_teacher);
		adapterSignIn = new SignInAdapter(TeacherSignListActivity.this);
		listView.setAdapter(adapterSignIn);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (NetworkUtil.isNetworkAvailable(TeacherSignListActivity.this)) {
					// The SignIn is cast to Serializable to travel as the "signIn" extra, so the
					// entity must implement Serializable or the cast throws at runtime.
					startActivity(new Intent(TeacherSignListActivity.this,
							StatusResultActivity.class).putExtra("signIn",
							(Serializable) adapterSignIn.getItem(position)));
				} else {
					ToastUtil.showToast(TeacherSignListActivity.this,
							"");
				}
			}
		});
	}

	/**
	 * 初始化标题组件和相关的监听器
	 */
	private void initUIHeader() {
		TextView txtRight = getTitleTextViewRight();
		setBarTitleText("");

		txtRight.setText("");
		txtRight.setVisibility(View.VISIBLE);
		txtRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (NetworkUtil.isNetworkAvailable(TeacherSignListActivity.this)) {
					startActivity(new Intent(TeacherSignListActivity.this,
							TeacherPublishSignActivity.class));
				} else {
					ToastUtil.showToast(TeacherSignListActivity.this,
							"");
				}
			}
		});
	}

	/**
	 * Stores each fetched sign-in locally. A null result or an empty list saves nothing, so the
	 * reload that follows shows only what was already stored.
	 */
	private void saveNewSignInToLocalDB(List<SignIn> result) {
		if ((result != null) && (result.size() > 0)) {
			for (SignIn signIn : result) {
				SignInDataManager.getInstance(TeacherSignListActivity.this)
						.saveSignInMessage(TeacherSignListActivity.this, signIn);
			}
		}
	}

	/**
	 * Rebuilds the adapter from the full local table instead of appending, so repeated refreshes
	 * do not duplicate rows. When there are zero rows, the tip text replaces the list.
	 */
	private void loadDataFromLocalDB() {
		adapterSignIn.clear();
		List<SignIn> list = SignInDataManager.getInstance(
				TeacherSignListActivity.this).loadSignIn();
		adapterSignIn.addAll(list);

		if (adapterSignIn.getCount() == 0) {
			textViewTip.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			adapterSignIn.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			textViewTip.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the login user name and the last stored timestamp on the calling thread, runs the
	 * fetch in the background, then saves and reloads on the UI thread. isShowProgressDialog is
	 * true only for the first load from onCreate.
	 */
	private void initData(final boolean isShowProgressDialog) {
		final String teacherCode = AccountManager.getInstance().getLoginConfig()
				.getUserName();
		final long timeStamp = SignInDataManager.getInstance(
				TeacherSignListActivity.this).selectLastSignInTimeStamp();

		new AsyncTask<Void, Void, List<SignIn>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (isShowProgressDialog) {
					MyProgressDialog.startProgressDialog(
							TeacherSignListActivity.this,
							"");
				}
			}

			@Override
			protected List<SignIn> doInBackground(Void... arg0) {
				return BaseService.loadSignInListForTeacher(teacherCode, timeStamp);
			}

			@Override
			protected void onPostExecute(List<SignIn> result) {
				super.onPostExecute(result);

				
				saveNewSignInToLocalDB(result);
				loadDataFromLocalDB();

				if (isShowProgressDialog) {
					// The dialog is stopped only after the list is rebuilt, so it covers both the
					// save and the reload.
					MyProgressDialog.stopProgressDialog();
				}

			}

		}.execute();
	}

}
