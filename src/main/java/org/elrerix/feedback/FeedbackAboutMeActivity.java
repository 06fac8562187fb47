/*
 * Lists the logged-in user's feedback entries in a refresh and load-more list backed by fBeanList,
 * which both the adapter and the click handler read. Every fetch goes through loadData. Online, it
 * starts an AsyncLoadFeedback whose onPostExecute merges the rows into fBeanList on the UI thread.
 * Offline, it just closes the pending refresh or load and shows a toast. Refresh anchors on the
 * first row's publish time and load-more on the last row's. A broadcast receiver triggers a
 * refresh when another screen reports a change.
 */
package org.elrerix.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.elrerix.feedback.adapter.FeedbackAboutMeAdapter;
import org.elrerix.feedback.entity.FeedBackAboutMeJson;
import org.elrerix.feedback.helper.BaseService;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.AutoListView;

/**
 * 与我相关的反馈
 * 
 */
public class FeedbackAboutMeActivity extends AnalyzeActivity implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	private AutoListView listView;
	private FeedbackAboutMeAdapter adapter;
	protected int count;
	/**
	 * Page size, passed as number on every request.
	 */
	private final static int COUNT = 10;
	private List<FeedBackAboutMeJson.FbeanAboutMe> fBeanList = new ArrayList<FeedBackAboutMeJson.FbeanAboutMe>();

	/**
	 * 初始化标题栏
	 */
	private void initUIHeader() {
		View title = findViewById(R.id.title);
		this.setView(title);
		TextView txtLeft = (TextView) title.findViewById(R.id.textView_left);
		TextView txtTitle = (TextView) title.findViewById(R.id.textView_title);
		txtLeft.setText("返回");
		txtTitle.setText("我的反馈");
		
		txtLeft.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FeedbackAboutMeActivity.this.onBackPressed();
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_about_me);
		
		initUIHeader();
		
		listView = (AutoListView) findViewById(R.id.listview);
		adapter = new FeedbackAboutMeAdapter(this, fBeanList);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Offline, tapping an item only warns. Online it opens the detail as "mine", where an
				// unrated entry can be rated. The adapter index is position minus one.
				if (!NetworkUtil.isNetworkAvailable(FeedbackAboutMeActivity.this)) {
					ToastUtil.showToast(FeedbackAboutMeActivity.this, "网络不给力或连接服务器失败！");
				} else {
					startActivity(new Intent(FeedbackAboutMeActivity.this, FeedbackDetailActivity.class)
							.putExtra("FeedbackId", fBeanList.get(position - 1).getId()).putExtra("Flag", "mine"));
				}

			}
		});
		// The receiver is registered here and unregistered in onDestroy, so it lives as long as
		// the activity. The action string matches the broadcast FeedbackActivity sends after a
		// successful submission.
		registerReceiver(refreshReceiver, new IntentFilter("REFRESH_LISTVIIEW"));
		// 第一次要加载网络上的数据
		loadData(0, -1L, 0, COUNT);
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

	@Override
	public void onRefresh() {
		// 列表为空时按首次加载处理
		if (fBeanList.isEmpty()) {
			loadData(0, -1L, 0, COUNT);
			return;
		}
		// With rows present, the first row's publish time is the anchor and upDown is 1. For
		// example, if that row's time is T, the request uses time T, upDown 1 and number 10, and
		// the returned rows are inserted before the existing ones.
		loadData(0, fBeanList.get(0).getPublishTime(), 1,
				COUNT);
	}

	@Override
	public void onLoad() {
		// Load-more anchors on the last row's publish time with upDown 0, and the returned rows
		// are appended at the end.
		loadData(1, fBeanList.get(fBeanList.size() - 1).getPublishTime(), 0, COUNT);
	}

	/**
	 * 加载该用户的反馈内容
	 * 
	 */
	private void loadData(int refreshOrLoad, long time, int upDown, int number) {
		// refreshOrLoad picks how results are merged (0 for refresh, 1 for load-more). time,
		// upDown and number go to the service as given, and the first load uses time -1 with
		// upDown 0.
		if (NetworkUtil.isNetworkAvailable(this)) {
			new AsyncLoadFeedback(refreshOrLoad, time, upDown, number).execute();
		} else {
			// Offline, the matching indicator is still closed so the list does not stay in its
			// refreshing or loading state, and a result size of 0 is reported.
			switch (refreshOrLoad) {
			case 0:
				listView.onRefreshComplete();
				break;
			case 1:
				listView.onLoadComplete();
				break;
			default:
				break;
			}
			// 没有网络
			listView.setResultSize(0);
			adapter.notifyDataSetChanged();
			ToastUtil.showToast(FeedbackAboutMeActivity.this, "网络不可用，加载数据失败");
		}
	}

	/**
	 * 异步加载反馈内容
	 * */
	private class AsyncLoadFeedback extends AsyncTask<Void, Void, List<FeedBackAboutMeJson.FbeanAboutMe>> {
		private long time;
		private int refreshOrLoad;
		private int number;
		private int upDown;

		public AsyncLoadFeedback(int refreshOrLoad, long time, int upDown, int number) {
			this.time = time;
			this.refreshOrLoad = refreshOrLoad;
			this.number = number;
			this.upDown = upDown;
		}

		@Override
		protected List<FeedBackAboutMeJson.FbeanAboutMe> doInBackground(Void... params) {

			// Runs off the UI thread. The user id is read from the logged-in account's config at
			// the moment the task executes.
			FeedBackAboutMeJson feedBackAboutMeJson = BaseService.loadFeedbackAboutMe(
						FeedbackAboutMeActivity.this
					, time, upDown, number, AccountManager.getInstance().getLoginConfig().getUserId());

			// A null response and a null list both fall through to an empty list, so onPostExecute
			// never receives null and result.size() can be called.
			if (feedBackAboutMeJson != null) {
				if (feedBackAboutMeJson.getList() != null) {
					return feedBackAboutMeJson.getList();
				}
			}

			// 返回空的list，表示未返回任何内容
			return new ArrayList<FeedBackAboutMeJson.FbeanAboutMe>();
		}

		@Override
		protected void onPostExecute(List<FeedBackAboutMeJson.FbeanAboutMe> result) {
			super.onPostExecute(result);
			// Refresh puts the results at the front and load-more appends them. Any other mode
			// leaves the list as it is but still passes on the result size.
			switch (refreshOrLoad) {
			case 0:
				listView.onRefreshComplete();
				// Inserting at index 0 keeps the returned order ahead of the old rows; for
				// example, existing [C, D] plus result [A, B] gives [A, B, C, D].
				fBeanList.addAll(0, result);
				break;
			case 1:
				listView.onLoadComplete();
				fBeanList.addAll(result);
				break;
			default:
				break;
			}
			listView.setResultSize(result.size());
			adapter.notifyDataSetChanged();
		}
	}

	
}
