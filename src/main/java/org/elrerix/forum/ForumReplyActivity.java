/*
 * Shows every reply to one forum post and lets the user post a new reply that can include
 * emoticons. onCreate reads the post from the "TITLE" extra, sets up the header, edit box, reply
 * button and emoticon pager, then starts an AsyncLoadReply. Pull-to-refresh and load-more both run
 * that task, with mode 0 or 1, and a non-null result replaces the whole adapter content. The
 * emoticon panel and soft keyboard share the isFaceShow flag, which the face button, a touch on
 * the edit box and the back key each change. Submitting posts through BaseService.reply on a
 * background task; on success it broadcasts a refresh action, sets result 20 and finishes.
 */
package org.elrerix.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.elrerix.forum.adapter.ForumReplyAdapter;
import org.elrerix.forum.entity.PhoneBarTitleJson;
import org.elrerix.forum.entity.PhoneReplyJson;
import org.elrerix.forum.helper.BaseService;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.BaseApp;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.expression.FaceAdapter;
import org.elrerix.mobilehebut.expression.FacePageAdeapter;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.AutoListView;
import org.elrerix.mobilehebut.view.CirclePageIndicator;
import org.elrerix.mobilehebut.view.MyProgressDialog;

public class ForumReplyActivity extends AnalyzeActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener{
    private AutoListView listView;
    private ForumReplyAdapter adapter;
    private PhoneBarTitleJson.Title title;
    private TextView textViewTitle;
    /**
     * Cleared in onPreExecute of the submit task and set back to true only on failure, so after a
     * successful post it stays false until the activity finishes.
     */
    private boolean isReplyButtonClickable = true;//防止重复提交
    private EditText editTextReply;
    private Button buttonReply;
    private String replyContent;
    private ImageButton faceBtn;
    private ViewPager faceViewPager;
    /**
     * Index of the emoticon page now shown, kept by the indicator listener and used to turn a grid
     * position into an index into the face map.
     */
    protected int currentPage;
    /**
     * True while the emoticon panel is visible. The face button toggles it; touching the edit box
     * or pressing back while the panel is open sets it to false.
     */
    protected boolean isFaceShow;
    private InputMethodManager imm;
    /**
     * Face map keys in keySet order; the same index is used on values().toArray() to pick the
     * bitmap, so both views of the one map must line up.
     */
    private ArrayList<String> keys;
    private LinearLayout faceLinearLayout;
    /**
     * Window attributes captured once in initFace; the back-key handler reads softInputMode from
     * this copy.
     */
    private WindowManager.LayoutParams params;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSetContentView(R.layout.activity_forum_reply);
        // The launching intent must carry a "TITLE" extra; its bar id drives every load and the
        // posted reply.
        title = (PhoneBarTitleJson.Title) getIntent().getExtras().get("TITLE");
        adapter = new ForumReplyAdapter(this);


        // Listeners installed here use buttonReply, imm, params and faceLinearLayout, which later
        // init calls assign; this works only because those listeners fire after onCreate returns.
        initUIHeader();
        initEditText();
        initButtonReply();
        initFace();



        listView = (AutoListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);

