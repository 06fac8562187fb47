/*
 * Shows one student's personal record. The header step decides whose record to load and sets the
 * title: with no intent extras it uses the logged-in user, otherwise it uses the STUDENT_ID extra.
 * The body step binds the views, and initData then fetches the record on a background task and
 * fills those views. userName is shared state, written by initUIHeader and read both by the load
 * task and by the header's click handler, so initUIHeader must run before initData.
 * isFirstLoadData makes onRestart retry only until one load has finished.
 */
package org.elrerix.entranceguide;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.elrerix.entranceguide.entity.PersonnelInfoDTO;
import org.elrerix.entranceguide.helper.BaseService;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.AppLoginActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.ImageUtil;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyProgressDialog;

public class EntranceGuideGRXXActivity extends AnalyzeActivity {

    private TextView textViewXH;
    private TextView textViewXM;
    private TextView textViewXB;
    private TextView textViewMZ;
    private TextView textViewSR;
    private TextView textViewSFZH;
    private TextView textViewSYD;
    private TextView textViewBYXX;
    private TextView textViewZZMM;
    private TextView textViewXY;
    private TextView textViewNJ;
    private TextView textViewZY;
    private TextView textViewBJ;
    private ImageView imgPhoto;
    private String userName;

    /**
     * Cleared by the first load that completes, whether or not it returned data; onRestart reloads
     * only while this is still true.
     */
    private boolean isFirstLoadData = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance_guide_grxx);
        // Must come before initData, because it sets the userName that the background load reads.
        initUIHeader();
        initUIBody();

        initData();
    }

    private void initUIBody() {
        textViewXH = (TextView) findViewById(R.id.textView_xh);
        textViewXM = (TextView) findViewById(R.id.textView_xm);
        textViewXB = (TextView) findViewById(R.id.textView_xb);
        textViewMZ = (TextView) findViewById(R.id.textView_mz);
        textViewSR = (TextView) findViewById(R.id.textView_sr);
        textViewSFZH = (TextView) findViewById(R.id.textView_sfzh);
        textViewSYD = (TextView) findViewById(R.id.textView_syd);
        textViewBYXX = (TextView) findViewById(R.id.textView_byxx);
        textViewZZMM = (TextView) findViewById(R.id.textView_zzmm);
        textViewXY = (TextView) findViewById(R.id.textView_xy);
        textViewNJ = (TextView) findViewById(R.id.textView_nj);
        textViewZY = (TextView) findViewById(R.id.textView_zy);
        textViewBJ = (TextView) findViewById(R.id.textView_bj);
        imgPhoto = (ImageView)findViewById(R.id.stu_photo);

    }

    private void initUIHeader() {
        // Any extras bundle counts as viewing another student, even one without STUDENT_ID;
        // Bundle.getString then yields null, so userName would be null.
        if (getIntent().getExtras() == null) {
            userName = AccountManager.getInstance().getLoginConfig().getUserName();
            setTitle("个人信息");
        } else {
            userName = getIntent().getExtras().getString("STUDENT_ID");
            setTitle("学生信息");
            TextView txtRight = getTitleTextViewRight();
            txtRight.setVisibility(View.VISIBLE);
            txtRight.setText("位置");
            // The listener reads userName when clicked, so it passes whatever value the header
            // last set.
            txtRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(EntranceGuideGRXXActivity.this, EntranceGuideWZActivity.class);
                    intent.putExtra("STUDENT_ADDRESS_ID", userName);
                    startActivity(intent);
                }
            });
        }
    }

    private void initData() {

        // When not logged in, this only opens the login screen and loads nothing; on return,
        // onRestart runs this again if no load has finished yet.
        if (!AccountManager.getInstance().isLogin()) {
            startActivity(new Intent(this, AppLoginActivity.class));
        } else {
            if (NetworkUtil.isNetworkAvailable(this)) {
                loadData();
            } else {
                ToastUtil.showToast(this, "网络不可用");
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-running the header refreshes userName, for example after the user logged in from the
        // screen opened by initData.
        if (isFirstLoadData) {
            initUIHeader();
            initData();
        }
    }

    private void loadData() {
        AsyncTask<Void, Void, PersonnelInfoDTO> task = new AsyncTask<Void, Void, PersonnelInfoDTO>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                MyProgressDialog.startProgressDialog(EntranceGuideGRXXActivity.this, "正在加载数据...");
            }

            @Override
            protected PersonnelInfoDTO doInBackground(Void... params) {
                return BaseService.loadPersonalInfo(userName);

            }

            @Override
            protected void onPostExecute(PersonnelInfoDTO result) {
                super.onPostExecute(result);
                MyProgressDialog.stopProgressDialog();
                // Set before the result is checked, so a null result also stops later restarts
                // from retrying.
                isFirstLoadData = false;
                // A null result picks its toast by prefix: a userName starting with "15" gets the
                // load-failure message, and any other userName gets the other message.
                if (result == null) {
                    if (userName.startsWith("15")) {
                        ToastUtil.showToast(EntranceGuideGRXXActivity.this,"加载数据失败...");
                    } else {
                        ToastUtil.showToast(EntranceGuideGRXXActivity.this, "不好意思，该功能只支持15级新生！");
                    }
                } else {
                    textViewXH.setText(result.getStudentId());
                    textViewXM.setText(result.getName());
                    textViewXB.setText(result.getGender());
                    textViewMZ.setText(result.getNation());
                    textViewSR.setText(result.getBirthday());
                    textViewSFZH.setText(result.getIdentity());
                    textViewSYD.setText(result.getProvince());
                    textViewBYXX.setText(result.getGraduateFrom());
                    textViewZZMM.setText("");
                    textViewXY.setText(result.getCollege());
                    textViewNJ.setText(result.getGrade());
                    textViewZY.setText(result.getMajor());
                    textViewBJ.setText(result.getClassId());
                    // The photo URL is built from the returned student ID. An empty URL goes
                    // straight to the stub drawable. A non-empty URL shows the stub while the
                    // loader fetches the image and caches it in memory and on disk.
                    String headPicUrl = ImageUtil.genePicUrl(result.getStudentId());
                    if (!TextUtils.isEmpty(headPicUrl)) {
                        ImageLoader.getInstance().displayImage(headPicUrl, imgPhoto, new DisplayImageOptions.Builder()
                                .cacheInMemory(true).cacheOnDisc(true).showStubImage(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal).build());
                    } else {
                        imgPhoto.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal);
                    }
                }
            }

        };
        task.execute();
    }
}
