/*
 * Shows the attendance results of one sign-in, picking the layout by the account's role: a teacher
 * gets a refreshable list of per-student statistics, a counselor gets six status counts. Both
 * modes read the SignIn and class name from the starting intent, then load data through
 * BaseService on an AsyncTask and apply it on the main thread. In teacher mode the list reloads on
 * pull-to-refresh and on a REFRESH_SIGNIN broadcast. In counselor mode each count view opens
 * MemberResultActivity for its status code. A null or empty result shows a toast and closes the
 * screen.
 */
package org.elrerix.courseattendance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.elrerix.courseattendance.adapter.StatusResultAdapter;
import org.elrerix.courseattendance.entity.SignIn;
import org.elrerix.courseattendance.helper.BaseService;
import org.elrerix.courseattendance.json.CounselorStatisticsItem;
import org.elrerix.courseattendance.json.TeacherStatisticsItem;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.AutoListView;
import org.elrerix.mobilehebut.view.MyProgressDialog;

/**
 * 描述：签到结果界面（教师与辅导员）
 */
public class StatusResultActivity extends AnalyzeActivity implements AutoListView.OnRefreshListener {

    /**
     * Read from the "signIn" extra; its id, type, course class and name feed the queries and the
     * counselor header.
     */
    private SignIn signIn;
    /**
     * Read from the "classname" extra; it goes into the counselor query and is forwarded to
     * MemberResultActivity, but the teacher query uses signIn.getCourseClass() instead.
     */
    private String className;

    private AutoListView listView;// 签到结果列表
    private StatusResultAdapter statusResultAdapter;// 签到结果的适配器

    private TextView textViewCourseInfo;
    /**
     * Counselor-only count views, each bound to one status code by the result switch and the click
     * handlers: hb_qq 0, hb_zc 1, hb_yc 2, hb_qj 3, hb_cd 4, hb_zt 5.
     */
    private TextView hb_zc;
    private TextView hb_yc;
    private TextView hb_qq;
    private TextView hb_qj;
    private TextView hb_cd;
    private TextView hb_zt;
    private View title;
    /**
     * Reloads the teacher statistics whenever a REFRESH_SIGNIN broadcast arrives on the teacher
     * screen. It is registered
     * in onStart and unregistered in onDestroy.
     */
    BroadcastReceiver signBr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, so the action check mirrors the registration.
            // The adapter exists only in teacher mode.
            if (intent.getAction().trim().equals("REFRESH_SIGNIN") && statusResultAdapter != null) {
                loadSignCountListForTeacher();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Teacher is checked first, so an account holding both roles gets the teacher screen; with
        // neither role no layout is set and no data is loaded.
        if (AccountManager.getInstance().isContainRole("teacher")) {
            initSetContentView(R.layout.activity_course_attendance_teacher_status_result);
            initUIHeader();
            Intent intent = getIntent();
            Bundle data = intent.getExtras();
            // Requires the starting intent to carry extras; getExtras() returns null otherwise and
            // this call would throw.
            signIn = (SignIn) data.getSerializable("signIn");
            className = data.getString("classname");
            initUITeacher();
        } else if (AccountManager.getInstance().isContainRole("counselor")) {
            initSetContentView(R.layout.activity_course_attendance_counselor_status_result);
            initUIHeader();
            Intent intent = getIntent();
            Bundle data = intent.getExtras();
            signIn = (SignIn) data.getSerializable("signIn");
            className = data.getString("classname");
            initUICounselor();
        }
    }

    /**
     * onStart runs every time the activity comes back to the foreground, so this flag keeps the
     * receiver from being registered twice on the same instance.
     */
    private boolean receiverRegistered = false;

    @Override
    protected void onStart() {
        super.onStart();
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("REFRESH_SIGNIN");
        StatusResultActivity.this.registerReceiver(signBr, filter);
        receiverRegistered = true;
    }

    /**
     * 初始化教师签到结果界面
     */

    private void initUITeacher() {

        listView = (AutoListView) findViewById(R.id.listView_sign_status);
        // The adapter gets the sign-in type from the start, since the rows it shows depend on it.
        statusResultAdapter = new StatusResultAdapter(this, signIn.getSignInType());
        listView.setAdapter(statusResultAdapter);
        // A pull on the list calls onRefresh, which reruns the same teacher load.
        listView.setOnRefreshListener(this);
        loadSignCountListForTeacher();
    }

