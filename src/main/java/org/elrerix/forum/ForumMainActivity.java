/*
 * Shows a pull-to-refresh list of forum post titles, fetching pages in the background and merging
 * them into the adapter newest first. Data loads only when an account is logged in; otherwise the
 * login screen opens, and the first page loads once it returns RESULT_OK. Refresh, load-more and
 * two broadcast actions all go through the five-argument loadData. That method either starts an
 * AsyncLoadForum or, when offline, ends the list's loading state at once. Long-pressing one's own
 * post asks for confirmation and runs AsyncDeleteForum, which removes the matching post by barId
 * once the server call succeeds.
 */
package org.elrerix.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.elrerix.forum.adapter.ForumTitleAdapter;
import org.elrerix.forum.entity.PhoneBarTitleJson;
import org.elrerix.forum.entity.PhoneBarTitleJson.Title;
import org.elrerix.forum.helper.BaseService;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.AppLoginActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.MyLogger;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.AutoListView;
import org.elrerix.mobilehebut.view.AutoListView.OnLoadListener;
import org.elrerix.mobilehebut.view.AutoListView.OnRefreshListener;
import org.elrerix.mobilehebut.view.MyDialog;
import org.elrerix.mobilehebut.view.MyDialog.OnCustomDialogListener;

public class ForumMainActivity extends AnalyzeActivity implements
		OnRefreshListener, OnLoadListener {
	private static final MyLogger sLogger = MyLogger
			.getLogger(ForumMainActivity.class.getSimpleName());
	private AutoListView listView;
	private ForumTitleAdapter adapter;
	/**
	 * Page size passed as number to every load request.
	 */
	private static final int COUNT = 10;
	/**
	 * Request code that onActivityResult matches to start the first load after logging in.
	 */
	private static final int TO_LOGIN_ACTIVITY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_forum_main);
		initUIHeader();
		initListView();
		// The receiver registered here is unregistered in onDestroy, so each create is paired with
		// one unregister.
		registerPostReceiver();
		loadData();
	}

	private void loadData() {
		if (!AccountManager.getInstance().isLogin()) {
			sLogger.i("没登陆，跳转至登录界面。");
			startActivityForResult(new Intent(this, AppLoginActivity.class),
					TO_LOGIN_ACTIVITY);
		} else {
			// The first page is requested with time -1 and isClear true, so whatever comes back
			// replaces the whole list.
			loadData(0, -1, 0, COUNT, true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled login returns another result code, which leaves the list empty with no load
		// started.
		if (requestCode == TO_LOGIN_ACTIVITY && resultCode == RESULT_OK) {
			loadData(0, -1, 0, COUNT, true);
		}
	}

	private void initUIHeader() {
		TextView txtTitle = getTitleTextView();
		TextView txtRight = getTitleTextViewRight();
		txtTitle.setText("畅聊河工");
		txtRight.setText("发帖");
		this.hideTitleTextViewRight(false);
		txtRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ForumMainActivity.this,
						ForumCreateActivity.class));
			}
		});
	}

	private void initListView() {
		listView = (AutoListView) this.findViewById(R.id.listview);
		adapter = new ForumTitleAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Title title = (Title) parent.getItemAtPosition(position);

				startActivity(new Intent(ForumMainActivity.this,
						ForumDetailActivity.class)
						.putExtra("TITLE", title));
			}
		});
		
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
				final Title title = (Title) listView.getItemAtPosition(position);
				// Only the post's author gets the delete dialog; for anyone else, returning false
				// leaves the long press unconsumed.
				if (AccountManager.getInstance().getLoginConfig().getUserId().equals(title.getAuthorUserId())) {
					MyDialog dialog=new MyDialog(ForumMainActivity.this, R.style.MyDialog, new OnCustomDialogListener() {
						
						@Override
						public void back(int code) {
							// Only code 1 starts the delete; any other code does nothing.
							switch (code) {
							case 1:
								new AsyncDeleteForum(position, title.getBarId()).execute();
								break;

							default:
								break;
							}
						}
					},"温馨提示","确定要删除您发的这条帖子？","删除","取消");
					dialog.show();
					return true;
				}
				return false;
			}
		});
	}

	private void registerPostReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_ADD_NEW_POST");
		intentFilter.addAction("ACTION_REFRESH_POST_LIST");
		registerReceiver(br, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(br);
	}

	BroadcastReceiver br = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("ACTION_ADD_NEW_POST")) {
				// With an empty list there is no newest publish time to query from, so a full
				// reload is done instead.
				if (adapter.getCount() == 0) {
					loadData(0, -1, 0, COUNT, true);
					return;
				}
				// Otherwise it asks with upOrDown 1 relative to the top item's publish time and
				// without clearing, so new posts are merged into the current list.
				loadData(
						0,
						adapter.getItem(0).getPulishTime().longValue(),
						1,
						COUNT, false);
			} else if (intent.getAction().equals("ACTION_REFRESH_POST_LIST")) {
				loadData(0, -1, 0, COUNT, true);
			}
		}
	};

	@Override
	public void onRefresh() {
		// Same rule as the new-post broadcast: an empty list reloads in full, otherwise it fetches
		// relative to the top item.
		if (adapter.getCount() == 0) {
			loadData(0, -1, 0, COUNT, true);
			return;
		}
		Title title = adapter.getItem(0);
		loadData(
				0,
				title.getPulishTime().longValue(),
				1, COUNT, false);

	}

	@Override
	public void onLoad() {
		// The list is kept sorted newest first, so the last item holds the oldest time; tag 1 with
		// upOrDown 0 asks relative to it for the next page.
		int count = adapter.getCount() - 1;
		Title title = adapter.getItem(count);
		loadData(
				1, 
				title.getPulishTime().longValue(),
				0, COUNT, false);
	}

	// tag: 0 = pull-to-refresh, 1 = load more
	private void loadData(int tag, long time, int upOrDown, int number, boolean isClear) {
		if (NetworkUtil.isNetworkAvailable(this)) {
			new AsyncLoadForum(tag, time, upOrDown, number, isClear).execute();
		} else {
			// Offline, only the spinner that matches the tag is ended, so the list does not stay
			// in its loading state.
			switch (tag) {
			case 0:
				listView.onRefreshComplete();
				break;
			case 1:
				listView.onLoadComplete();
				break;
			default:
				break;
			}
			listView.setResultSize(0);
			adapter.notifyDataSetChanged();
			ToastUtil.showToast(this, "网络不可用，加载数据失败");
		}

	}

	/**
	 * Carries one load request's arguments from loadData into the background call, and applies its
	 * result on the UI thread.
	 */
	private class AsyncLoadForum extends
			AsyncTask<Void, Void, List<PhoneBarTitleJson.Title>> {
		private long time;
		private int upOrDown;
		private int tag;
		private int number;
		private boolean isClear;

		public AsyncLoadForum(int tag, long time, int upOrDown, int number, boolean isClear) {
			this.time = time;
			this.tag = tag;
			this.number = number;
			this.upOrDown = upOrDown;
			this.isClear = isClear;
		}

		@Override
		protected List<PhoneBarTitleJson.Title> doInBackground(Void... params) {
			PhoneBarTitleJson phonePostTitleJson = BaseService
					.loadAllPhonePost(ForumMainActivity.this, time, upOrDown,
							number, AccountManager.getInstance()
									.getLoginConfig().getUserId());
			// A failed load returns null so onPostExecute keeps the shown posts.
			return phonePostTitleJson == null ? null : phonePostTitleJson.getTitles();
		}

		@Override
		protected void onPostExecute(List<Title> result) {
			super.onPostExecute(result);
			if (result == null) {
				ToastUtil.showToast(ForumMainActivity.this, "加载失败，请检查网络连接是否正常。");
				result = new ArrayList<Title>();
				isClear = false;
			}
			if (isClear) {
				adapter.clear();
			}
			// Both tags append the result, but only load-more passes the number of returned rows
			// to setResultSize.
			switch (tag) {
			case 0:
				listView.onRefreshComplete();
				adapter.addAll(result);
				break;
			case 1:
				listView.onLoadComplete();
				adapter.addAll(result);
				listView.setResultSize(result.size());
				break;
			default:
				break;
			}

			// Sorting after every merge keeps the newest publish time at index 0, so item 0 and
			// the last item stay valid bounds for the next refresh and load-more. For example,
			// times 200 and 100 compare as -1, so 200 comes first. A missing time throws inside
			// the try block, and that pair is then treated as equal (0).
			adapter.sort(new Comparator<Title>() {

				@Override
				public int compare(Title lhs, Title rhs) {
					int i = 0;
					try {
						Long p1 = lhs.getPulishTime().longValue();
						Long p2 = rhs.getPulishTime().longValue();
						if (p1 > p2) {
							i = -1;
						} else if (p1 < p2) {
							i = 1;
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					return i;
				}
			});
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Deletes one post on the server in the background, then drops it from the adapter on the UI
	 * thread.
	 */
	private class AsyncDeleteForum extends AsyncTask<Void, Integer, Boolean> {
		private final int position;
		private String barId;

		public AsyncDeleteForum(int position, String barId) {
			// The list position is taken to run one ahead of the adapter index, so one is
			// subtracted here. Removal later matches the post by barId, not by this index.
			this.position = position - 1;
			this.barId=barId;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean b;
			try {
				// Any exception counts as a failed delete, so onPostExecute gets false and shows
				// the failure toast.
				b = BaseService.deletePhoneBarById(ForumMainActivity.this, barId);
			} catch (Exception e) {
				e.printStackTrace();
				b=false;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// Removes only the first post whose barId matches; if none matches, the list is
				// just redrawn unchanged.
				for (int i = 0; i < adapter.getCount(); i++) {
					Title post = adapter.getItem(i);
					if (barId != null && barId.equals(post.getBarId())) {
						adapter.remove(post);
						break;
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.showToast(ForumMainActivity.this, "删除失败");
			}
		}
	}
}
