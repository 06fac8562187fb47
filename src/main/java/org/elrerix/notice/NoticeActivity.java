/*
 * Shows a notice center with three tabs, each backed by its own list: received and sent notices
 * fetched from the server through BaseService, and push notices read from the local database
 * through NoticeDataManager. The activity waits for a login before building any list. After that,
 * each init method wires its list, fills it once, and shares the onRefresh and onLoad callbacks,
 * which use the sign field to pick the visible tab's list. Paging passes the timestamp of the last
 * loaded item, while refreshes and first loads pass -1 and clear the list first. The local tab
 * also supports multi-select delete, kept in the static NoticeAdapter.stateList and
 * NoticeAdapter.notices, which must stay in step with the notices field.
 */
package org.elrerix.notice;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.AppLoginActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.db.DBManager;
import org.elrerix.mobilehebut.utils.DateTimeUtil;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.AutoListView;
import org.elrerix.mobilehebut.view.AutoListView.OnLoadListener;
import org.elrerix.mobilehebut.view.AutoListView.OnRefreshListener;
import org.elrerix.mobilehebut.view.MyDialog;
import org.elrerix.notice.entity.NoticeEntity;
import org.elrerix.notice.entity.NoticeInfoJson;
import org.elrerix.notice.entity.NoticeInfoJson.NoticeInfo;
import org.elrerix.notice.helper.BaseService;
import org.elrerix.notice.helper.NoticeAdapter;
import org.elrerix.notice.helper.NoticeDataManager;
import org.elrerix.notice.helper.SendAdapter;

@SuppressWarnings("deprecation")
public class NoticeActivity extends AnalyzeActivity implements OnRefreshListener, OnLoadListener {

	private RadioGroup notice;
	/**
	 * Visible tab: 1 is received, 2 is local notices, 3 is sent; it starts at 1, the received tab.
	 */
	private int sign = 1;
	private AutoListView listViewSend, listViewReceive, listViewNotice;
	private NoticeAdapter noticeAdapter;
	private SendAdapter receiveAdapter, sendAdapter;
	/**
	 * Mirror of the local tab's adapter contents in the same order, so index i here matches index
	 * i of NoticeAdapter.stateList.
	 */
	private List<NoticeEntity> notices = new ArrayList<NoticeEntity>();
	/**
	 * Every server NoticeInfo fetched by either server tab is appended here across all loads;
	 * nothing in this class clears it.
	 */
	private List<NoticeInfo> noticeList = new ArrayList<NoticeInfo>();
	private TextView txtRight, txtTitle;
	private LinearLayout layoutDelete;

	/**
	 * Request code for the login screen; onActivityResult builds the UI when a result comes back
	 * with this code.
	 */
	private static final int TO_LOGIN_ACTIVITY = 1;

	// 列表加载完成时的回调方式
	private static final int REFRESH = 0;
	/**
	 * Passed to the loaders to choose whether onRefreshComplete or onLoadComplete closes the
	 * request.
	 */
	private static final int LOAD = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initSetContentView(R.layout.activity_main_notice);

		// Creates the push message table when it is missing, before any loadLocalData query reads
		// it.
		if (!DBManager.getInstance(this.getApplicationContext(), "MOBILE_HEBUT.db").exits(
				"TABLE_PN_MESSAGE")) {
			NoticeDataManager.getInstance(this.getApplicationContext()).createTable();
		}

