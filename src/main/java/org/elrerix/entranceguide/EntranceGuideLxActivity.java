/*
 * Lists the logged-in user's folks from a background load and opens a student detail screen for
 * the tapped entry. initData reads the user name from the account and starts LoadDataTask. The
 * task turns each Folks into a row map for a SimpleAdapter. folksList is shared between the task,
 * which replaces it on success, and the click listener, which looks up the tapped position in it.
 */
package org.elrerix.entranceguide;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.elrerix.entranceguide.entity.Folks;
import org.elrerix.entranceguide.helper.BaseService;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.AppLoginActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyProgressDialog;

public class EntranceGuideLxActivity extends AnalyzeActivity {

    /**
     * Replaced, never appended to, by each successful load; its order matches the adapter rows,
     * which is what lets the click listener index it by position.
     */
    private List<Folks> folksList = new ArrayList<Folks>();
    private ListView ListViewFolks;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance_guide_lx);
        initUIHeader();
        ListViewFolks = (ListView) findViewById(R.id.listview_my_lx);
        ListViewFolks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(EntranceGuideLxActivity.this, EntranceGuideXSXXActivity.class);
                // position indexes folksList directly, which relies on the rows having been built
                // from this same list in the same order.
                intent.putExtra("STUDENT_ID", folksList.get(position).getStudentId());
                startActivity(intent);
            }
        });

        initData();
    }

    private void initUIHeader() {
        setTitle("我的老乡");
    }

    private void initData() {

        if (!AccountManager.getInstance().isLogin()) {
            startActivity(new Intent(this, AppLoginActivity.class));
        } else {
            // userName is set only on this logged-in path, and LoadDataTask is started only here,
            // so the task never reads it unset.
            userName = AccountManager.getInstance().getLoginConfig().getUserName();
            if (NetworkUtil.isNetworkAvailable(this)) {
                new LoadDataTask().execute();

            } else {
                ToastUtil.showToast(this, "网络不可用");
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Every restart reloads, so each return to this screen runs a new task and, on success,
        // installs a new adapter.
        initData();
    }

    public class LoadDataTask extends AsyncTask<Void, Void, List<Folks>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MyProgressDialog.startProgressDialog(EntranceGuideLxActivity.this, "正在加载数据...");
        }

        @Override
        protected List<Folks> doInBackground(Void... params) {
            return BaseService.loadFolkInfor(userName);
        }

        @Override
        protected void onPostExecute(List<Folks> result) {
            super.onPostExecute(result);
            MyProgressDialog.stopProgressDialog();
            // An empty list is treated like a failure, and the message is chosen by whether
            // userName starts with "15". The previous folksList and adapter are left in place.
            if (result == null || result.size() <= 0) {
                if (userName.startsWith("15")) {
                    ToastUtil.showToast(EntranceGuideLxActivity.this, "加载数据失败...");
                } else {
                    ToastUtil.showToast(EntranceGuideLxActivity.this, "不好意思，该功能只支持15级新生！");
                }
            } else {
                // Assigned before the rows are built, so that clicks index into this result.
                folksList = result;
                ArrayList<HashMap<String, Object>> lists = new ArrayList<HashMap<String, Object>>();
                for (Folks c : result) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("names", c.getName());
                    map.put("major", c.getMajor());
                    map.put("graduateFrom", c.getGraduateFrom());
                    lists.add(map);
                }
                // The from-keys and to-view IDs pair by index: names goes to R.id.names, major to
                // R.id.major, and graduateFrom to R.id.graduateschool.
                SimpleAdapter adapter = new SimpleAdapter(EntranceGuideLxActivity.this, lists, R.layout.item_for_laoxiang_listview,
                        new String[]{"names", "major", "graduateFrom"}, new int[]{R.id.names, R.id.major, R.id.graduateschool});
                ListViewFolks.setAdapter(adapter);
            }
        }
    }
}