    /**
     * 初始化辅导员签到结果界面
     */

    private void initUICounselor() {
        textViewCourseInfo = (TextView) findViewById(R.id.TextView_title);
        // Builds a three-line header from the sign-in name, className and the sign-in type number,
        // each joined with fixed text.
        textViewCourseInfo.setText(signIn.getSignInName() + "\n\u7edb\u60e7\u57cc\u941d\ue160\u9a87\u951b\ufffd" + className
                + "\n\u7edb\u60e7\u57cc\u5a06\u2103\u669f\u951b\ufffd" + signIn.getSignInType() + "\u5a06\ufffd");
        hb_zc = (TextView) findViewById(R.id.textView_zc);
        hb_yc = (TextView) findViewById(R.id.textView_yc);
        hb_cd = (TextView) findViewById(R.id.textView_cd);
        hb_zt = (TextView) findViewById(R.id.textView_zt);
        hb_qq = (TextView) findViewById(R.id.textView_qq);
        hb_qj = (TextView) findViewById(R.id.textView_qj);

        // 每个按钮设置一个点击事件，点击后跳转到相应的界面
        hb_zc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                CounselorStatisticsItem item = new CounselorStatisticsItem();
                item.setN(0);// 默认传递0
                item.setStatus(1);// status=1代表正常
                item.setSignInId(signIn.getId());
                data.putString("classname", className);
                // The receiving screen gets the class name under "classname" and the query item
                // under "StatusResult".
                data.putSerializable("StatusResult", item);

                startActivity(new Intent(StatusResultActivity.this,
                        MemberResultActivity.class).putExtras(data));
            }
        });
        hb_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                CounselorStatisticsItem item = new CounselorStatisticsItem();
                item.setN(0);// 默认传递0
                item.setStatus(0);// status=0代表缺勤
                item.setSignInId(signIn.getId());
                data.putString("classname", className);
                data.putSerializable("StatusResult", item);
                startActivity(new Intent(StatusResultActivity.this,
                        MemberResultActivity.class).putExtras(data));

            }
        });
        hb_yc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                CounselorStatisticsItem item = new CounselorStatisticsItem();
                item.setN(0);// 默认传递0
                item.setStatus(2);// status=2代表异常状态
                item.setSignInId(signIn.getId());
                data.putString("classname", className);
                data.putSerializable("StatusResult", item);
                startActivity(new Intent(StatusResultActivity.this,
                        MemberResultActivity.class).putExtras(data));

            }
        });
        hb_qj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                CounselorStatisticsItem item = new CounselorStatisticsItem();
                item.setN(0);// 默认传递0
                item.setStatus(3);// status=3代表请假
                item.setSignInId(signIn.getId());
                data.putString("classname", className);
                data.putSerializable("StatusResult", item);
                startActivity(new Intent(StatusResultActivity.this,
                        MemberResultActivity.class).putExtras(data));

            }
        });
        hb_cd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                CounselorStatisticsItem item = new CounselorStatisticsItem();
                item.setN(0);// 默认传递0
                item.setStatus(4);// status=4代表迟到
                item.setSignInId(signIn.getId());
                data.putString("classname", className);
                data.putSerializable("StatusResult", item);
                startActivity(new Intent(StatusResultActivity.this,
                        MemberResultActivity.class).putExtras(data));

            }
        });
        hb_zt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                CounselorStatisticsItem item = new CounselorStatisticsItem();
                item.setN(0);// 默认传递0
                item.setStatus(5);// status=5代表早退
                item.setSignInId(signIn.getId());
                data.putString("classname", className);
                data.putSerializable("StatusResult", item);
                startActivity(new Intent(StatusResultActivity.this,
                        MemberResultActivity.class).putExtras(data));

            }
        });

        // The listeners are attached before the counts arrive, so a view can be tapped while it
        // still shows its layout text.
        loadSignCountListForCounselor();
    }

    /**
     * 初始化界面标题
     */
    private void initUIHeader() {
        // Title shared by both role layouts.
        this.setBarTitleText("\u701b\ufe3e\u6553\u9470\u51a8\u5adf\u93af\u546d\u558c");
    }

    /**
     * 加载辅导员的签到结果统计值
     */
    private void loadSignCountListForCounselor() {
        // The network call runs in doInBackground off the main thread; only onPostExecute touches
        // the views.
        new AsyncTask<Void, Void, List<CounselorStatisticsItem>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shown here and closed at the end of onPostExecute on both the success and the
                // empty branch.
                MyProgressDialog.startProgressDialog(StatusResultActivity.this,
                        "\u59dd\uff45\u6e6a\u9354\u72ba\u6d47\u93c1\u7248\u5d41...");
            }

            @Override
            protected List<CounselorStatisticsItem> doInBackground(Void... arg0) {
                return BaseService.loadStatusResultForCounselor(signIn.getId(), signIn.getSignInType(),
                        className);
            }

            @Override
            protected void onPostExecute(List<CounselorStatisticsItem> result) {
                super.onPostExecute(result);
                if (result != null && result.size() > 0) {
                    for (CounselorStatisticsItem statusResult : result) {
                        // 遍历每种状态的值，填上相应的个数
                        switch (statusResult.getStatus()) {
                            case 0:
                                hb_qq.setText(statusResult.getNumber() + "\u6d5c\ufffd");
                                break;
                            case 1:
                                hb_zc.setText(statusResult.getNumber() + "\u6d5c\ufffd");
                                break;
                            case 2:
                                hb_yc.setText(statusResult.getNumber() + "\u6d5c\ufffd");
                                break;
                            case 3:
                                hb_qj.setText(statusResult.getNumber() + "\u6d5c\ufffd");
                                break;
                            case 4:
                                hb_cd.setText(statusResult.getNumber() + "\u6d5c\ufffd");
                                break;
                            case 5:
                                hb_zt.setText(statusResult.getNumber() + "\u6d5c\ufffd");
                                break;
                            default:
                                break;
                        }
                    }
                    // For type 1 the late and early-leave counts are overwritten after the loop,
                    // so a returned status 4 with count 3 still displays "--".
                    if (signIn.getSignInType() == 1) {
                        hb_cd.setText("--");
                        hb_zt.setText("--");
                    }
                } else {
                    ToastUtil.showToast(StatusResultActivity.this,
                            "\u93c3\u72b3\u7876\u6769\u70b4\u5e34\u9352\u7248\u6e47\u9354\u2033\u6ad2\u951b\u4f7d\ue1ec\u95b2\u5d86\u67ca\u704f\u6fca\u762f\u951b\ufffd");
                    // finish() only schedules the close, so the dialog is still stopped on the
                    // next line.
                    finish();
                }
                MyProgressDialog.stopProgressDialog();
            }
        }.execute();
    }

    /**
     * 加载教师的签到结果统计值
     */
    private void loadSignCountListForTeacher() {

        // Unlike the counselor load, this task shows no progress dialog, because pull-to-refresh
        // provides its own indicator.
        new AsyncTask<Void, Void, List<TeacherStatisticsItem>>() {

            // 执行后台操作
            @Override
            protected List<TeacherStatisticsItem> doInBackground(Void... params) {
                // Queried by sign-in id and course class, not by className.
                return BaseService.loadStatusResultForTeacher(signIn.getId(), signIn.getCourseClass());
            }

            protected void onPostExecute(List<TeacherStatisticsItem> result) {
                super.onPostExecute(result);
                if (result != null && result.size() > 0) {
                    // Clearing before adding replaces the rows, so repeated refreshes from a pull
                    // or a broadcast do not duplicate them.
                    statusResultAdapter.clear();
                    for (TeacherStatisticsItem statusResult : result) {
                        statusResultAdapter.add(statusResult);
                    }
                    statusResultAdapter.notifyDataSetChanged();
                    // Ends the pull-to-refresh state and passes the row count to the list.
                    listView.onRefreshComplete();
                    listView.setResultSize(result.size());
                } else {
                    ToastUtil.showToast(StatusResultActivity.this,
                            "\u93c3\u72b3\u7876\u6769\u70b4\u5e34\u9352\u7248\u6e47\u9354\u2033\u6ad2\u951b\u4f7d\ue1ec\u95b2\u5d86\u67ca\u704f\u6fca\u762f\u951b\ufffd");
                    finish();
                }

            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart.
        unregisterReceiver(signBr);

    }

    @Override
    public void onRefresh() {
        // The refresh listener is set only in initUITeacher, so this runs only in teacher mode,
        // where the adapter and list exist.
        loadSignCountListForTeacher();
    }

}
