/*
 * Lists the logged-in student's sign-ins, loaded page by page by start time. Every load goes
 * through loadSignInByStudentCode, which queries BaseService in the background, then either
 * replaces or appends adapter rows and closes the list's refresh or load indicator. The first load
 * and the REFRESH_STUDENT_SIGNIN broadcast use start time 0 and clear the list, a pull-to-refresh
 * uses -1 and clears it, and load-more passes the last row's start time and appends.
 */
package org.elrerix.courseattendance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

import org.elrerix.courseattendance.adapter.StudentSignInAdapter;
import org.elrerix.courseattendance.helper.BaseService;
import org.elrerix.courseattendance.json.StudentSignIn;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.view.AutoListView;
import org.elrerix.mobilehebut.view.MyProgressDialog;

/**
 * 描述：学生签到界面
 */
public class StudentSignInListActivity extends AnalyzeActivity implements AutoListView.OnRefreshListener,
        AutoListView.OnLoadListener {

    private StudentSignInAdapter csAdapter; // 签到列表适配器
    private AutoListView course_listview; // 课程信息列表

    /**
     * Repeats the onCreate load exactly, start time 0 and clearing the list, so a broadcast
     * rebuilds the list from its first page.
     */
    BroadcastReceiver signBr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().trim().equals("REFRESH_STUDENT_SIGNIN")) {
                loadSignInByStudentCode(AccountManager.getInstance().getLoginConfig().getUserName(),
                        0, 1, true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSetContentView(R.layout.activity_course_attendance_student_main);
        initStudentUIHeader();
        course_listview = (AutoListView) this.findViewById(R.id.course_list);
        csAdapter = new StudentSignInAdapter(this);
        course_listview.setAdapter(csAdapter);

        // Scrolling to the end calls onLoad, a pull calls onRefresh.
        course_listview.setOnLoadListener(this);
        course_listview.setOnRefreshListener(this);

        // The first load passes mode 1, so it ends through onLoadComplete rather than
        // onRefreshComplete.
        loadSignInByStudentCode(AccountManager.getInstance().getLoginConfig().getUserName(), 0, 1,
                true);
        // 输出当前连接的无线网络BSSID
        Log.e("MacAddr", NetworkUtil.getWifiBssid(this));
    }

    /**
     * Keeps onStart from registering the receiver again on the same instance when the activity
     * returns to the foreground.
     */
    private boolean receiverRegistered = false;

    @Override
    protected void onStart() {
        super.onStart();
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("REFRESH_STUDENT_SIGNIN");
        StudentSignInListActivity.this.registerReceiver(signBr, filter);
        receiverRegistered = true;
    }

    /**
     * 初始化学生界面标题头部
     */
    private void initStudentUIHeader() {
        this.setBarTitleText("\u7487\u60e7\u721e\u9470\u51a8\u5adf");
    }

    /**
     * 通过学号读取当前的已签到列表，并显示到界面
     * 
     * @param studentCode 学号
     * @param startTime 读取界面前的签到消息的起始时间
     * @param refreshOrLoad 刷新或者是加载
     * @param needClear 是否需要初始化数据
     */
    private void loadSignInByStudentCode(final String studentCode, final long startTime,
            final int refreshOrLoad, final boolean needClear) {
        new AsyncTask<Void, Void, List<StudentSignIn>>() {

            protected List<StudentSignIn> doInBackground(Void... none) {
                // startTime acts as the paging cursor: 0, -1 or the start time of the last row
                // shown.
                return BaseService.loadSignInListForStudent(studentCode, startTime);
            }

            protected void onPostExecute(final List<StudentSignIn> result) {
                super.onPostExecute(result);
                MyProgressDialog.stopProgressDialog();
                // The list is cleared before the result is checked, so a refresh that returns null
                // or nothing leaves it empty.
                if (needClear) {
                    csAdapter.clear();
                }
                if (result != null && result.size() > 0) {
                    for (StudentSignIn ssi : result) {
                        csAdapter.add(ssi);
                    }
                    csAdapter.notifyDataSetChanged();
                }
                // 0 ends a refresh and 1 ends a load; any other value leaves the list's indicator
                // as it is.
                switch (refreshOrLoad) {
                    case 0:
                        course_listview.onRefreshComplete();
                        break;
                    case 1:
                        course_listview.onLoadComplete();
                        break;
                    default:
                        break;
                }
                // A null result counts as size 0.
                course_listview.setResultSize(result == null ? 0 : result.size());
            }
        }.execute();
    }

    /**
     * 加载
     */
    public void onLoad() {
        // The last row's start time becomes the cursor for the next page; with 10 rows, last is 9
        // and getItem(9) supplies it, and needClear false appends the new rows.
        int last = csAdapter.getCount() - 1;
        StudentSignIn ssi = csAdapter.getItem(last);
        loadSignInByStudentCode(AccountManager.getInstance().getLoginConfig().getUserName(),
                ssi.getStartTime(), 1, false);
    }

    /**
     * 刷新
     */
    public void onRefresh() {
        // Passes -1 and mode 0, clearing the list and ending through onRefreshComplete.
        loadSignInByStudentCode(AccountManager.getInstance().getLoginConfig().getUserName(), -1, 0,
                true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared progress dialog so it does not outlive this screen.
        MyProgressDialog.stopProgressDialog();
        this.unregisterReceiver(signBr);
    }
}