        // The first load runs in refresh mode, so it ends with onRefreshComplete.
        loadDataFromHttp();
    }


    @Override
    public void onRefresh() {
        loadDataFromHttp();
    }


    @Override
    public void onLoad() {
        // Load-more fetches the full reply list again rather than a next page, and onPostExecute
        // clears the adapter first. When offline, onLoadComplete is called at once so the footer
        // does not stay in its loading state.
        if (NetworkUtil.isNetworkAvailable(this)) {
            new AsyncLoadReply(1, title.getBarId()).execute();
        } else {
            listView.onLoadComplete();
            ToastUtil.showToast(this, "网络不给力！");
        }
    }

    @Override
    protected void onPause() {
        // Closes the soft keyboard before the activity leaves the foreground; imm is assigned in
        // initFace.
        imm.hideSoftInputFromWindow(editTextReply.getWindowToken(),0);
        super.onPause();
    }
    /**
     * 从网络获取数据，刷新列表
     */
    private void loadDataFromHttp() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // Refresh loads are started with mode 0. Load-more uses mode 1 (see onLoad).
            new AsyncLoadReply(0, title.getBarId()).execute();
        } else {
            ToastUtil.showToast(this, "网络不给力！");
        }
    }




    private void initUIHeader(){
        textViewTitle = getTitleTextView();
        // Only the title text view is kept; onPostExecute writes the reply count into it.
        hideTitleTextViewRight(true);
    }


    private void initButtonReply(){
        buttonReply = (Button) findViewById(R.id.buttonReply);
        buttonReply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are ignored from the start of a submit until it fails.
                if(isReplyButtonClickable)
                    submitReply();

            }
        });
    }


    /**
     * 检测网络，提交用户回复数据,如果成功则返回上一页
     */
    private void submitReply() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            replyContent = editTextReply.getText().toString();
            // Text that is empty after trimming is rejected with a toast; when accepted, the
            // untrimmed text is what gets sent.
            if((!replyContent.trim().equals("")) && replyContent != null){
                new AsyncTask<Void, Void, Boolean>(){

                    @Override
                    protected void onPreExecute() {
                        // Set before the request starts so further taps cannot launch a second
                        // post.
                        isReplyButtonClickable = false;
                        MyProgressDialog.startProgressDialog(ForumReplyActivity.this, "请稍后，正在提交数据...");
                        super.onPreExecute();
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {

                        // Runs off the UI thread and sends the bar id, the logged-in user's id and
                        // real name from AccountManager, the content, and 0 as the last argument.
                        return BaseService.reply
                                ( //备注：回复当前正在主题
                                title.getBarId(),AccountManager.getInstance().getLoginConfig().getUserId(), AccountManager.getInstance().getLoginConfig().getUserRealName(), replyContent
                                , 0
                                );

                    }
                    @Override
                    protected void onPostExecute(Boolean result) {
                        MyProgressDialog.stopProgressDialog();
                        super.onPostExecute(result);
                        if(result){
                            ToastUtil.showToast(ForumReplyActivity.this, "评论成功！");
                            editTextReply.setText("");

                            //响应  前台刷新
                            sendBroadcast(new Intent("ACTION_REFRESH_POST_LIST"));

                            isReplyButtonClickable = false;


                            // Result code 20 with no data tells the caller that a reply was
                            // posted.
                            setResult(20, null);
                            finish();


                        }else{
                            ToastUtil.showToast(ForumReplyActivity.this, "评论失败！");
                            // Re-enabled so the user can retry the same text.
                            isReplyButtonClickable = true;
                        }
                    }
                }.execute();

            }else{
                ToastUtil.showToast(this, "回复不能为空！");

            }
        } else {
            ToastUtil.showToast(this, "当前网络不可用或连接远程服务器失败!");
        }
    }

    /**
     * 初始化表情布局
     */
    private void initFace() {
        // The key list is built once here; getGridView relies on it for the text each emoticon
        // inserts.
        Set<String> keySet = BaseApp.getInstance().getFaceMap().keySet();
        keys = new ArrayList<String>();
        keys.addAll(keySet);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        params = getWindow().getAttributes();

        List<View> pageViews = new ArrayList<View>();
        // Six grid pages, each given its page index so FaceAdapter can fill it.
        for (int i = 0; i < 6; i++) {
            pageViews.add(getGridView(i));
        }

        faceLinearLayout = (LinearLayout) findViewById(R.id.face_full);
        faceViewPager = (ViewPager) findViewById(R.id.face_pager);
        FacePageAdeapter adapterFacePager = new FacePageAdeapter(pageViews,faceViewPager);
        faceViewPager.setAdapter(adapterFacePager);
        // currentPage is still 0 here, so the pager opens on the first page.
        faceViewPager.setCurrentItem(currentPage);

        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(faceViewPager);
        adapterFacePager.notifyDataSetChanged();
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the chosen page so a grid click maps to the right face entry.
                currentPage = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });


        faceBtn = (ImageButton) findViewById(R.id.face_btn);
        faceBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (!isFaceShow) {// 隐藏系统输入法

                    imm.hideSoftInputFromWindow(editTextReply.getWindowToken(), 0);
                    try {
                        // 暂停80ms，要不然会出现表情显示不全
                        Thread.sleep(80);
                    } catch (InterruptedException e) {
                      e.printStackTrace();
                    }
                    // Opening the panel hides the keyboard first, then blocks the UI thread
                    // briefly before showing the grids.
                    faceLinearLayout.setVisibility(View.VISIBLE);
                    isFaceShow = true;

                } else {
                    // 隐藏表情布局
                    faceLinearLayout.setVisibility(View.GONE);
                    isFaceShow = false;

                }
            }
        });

    }

    private void  initEditText(){
        editTextReply = (EditText) findViewById(R.id.editText_Reply);
        editTextReply.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true only when it has just hidden the panel, which consumes the key;
                // otherwise the back key gets its default handling.
                boolean flag = false;
                // 返回键先收起表情布局
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (params.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                            || isFaceShow == true) {
                        faceLinearLayout.setVisibility(View.GONE);
                        isFaceShow = false;
                        flag = true;
                    }
                }
                return flag;
            }
        });

        editTextReply.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled for any non-empty text, including only spaces, which is
                // why submitReply trims before posting.
                if(s.length() > 0){
                    buttonReply.setEnabled(true);
                }else{
                    buttonReply.setEnabled(false);
                }

            }
        });


        editTextReply.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A touch on the edit box always swaps the panel for the keyboard; returning false
                // lets the EditText still place the cursor.
                faceLinearLayout.setVisibility(View.GONE);
                imm.showSoftInput(editTextReply, 0);
                isFaceShow = false;
                return false;
            }
        });

    }




    /**
     * 获取表情图片
     */
    private GridView getGridView(int i) {
        GridView gv = new GridView(this);
        // Seven columns per emoticon page.
        gv.setNumColumns(7);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // 设置全透明
        gv.setBackgroundColor(Color.TRANSPARENT);
        // 设置Item无间隙
        gv.setCacheColorHint(0);
        gv.setHorizontalSpacing(1);
        gv.setVerticalSpacing(1);
        gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        gv.setGravity(Gravity.CENTER);
        gv.setAdapter(new FaceAdapter(this, i));

        gv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 拦截滑动事件，表格本身不滚动
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Consuming ACTION_MOVE stops the grid from scrolling; taps still reach the
                    // item listener.
                    return true;
                }
                return false;
            }
        });

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //先判断当前的index是不是最后一个图片
                if (position == BaseApp.NUM) {
                    //表情最后一个位置 点击后 显示的是键盘上的回退按钮
                    int selection = editTextReply.getSelectionStart();
                    //获取现在输入框中的内容
                    String text = editTextReply.getText().toString();
                    // Deletes a whole tag when the cursor sits just after "]". Example: text
                    // "hi[smile]" with the cursor at 9: text2 is "]", start is lastIndexOf("[", 8)
                    // = 2, and 2..9 is deleted, leaving "hi". Otherwise one character before the
                    // cursor goes; at position 0 nothing happens.
                    if (selection > 0) {
                        //先截取最后一个字符 看看是不是这个"]"
                        String text2 = text.substring(selection - 1, selection);
                        int start = text.lastIndexOf("[", selection - 1);
                        if ("]".equals(text2) && start >= 0) {//找到开始位置 "["
                            int end = selection;
                            editTextReply.getText().delete(start, end);
                        } else {
                            //就删除一个字符，
                            editTextReply.getText().delete(selection - 1, selection);
                        }
                    }
                } else {

                    // Positions below NUM are faces; page 2, position 3 gives 2*NUM+3, the index
                    // used both for the drawable id in values() and for the key text in keys.
                    int count = currentPage * BaseApp.NUM + position;
                    //找出点击了那个位置上 然后获取他的值 然后找到并selection
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                            (Integer) BaseApp.getInstance().getFaceMap().values().toArray()[count]);

                    // 如果位图不为空
                    if (bitmap != null) {

                        int rawHeigh = bitmap.getHeight();

                        int rawWidth = bitmap.getWidth();

                        // Each face is scaled to 40 by 40 pixels whatever its shape; an 80x60
                        // bitmap gets widthScale 0.5 and heightScale about 0.667.
                        int newHeight = 40;

                        int newWidth = 40;

                        // 计算缩放因子

                        float heightScale = ((float) newHeight) / rawHeigh;

                        float widthScale = ((float) newWidth) / rawWidth;

                        // 新建立矩阵

                        Matrix matrix = new Matrix();

                        matrix.postScale(widthScale, heightScale);

                        // 压缩后图片的宽和高以及kB大小均会变化
                        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth, rawHeigh, matrix, true);
                        ImageSpan imageSpan = new ImageSpan(ForumReplyActivity.this,newBitmap);

                        String emojiStr = keys.get(count);
                        //创建一个SpannableString对象，以便插入用ImageSpan对象封装的图像
                        SpannableString spannableString = new SpannableString(emojiStr);
                        //用ImageSpan对象替换[smile]
                        spannableString.setSpan(imageSpan, emojiStr.indexOf('['), emojiStr.indexOf(']') + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //将选择的图片追加到EditText末尾
                        editTextReply.append(spannableString);
                    } else {
                        // Fallback when no bitmap decodes: the key text is inserted at the cursor
                        // and the caret moved past it. setText with a plain string drops any image
                        // spans already in the box.
                        String ori = editTextReply.getText().toString();
                        int index = editTextReply.getSelectionStart();
                        StringBuilder stringBuilder = new StringBuilder(ori);
                        stringBuilder.insert(index, keys.get(count));
                        editTextReply.setText(stringBuilder.toString());
                        editTextReply.setSelection(index + keys.get(count).length());
                    }
                }
            }
        });
        return gv;
    }





    /**
     * 为避免阻塞 UI线程， 异步加载网络数据
     *
     */
    private class AsyncLoadReply extends AsyncTask<Void, Void, List<PhoneReplyJson.Reply>>{
        /**
         * 0 for a refresh, 1 for load-more; it selects which list-view completion call runs.
         */
        private int refreshOrLoad;
        private String barId;
        public  AsyncLoadReply(int refreshOrLoad, String barId) {
            this.refreshOrLoad = refreshOrLoad;
            this.barId = barId;
        }
        @Override
        protected List<PhoneReplyJson.Reply> doInBackground(Void... args) {
            List<PhoneReplyJson.Reply> replys = null;
            try {
                // Any exception returns null so onPostExecute keeps the shown replies. A null
                // list from a successful load is turned into an empty list.
                replys =  BaseService.loadAPhonePostAndItAllReply(barId).getReplys();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if(replys == null)
                replys = new ArrayList<PhoneReplyJson.Reply>();
            return replys;
        }
        @Override
        protected void onPostExecute(List<PhoneReplyJson.Reply> result) {
            super.onPostExecute(result);
            // The matching completion call runs before the null check, so the refresh or load
            // indicator stops even when the load failed.
            switch (refreshOrLoad) {
                case 0:
                    //完成刷新
                    listView.onRefreshComplete();
                    break;
                case 1:
                    listView.onLoadComplete();
                    break;
            }
            if (result == null) {
                ToastUtil.showToast(ForumReplyActivity.this, "网络不给力！");
                return;
            }
            // Each successful load replaces the list, so refresh and load-more both end with the
            // full reply set.
            adapter.clear(); //旧的要清空

            for (PhoneReplyJson.Reply reply : result) {
                // Only replies whose flag is 0 are shown.
                if(reply.getFlag() == 0)
                    adapter.add(reply);
            }
            // The header shows how many replies passed the flag filter, not how many were fetched.
            textViewTitle.setText(String.format("全部回复(%s)",adapter.getCount()));
            //判断是否满
            listView.setResultSize(adapter.getCount()); //调用完后，知道需不需要显示没有更多数据底部栏
            adapter.notifyDataSetChanged();
        }
    }

}
