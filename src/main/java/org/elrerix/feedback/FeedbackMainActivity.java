/*
 * Shows the public feedback list with pull-to-refresh and load-more paging, plus a menu that leads
 * to the user's own feedback and to two submission forms. Loading waits for a login: without one,
 * AppLoginActivity is started and the first page is fetched only when it returns RESULT_OK. Every
 * fetch goes through loadData, which runs AsyncLoadFeedback when the network is up. The result is
 * put at the front of fBeanList for a refresh or at the end for a load-more, keyed by the publish
 * time of the first or last entry. A REFRESH_LISTVIIEW broadcast triggers onRefresh; the receiver
 * is registered in onCreate and removed in onDestroy.
 */
package org.elrerix.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.elrerix.feedback.adapter.PublicFeedbackAdapter;
import org.elrerix.feedback.entity.PublicFeedBackJson;
import org.elrerix.feedback.helper.BaseService;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.AppLoginActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.MyLogger;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.AutoListView;
import org.elrerix.mobilehebut.view.DialogFeedbackProtocol;

/**
 * Acts as both the refresh and the load-more listener of its own AutoListView.
 */
public class FeedbackMainActivity extends AnalyzeActivity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private PopupWindow popupWindow;
	private View title;
	private AutoListView listView;
	/**
	 * Backing list shared with the adapter. Fetch results are added to it in place and the adapter
	 * is then notified. Paging treats index 0 as the newest entry and the last index as the
	 * oldest.
	 */
	private List<PublicFeedBackJson.Fbean> fBeanList = new ArrayList<PublicFeedBackJson.Fbean>();
	private PublicFeedbackAdapter adapter;
	/**
	 * Number of entries asked for in every request.
	 */
	private static final int COUNT = 10;
	/**
	 * Request code that ties the login result in onActivityResult to the launch in
	 * loadFeedbackData.
	 */
	private static final int TO_LOGIN_ACTIVITY = 1;
	
	//声明日志器
	private static final MyLogger sLogger = MyLogger
			.getLogger(FeedbackMainActivity.class.getSimpleName());
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_main);

		initUIHeader();
		initListView();
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(refreshReceiver, new IntentFilter("REFRESH_LISTVIIEW"));
		loadFeedbackData();
	}

	/**
	 * 反馈、评分成功后发出的"REFRESH_LISTVIIEW"广播：刷新列表
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onRefresh();
		}
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	/**
	 * 加载反馈数据
	 */
	private void loadFeedbackData() {
		// When not logged in, nothing loads until AppLoginActivity returns RESULT_OK in
		// onActivityResult.
		if(!AccountManager.getInstance().isLogin()){
			sLogger.i("没登陆，跳转至登录界面。");
			startActivityForResult(new Intent(FeedbackMainActivity.this, AppLoginActivity.class), TO_LOGIN_ACTIVITY);
		}else {
			// Uses the same first-page arguments as the post-login load: refresh mode, time -1,
			// direction 0, COUNT entries.
			loadData(0, -1, 0, COUNT);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancelled login, leaves the list empty. A later
		// pull-to-refresh then loads the first page, because onRefresh checks for an empty list.
		if(requestCode==TO_LOGIN_ACTIVITY&&resultCode==RESULT_OK){
			loadData(0, -1, 0, COUNT);
		}
	}

	private void initListView() {

		adapter = new PublicFeedbackAdapter(this, fBeanList);
		listView = (AutoListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (NetworkUtil.isNetworkAvailable(FeedbackMainActivity.this)) {
					TextView textViewReadCount = (TextView) view
							.findViewById(R.id.textView_read_count);
					String countStr = textViewReadCount.getText().toString();
					
					
					// The label has the form 阅读(n), so dropping the first three characters and the
					// closing bracket leaves the number. For example, 阅读(12) gives 12, which is
					// then shown as 阅读(13).
					String countStr_ = countStr.subSequence(3,
							countStr.length() - 1).toString();
					
					
					int count = Integer.valueOf(countStr_);
					count += 1;
					textViewReadCount.setText(String.format("阅读(%d)", count ));
					
					// The adapter is indexed at position - 1, so list row 1 opens fBeanList entry
					// 0. The flag "main" makes the detail screen show the grade read-only.
					startActivity(new Intent(FeedbackMainActivity.this,
							FeedbackDetailActivity.class).putExtra(
							"FeedbackId", ((PublicFeedBackJson.Fbean) adapter.getItem(position - 1)).getId())
							.putExtra("Flag", "main"));
				} else {
					ToastUtil.showToast(FeedbackMainActivity.this,
							"网络不给力或连接服务器失败！");
				}

			}
		});
	}

	private void initUIHeader() {
		title = findViewById(R.id.title);
		setView(title);

		TextView txtLeft = (TextView) title.findViewById(R.id.textView_left);
		TextView txtTitle = (TextView) title.findViewById(R.id.textView_title);

		TextView txtRight = (TextView) title.findViewById(R.id.textView_right);
		txtLeft.setText("返回");
		txtTitle.setText("意见反馈");
		txtRight.setText("更多");
		txtRight.setVisibility(View.VISIBLE);
		txtLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		txtRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopWindowMore();
			}
		});
	}

	/**
	 * Builds a new PopupWindow on each tap and keeps it in popupWindow so the item listeners can
	 * dismiss it.
	 */
	private void showPopWindowMore() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.pop_window_fb_title, null);
		LinearLayout llMyFeedback = (LinearLayout) layout
				.findViewById(R.id.ll_my_feedback);
		LinearLayout llAdvice = (LinearLayout) layout
				.findViewById(R.id.ll_advice);
		LinearLayout llQusetion = (LinearLayout) layout
				.findViewById(R.id.ll_question);

		popupWindow = new PopupWindow(this);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);

		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow
				.setBackgroundDrawable(getResources().getDrawable(R.drawable.mark));
		popupWindow.setContentView(layout);
		// Anchored below the title bar and shifted right by the bar's width.
		popupWindow.showAsDropDown(title, title.getWidth(), 0);

		llMyFeedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(FeedbackMainActivity.this,
						FeedbackAboutMeActivity.class));
				popupWindow.dismiss();
			}
		});
		
		llAdvice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogFeedbackProtocol dialog = new DialogFeedbackProtocol(
						FeedbackMainActivity.this, R.style.MyDialog,
						new DialogFeedbackProtocol.OnCustomDialogListener() {
							@Override
							public void back(int type) {
								
								// Type 0 only closes the menu, type 1 opens FeedbackActivity with
								// FEEDBACK_TYPE 1, and other values do nothing.
								switch(type) {
								case 0:
									popupWindow.dismiss();
									break;
								case 1:
									startActivity(new Intent(FeedbackMainActivity.this,FeedbackActivity.class).putExtra("FEEDBACK_TYPE",1));
									popupWindow.dismiss();
									break;
								}
							}
						}, content);
				dialog.show();
			}
		});

		llQusetion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogFeedbackProtocol dialog = new DialogFeedbackProtocol(
						FeedbackMainActivity.this, R.style.MyDialog,
						new DialogFeedbackProtocol.OnCustomDialogListener() {
							@Override
							public void back(int type) {
								// Same handling as the advice item, except that accepting opens
								// FeedbackActivity with FEEDBACK_TYPE 2.
								switch(type) {
								case 0:
									popupWindow.dismiss();
									break;
								case 1:
									startActivity(new Intent(FeedbackMainActivity.this,FeedbackActivity.class).putExtra("FEEDBACK_TYPE",2));
									popupWindow.dismiss();
									break;
								}
							}
						}, content);
				dialog.show();
			}
		});
	}

	
	/**
	 * 发布协议文本
	 */
	private String content = "1、为保证提问得到及时有效答复，请每次提问只反映一个问题，多个问题可多次提问，并正确选择递送部门。 "
			+"\n"+ "2、留言标题在10—25字之间，正文内容应控制在600字以内，且叙述清楚、简明扼要。上传的附件要求为图片文件格式，大小应控制在1M以内。"+"\n"+"3、提交问题后，相关部门会在7个工作日内给予答复，遇周末和法定节假日向后顺延；"
			+"个别需要多个部门协调解决的问题，答复期限也有所延长，广大师生可随时关注问题的处理情况。"+"\n"+"4、提问不得多次重复提交。"+"\n"+"5、问题解决后，请如实填写“满意度调查”，以便对各部门工作评价进行统计，"
			+"督促各部门更好的为广大师生服务。"+"\n"+"6、提问内容不得涉及和包含政治、秘密、个人及含有人身攻击性质的内容。"+"\n"+"7、提交内容按照《互联网信息服务管理办法》等进行审核，不符合要求的本系统将有权不予公开提问或删除提问。";

	@Override
	public void onRefresh() {
		if (fBeanList.isEmpty()) {
			// nothing loaded yet: fetch the newest entries as on start
			loadData(0, -1, 0, COUNT);
			return;
		}
		// Asks for entries newer than the first one shown: refresh mode, direction 1, and the
		// publish time of fBeanList's first entry.
		loadData(0, fBeanList.get(0).getPublishTime(), 1, COUNT);
	}

	
	@Override
	public void onLoad() {
		sLogger.i("-----------------"+fBeanList.size());
		// Asks for entries older than the last one shown: mode 1 appends them, with direction 0
		// and the publish time of fBeanList's last entry.
		loadData(1, fBeanList.get(fBeanList.size() - 1).getPublishTime(), 0, COUNT);
	}

	/**
	 * refreshOrLoad picks where results go and which indicator is closed (0 for refresh, 1 for
	 * load-more). time, upDown and number are passed on to BaseService. When offline, it closes
	 * the pending indicator, reports a result size of 0, and shows a toast without touching
	 * fBeanList.
	 */
	private void loadData(int refreshOrLoad, long time, int upDown, int number) {

		if (NetworkUtil.isNetworkAvailable(FeedbackMainActivity.this)) {
			new AsyncLoadFeedback(refreshOrLoad, time, upDown, number).execute();
		} else {
			switch (refreshOrLoad) {
			case 0:
				listView.onRefreshComplete();
				break;
			case 1:
				listView.onLoadComplete();
				break;
			}
			listView.setResultSize(0);
			adapter.notifyDataSetChanged();
			ToastUtil.showToast(FeedbackMainActivity.this,
					"网络不可用，加载数据失败");
		}
	}

	/**
	 * 向服务器请求意见反馈数据，并设置数据到listView
	 *
	 */
	private class AsyncLoadFeedback extends
			AsyncTask<Void, Void, List<PublicFeedBackJson.Fbean>> {

		/**
		 * Kept from loadData so that onPostExecute knows which end of the list to fill.
		 */
		private long time;
		private int number;
		private int upDown;
		private int refreshOrLoad;

		public AsyncLoadFeedback(int refreshOrLoad, long time, int upDown,
				int number) {
			this.time = time;
			this.refreshOrLoad = refreshOrLoad;
			this.number = number;
			this.upDown = upDown;
		}

		@Override
		protected List<PublicFeedBackJson.Fbean> doInBackground(Void... params) {
			PublicFeedBackJson normalUserAllFeedBackJson = BaseService
					.loadPublicfeedback(FeedbackMainActivity.this, time, upDown,
							number);

			List<PublicFeedBackJson.Fbean> fBeans;

			// A null response or a null list becomes an empty list, so onPostExecute always gets a
			// non-null list and reports a size of 0.
			if (normalUserAllFeedBackJson == null
					|| normalUserAllFeedBackJson.getList() == null) {
				fBeans = new ArrayList<PublicFeedBackJson.Fbean>();
			} else {
				fBeans = normalUserAllFeedBackJson.getList();
			}
			return fBeans;
		}

		@Override
		protected void onPostExecute(List<PublicFeedBackJson.Fbean> result) {
			super.onPostExecute(result);
			switch (refreshOrLoad) {
			case 0:
				listView.onRefreshComplete();
				// 刷新得到的是更新的反馈，放在列表最前
				fBeanList.addAll(0, result);
				break;
			case 1:
				listView.onLoadComplete();
				fBeanList.addAll(result);
				break;
			}
			// Reports how many entries this fetch returned, which is 0 for an empty or failed
			// response.
			listView.setResultSize(result.size());
			adapter.notifyDataSetChanged();
		}
	}
}