		// Without a login no list is built here, because the server loaders read the user id from
		// AccountManager; the UI is built in onActivityResult instead.
		if (!AccountManager.getInstance().isLogin()) {
			this.startActivityForResult(new Intent(this, AppLoginActivity.class), TO_LOGIN_ACTIVITY);
		} else {
			this.initUIHeader();
			this.initListViewReceive();
			this.initListViewNotice();
			this.initListViewSend();
			this.initRidaoGroup();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Builds the same UI as onCreate for any resultCode returned from the login screen.
		if (requestCode == TO_LOGIN_ACTIVITY) {
			this.initUIHeader();
			this.initListViewReceive();
			this.initListViewNotice();
			this.initListViewSend();
			this.initRidaoGroup();
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void initUIHeader() {
		txtRight = this.getTitleTextViewRight();
		txtTitle = this.getTitleTextView();
		txtTitle.setText("通知中心");
		txtRight.setText("新建");
		txtRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断标题栏右侧的TextView的文本内容
				if ("删除".equals(txtRight.getText().toString())
						|| "全选".equals(txtRight.getText().toString())) {

					// First press enters delete mode: it unchecks every row, shows the confirm and
					// cancel bar, and relabels the button 全选 so that later presses toggle
					// select-all.
					if (!noticeAdapter.isDeleting()) {
						noticeAdapter.setDeleting(true);
						for (int i = 0; i < notices.size(); i++) {
							NoticeAdapter.stateList.set(i, false);
						}

						noticeAdapter.notifyDataSetChanged();
						layoutDelete.setVisibility(View.VISIBLE);

						txtRight.setText("全选");
					} else {
						// 点击全选按钮后响应的事件
						if (noticeAdapter.isAllSelected()) {
							noticeAdapter.setAllSelected(false);
							for (int i = 0; i < notices.size(); i++) {
								NoticeAdapter.stateList.set(i, false);
							}
							NoticeAdapter.notices.removeAll(notices);
						} else {
							noticeAdapter.setAllSelected(true);
							for (int i = 0; i < notices.size(); i++) {
								NoticeAdapter.stateList.set(i, true);
							}
							NoticeAdapter.notices.addAll(notices);
						}
						noticeAdapter.notifyDataSetChanged();
					}
				} else if ("新建".equals(txtRight.getText().toString())) {
					startActivity(new Intent(NoticeActivity.this, NoticeSendActivity.class));
				}
			}
		});
	}

	/**
	 * 单选监听
	 */
	private void initRidaoGroup() {

		notice = (RadioGroup) this.findViewById(R.id.radio_notice);
		notice.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Shows only the chosen list and sets sign, so onRefresh and onLoad act on the
				// visible tab.
				switch (checkedId) {
				case R.id.rb_tab_receive:
					listViewReceive.setVisibility(View.VISIBLE);
					listViewNotice.setVisibility(View.GONE);
					listViewSend.setVisibility(View.GONE);
					sign = 1;
					txtRight.setText("新建");
					break;
				case R.id.rb_tab_notice:
					listViewReceive.setVisibility(View.GONE);
					listViewNotice.setVisibility(View.VISIBLE);
					listViewSend.setVisibility(View.GONE);
					sign = 2;
					txtRight.setText("删除");
					break;
				case R.id.rb_tab_send:
					listViewReceive.setVisibility(View.GONE);
					listViewNotice.setVisibility(View.GONE);
					listViewSend.setVisibility(View.VISIBLE);
					sign = 3;
					txtRight.setText("新建");
					break;
				default:
					break;
				}

			}
		});
	}

	// 新到通知
	/**
	 * 初始化通知组件
	 */
	private void initListViewNotice() {
		// 创建列表项适配器
		listViewNotice = (AutoListView) this.findViewById(R.id.listView_notice);
		noticeAdapter = new NoticeAdapter(this);
		listViewNotice.setAdapter(noticeAdapter);
		listViewNotice.setOnRefreshListener(this);
		listViewNotice.setOnLoadListener(this);
		// 单击事件监听
		listViewNotice.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions are offset by one against the adapter, so position 1 is adapter
				// item 0.
				NoticeEntity noticeEntity = noticeAdapter.getItem(position - 1);
				switch (noticeEntity.getMsgType()) {
				default:
					break;
				}
			}
		});
		listViewNotice.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
					long id) {
				// MyDialog reports the pressed button as type; 1 deletes the row and 2 does
				// nothing.
				MyDialog dialog = new MyDialog(NoticeActivity.this, R.style.MyDialog,
						new MyDialog.OnCustomDialogListener() {

							@Override
							public void back(int type) {
								switch (type) {
								case 1:
									NoticeEntity noticeEntity = noticeAdapter
											.getItem(position - 1);
									// Removes the row from the database, the adapter and the
									// notices mirror.
									NoticeDataManager.getInstance(NoticeActivity.this)
											.deleteNoticeById(noticeEntity.getId());
									noticeAdapter.remove(noticeEntity);
									notices.remove(noticeEntity);
									noticeAdapter.notifyDataSetChanged();
									break;
								case 2:
									break;
								}
							}
						}, "温馨提示", "确定删除该条推送消息吗？", "删除", "取消");
				dialog.show();
				return true;
			}
		});

		// 为多选删除布局中的按钮指定响应方法
		layoutDelete = (LinearLayout) this.findViewById(R.id.layout_delete);
		layoutDelete.findViewById(R.id.textView_delete_no).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Cancel keeps every notice: it empties the selection, unchecks all rows and
				// leaves delete mode.
				NoticeAdapter.notices.clear();
				for (int i = 0; i < notices.size(); i++) {
					NoticeAdapter.stateList.set(i, false);
				}
				noticeAdapter.setAllSelected(false);
				noticeAdapter.setDeleting(false);

				noticeAdapter.notifyDataSetChanged();
				txtRight.setText("删除");
				layoutDelete.setVisibility(View.GONE);
			}
		});
		layoutDelete.findViewById(R.id.textView_delete_yes).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// Deletes each selected entity from the adapter and the database, then drops the
				// same entities from the mirror; removeAll must run before the selection is
				// cleared.
				for (NoticeEntity noticeEntity : NoticeAdapter.notices) {
					noticeAdapter.remove(noticeEntity);
					NoticeDataManager.getInstance(NoticeActivity.this).deleteNoticeById(
							noticeEntity.getId());
				}
				notices.removeAll(NoticeAdapter.notices);
				NoticeAdapter.notices.clear();
				// Trims stateList from the end to the new notice count, then unchecks the rest;
				// for example, 5 notices with 2 deleted leave 3 flags, all false.
				while (NoticeAdapter.stateList.size() > notices.size()) {
					NoticeAdapter.stateList.remove(NoticeAdapter.stateList.size() - 1);
				}

				for (int i = 0; i < notices.size(); i++) {
					NoticeAdapter.stateList.set(i, false);
				}
				noticeAdapter.setAllSelected(false);
				noticeAdapter.setDeleting(false);
				noticeAdapter.notifyDataSetChanged();
				txtRight.setText("删除");
				layoutDelete.setVisibility(View.GONE);

			}
		});

		// First fill of the local tab: time -1, list cleared first, and completed as a load.
		this.loadLocalData(LOAD, -1, true);
	}

	/**
	 * 加载本地数据
	 * 
	 * @param refreshOrLoad
	 */
	private void loadLocalData(final int refreshOrLoad, final long time, final boolean needClear) {

		// Queries local notices for the given time off the main thread and appends them on the
		// main thread; a null query result is treated as an empty page.
		new AsyncTask<Void, Void, List<NoticeEntity>>() {
			@Override
			protected List<NoticeEntity> doInBackground(Void... voids) {
				List<NoticeEntity> noticeEntities = new ArrayList<NoticeEntity>();

				noticeEntities = NoticeDataManager.getInstance(NoticeActivity.this)
						.loadNoticeEntityByTypeWithUnreadCount(time);
				if (noticeEntities == null) {
					noticeEntities = new ArrayList<NoticeEntity>();
				}

				return noticeEntities;
			}

			@Override
			protected void onPostExecute(List<NoticeEntity> result) {
				super.onPostExecute(result);

				// A clear also resets stateList and the selection, so all of them start empty
				// alongside the notices list.
				if (needClear) {
					noticeAdapter.clear();
					notices.clear();
					NoticeAdapter.stateList.clear();
					NoticeAdapter.notices.clear();
				}

				// Each appended entity gets a false flag, which keeps stateList and notices the
				// same length.
				for (NoticeEntity noticeEntity : result) {
					noticeAdapter.add(noticeEntity);
					NoticeAdapter.stateList.add(false);
					notices.add(noticeEntity);
				}
				switch (refreshOrLoad) {
				case REFRESH:
					listViewNotice.onRefreshComplete();
					break;
				case LOAD:
					listViewNotice.onLoadComplete();
					break;
				default:
					break;
				}

				// Reports to the list how many rows this page returned.
				listViewNotice.setResultSize(result.size());
				noticeAdapter.notifyDataSetChanged();
			}
		}.execute();
	}

	@Override
	public void onLoad() {
		// Pages the visible tab from its last item's timestamp without clearing; the received tab
		// (sign 1) loads server type 2 and the sent tab (sign 3) loads type 1.
		if (sign == 1) {
			int receiveLastIndex = receiveAdapter.getCount() - 1;

			NoticeInfo lastReceive = receiveAdapter.getItem(receiveLastIndex);
			this.loadNoticeData(LOAD, lastReceive.getTimeStamp(), false, 2);

		} else if (sign == 2) {
			int noticeLastIndex = noticeAdapter.getCount() - 1;

			NoticeEntity entity = noticeAdapter.getItem(noticeLastIndex);
			this.loadLocalData(LOAD, entity.getTimeStamp(), false);

		} else if (sign == 3) {
			int sendLastIndex = sendAdapter.getCount() - 1;

			NoticeInfo lastSend = sendAdapter.getItem(sendLastIndex);
			this.loadNoticeData(LOAD, lastSend.getTimeStamp(), false, 1);
		}
	}

	@Override
	public void onRefresh() {
		// Refresh reloads the visible tab from time -1 and clears it first.
		if (sign == 1) {
			loadNoticeData(REFRESH, -1, true, 2);
		} else if (sign == 2) {
			loadLocalData(REFRESH, -1, true);
		} else if (sign == 3) {
			loadNoticeData(REFRESH, -1, true, 1);
		}
	}

	/*
	 * 已发通知
	 */
	/**
	 * 发送的通知的列表
	 */
	private void initListViewSend() {
		listViewSend = (AutoListView) this.findViewById(R.id.listView_send);
		sendAdapter = new SendAdapter(this);
		listViewSend.setAdapter(sendAdapter);
		listViewSend.setOnRefreshListener(this);
		listViewSend.setOnLoadListener(this);

		listViewSend.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NoticeInfo noticeInfo = sendAdapter.getItem(position - 1);

				// Opens the detail screen with type s for a sent notice; a missing timestamp shows
				// the current time, formatted with format_10.
				startActivity(new Intent(NoticeActivity.this, NoticeDetailActivity.class)
						.putExtra("fromName", noticeInfo.getFromName())
						.putExtra("toNames", noticeInfo.getToNames())
						.putExtra("type", "s")
						.putExtra("fromId", noticeInfo.getAuthUserId())
						.putExtra("content", noticeInfo.getContent())
						.putExtra("file", noticeInfo.getFile())
						.putExtra(
								"time",
								DateTimeUtil.longTimeToStrDate(
										noticeInfo.getTimeStamp() == null ? System
												.currentTimeMillis() : noticeInfo.getTimeStamp(),
										DateTimeUtil.format_10)));
				sendAdapter.notifyDataSetChanged();
			}
		});
		listViewSend.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
					long id) {
				MyDialog dialog = new MyDialog(NoticeActivity.this, R.style.MyDialog,
						new MyDialog.OnCustomDialogListener() {

							@Override
							public void back(int type) {
								switch (type) {
								case 1:
									final NoticeInfo noticeInfo = sendAdapter.getItem(position - 1);
									// The row leaves the list once the server confirms the delete.
									// If the delete fails, the row stays and a toast is shown.
									new AsyncTask<Void, Void, Boolean>() {

										@Override
										protected Boolean doInBackground(Void... voids) {
											return BaseService.deleteNoticeById(NoticeActivity.this,
													noticeInfo.getId());
										}

										@Override
										protected void onPostExecute(Boolean result) {
											super.onPostExecute(result);
											// Boolean.TRUE.equals counts a null result as a
											// failure.
											if (Boolean.TRUE.equals(result)) {
												sendAdapter.remove(noticeInfo);
												sendAdapter.notifyDataSetChanged();
											} else {
												ToastUtil.showToast(NoticeActivity.this, "删除失败");
											}
										};
									}.execute();
									break;
								case 2:
									break;
								}
							}
						}, "温馨提示", "确定删除该条消息吗？", "删除", "取消");
				dialog.show();
				return true;
			}
		});

		// First fill of the sent tab, server type 1.
		this.loadNoticeData(LOAD, -1, true, 1);
	}

	/*
	 * 接受通知
	 */
	/**
	 * 接受通知的列表
	 */
	private void initListViewReceive() {
		listViewReceive = (AutoListView) this.findViewById(R.id.listView_receive);
		receiveAdapter = new SendAdapter(this);
		listViewReceive.setAdapter(receiveAdapter);
		listViewReceive.setOnRefreshListener(this);
		listViewReceive.setOnLoadListener(this);

		listViewReceive.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NoticeInfo noticeInfo = receiveAdapter.getItem(position - 1);
				// Same extras as the sent list, but with type r for a received notice.
				startActivity(new Intent(NoticeActivity.this, NoticeDetailActivity.class)
						.putExtra("fromName", noticeInfo.getFromName())
						.putExtra("toNames", noticeInfo.getToNames())
						.putExtra("fromId", noticeInfo.getAuthUserId())
						.putExtra("type", "r")
						.putExtra("content", noticeInfo.getContent())
						.putExtra("file", noticeInfo.getFile())
						.putExtra(
								"time",
								DateTimeUtil.longTimeToStrDate(
										noticeInfo.getTimeStamp() == null ? System
												.currentTimeMillis() : noticeInfo.getTimeStamp(),
										DateTimeUtil.format_10)));
				receiveAdapter.notifyDataSetChanged();
			}
		});
		listViewReceive.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
					long id) {
				MyDialog dialog = new MyDialog(NoticeActivity.this, R.style.MyDialog,
						new MyDialog.OnCustomDialogListener() {

							@Override
							public void back(int type) {
								switch (type) {
								case 1:
									final NoticeInfo noticeInfo = receiveAdapter
											.getItem(position - 1);

									new AsyncTask<Void, Void, Boolean>() {

										@Override
										protected Boolean doInBackground(Void... voids) {
											return BaseService.deleteNoticeById(NoticeActivity.this,
													noticeInfo.getId());
										}

										@Override
										protected void onPostExecute(Boolean result) {

											super.onPostExecute(result);
											// Only a confirmed server delete removes the row;
											// otherwise the row stays and a toast reports the
											// failure.
											if (Boolean.TRUE.equals(result)) {
												receiveAdapter.remove(noticeInfo);
												receiveAdapter.notifyDataSetChanged();
											} else {
												ToastUtil.showToast(NoticeActivity.this, "删除失败");
											}
										};
									}.execute();

									break;
								case 2:
									break;
								}
							}
						}, "温馨提示", "确定删除该条消息吗？", "删除", "取消");
				dialog.show();
				return true;
			}
		});
		// First fill of the received tab, server type 2.
		this.loadNoticeData(LOAD, -1, true, 2);
	}

	/**
	 * 加载网络数据
	 * 
	 * @param refreshOrLoad
	 */
	private void loadNoticeData(final int refreshOrLoad, final long time, final boolean needClear,
			final int type) {
		// Type 1 fetches sent notices and type 2 fetches received notices for the logged-in user
		// id; both check the network first and report a failure with a toast.
		switch (type) {
		case 1: // 发送数据
			if (NetworkUtil.isNetworkAvailable(this)) {
				new AsyncTask<Void, Void, List<NoticeInfo>>() {
					@Override
					protected List<NoticeInfo> doInBackground(Void... voids) {
						String userId = AccountManager.getInstance().getLoginConfig().getUserId();
						NoticeInfoJson noticeInfoJson = BaseService.loadAllSendNotice(
								NoticeActivity.this, userId, time);
						// A null response becomes a null list, which onPostExecute turns into an
						// empty page.
						List<NoticeInfo> noticeInfos = noticeInfoJson == null ? null : noticeInfoJson.getInfos();
						return noticeInfos;

					}

					@Override
					protected void onPostExecute(List<NoticeInfo> result) {
						// Non-empty pages are also collected into noticeList before the adapter is
						// touched.
						if (result != null && result.size() > 0) {
							for (NoticeInfo n : result) {
								noticeList.add(n);
							}
						}

						super.onPostExecute(result);
						// The adapter is cleared only once the fetch has finished, so the old rows
						// stay shown while the request runs.
						if (needClear) {
							sendAdapter.clear();
						}

						if (result == null) {
							result = new ArrayList<NoticeInfo>();
						}
						for (NoticeInfo noticeInfo : result) {
							sendAdapter.add(noticeInfo);
						}
						switch (refreshOrLoad) {
						case REFRESH:
							listViewSend.onRefreshComplete();
							break;
						case LOAD:
							listViewSend.onLoadComplete();
							break;
						default:
							break;
						}
						listViewSend.setResultSize(result.size());
						sendAdapter.notifyDataSetChanged();
					}
				}.execute();
			} else {
				// With no network, the list still gets a zero-size result and the refresh or load
				// is marked complete, and a toast says loading failed.
				listViewSend.setResultSize(0);
				sendAdapter.notifyDataSetChanged();
				if (refreshOrLoad == REFRESH) {
					listViewSend.onRefreshComplete();
				} else {
					listViewSend.onLoadComplete();
				}
				ToastUtil.showToast(this, "网络不可用，加载数据失败");
			}
			break;
		case 2: // 接受通知数据
			if (NetworkUtil.isNetworkAvailable(this)) {
				new AsyncTask<Void, Void, List<NoticeInfo>>() {
					@Override
					protected List<NoticeInfo> doInBackground(Void... voids) {
						String userId = AccountManager.getInstance().getLoginConfig().getUserId();
						NoticeInfoJson noticeInfoJson = BaseService.loadAllReceiveNotice(
								NoticeActivity.this, userId, time);

						return noticeInfoJson == null ? null : noticeInfoJson.getInfos();
					}

					@Override
					protected void onPostExecute(List<NoticeInfo> result) {
						if (result != null && result.size() > 0) {
							for (NoticeInfo n : result) {
								noticeList.add(n);
							}
						}

						super.onPostExecute(result);
						if (needClear) {
							receiveAdapter.clear();
						}

						if (result == null) {
							result = new ArrayList<NoticeInfo>();
						}
						for (NoticeInfo noticeInfo : result) {
							receiveAdapter.add(noticeInfo);
						}
						switch (refreshOrLoad) {
						case REFRESH:
							listViewReceive.onRefreshComplete();
							break;
						case LOAD:
							listViewReceive.onLoadComplete();
							break;
						default:
							break;
						}

						listViewReceive.setResultSize(result.size());
						receiveAdapter.notifyDataSetChanged();
					}
				}.execute();
			} else {
				// Without a network, the received list closes the pending refresh or load, gets a
				// zero-size result, and a toast reports the failure.
				if (refreshOrLoad == REFRESH) {
					listViewReceive.onRefreshComplete();
				} else {
					listViewReceive.onLoadComplete();
				}
				listViewReceive.setResultSize(0);
				receiveAdapter.notifyDataSetChanged();
				ToastUtil.showToast(this, "网络不可用，加载数据失败");
			}
			break;

		default:
			break;
		}

	}
}
