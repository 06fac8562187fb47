/*
 * Shows a three-tab notice center: received and sent notices are fetched from the server through
 * BaseService, while the middle tab lists push messages stored in a local database table. load
 * runs from onCreateView and again on every onResume. It either shows a login prompt, or builds
 * the header, all three lists and the tab group, then re-selects the current tab so the tab
 * listener shows the matching list. The sign field records the visible tab, and onRefresh and
 * onLoad use it to choose what to fetch. The local tab keeps the adapter, the fragment's notices
 * list and NoticeAdapter's static stateList and selection list in step, and the header button's
 * label drives its delete mode.
 */
package org.elrerix.mobilehebut;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.elrerix.courseattendance.CourseAttendanceMainActivity;
import org.elrerix.forum.ForumMainActivity;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.db.DBManager;
import org.elrerix.mobilehebut.utils.DateTimeUtil;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.AutoListView;
import org.elrerix.mobilehebut.view.AutoListView.OnLoadListener;
import org.elrerix.mobilehebut.view.AutoListView.OnRefreshListener;
import org.elrerix.mobilehebut.view.MyDialog;
import org.elrerix.notice.NoticeDetailActivity;
import org.elrerix.notice.NoticeSendActivity;
import org.elrerix.notice.entity.NoticeEntity;
import org.elrerix.notice.entity.NoticeInfoJson;
import org.elrerix.notice.entity.NoticeInfoJson.NoticeInfo;
import org.elrerix.notice.helper.BaseService;
import org.elrerix.notice.helper.NoticeAdapter;
import org.elrerix.notice.helper.NoticeDataManager;
import org.elrerix.notice.helper.SendAdapter;
import org.elrerix.pinche.PinCheMainActivity;

/**
 * Registered as both the refresh and the load listener of all three AutoListViews, so one pair of
 * callbacks serves every tab and dispatches on sign.
 */
public class LifeMianFragment extends Fragment implements
		OnRefreshListener, OnLoadListener {

	/**
	 * Root view inflated in onCreateView; every view lookup in this class starts from it, directly
	 * or through title.
	 */
	private View lifeLayout;
	private View title;
	/**
	 * Header button on the right. The logged-out branch hides it, and the logged-in branch of load
	 * shows it again.
	 */
	private TextView txtRight;
	private TextView txtTitle;
	/**
	 * Tab group; its checked button decides sign, the visible list and the header label.
	 */
	private RadioGroup notice;
	private AutoListView listViewNotice;
	private AutoListView listViewSend;
	private AutoListView listViewReceive;
	private SendAdapter sendAdapter;
	/**
	 * Received rows reuse SendAdapter, the same row type as sent notices; the two server tabs
	 * differ in the service call and in the detail intent's type extra.
	 */
	private SendAdapter receiveAdapter;
	private NoticeAdapter noticeAdapter;
	/**
	 * Bottom bar with cancel and confirm buttons, shown only while the local tab is in delete
	 * mode.
	 */
	private LinearLayout layoutDelete;
	private TextView txt_login;
	/**
	 * Same value as Activity.RESULT_OK.
	 */
	public static final int RESULT_OK = -1;// 请求成功

	/**
	 * Visible tab: 1 received, 2 local push messages, 3 sent. loadNoticeData numbers its types
	 * differently (1 sent, 2 received), so onLoad and onRefresh map sign 1 to type 2 and sign 3 to
	 * type 1.
	 */
	private int sign = 1;
	/**
	 * Mirrors the local tab's adapter rows in the same order, so index i here matches
	 * NoticeAdapter.stateList index i; select-all and batch delete work from this list.
	 */
	private List<NoticeEntity> notices = new ArrayList<NoticeEntity>();
	/**
	 * Every NoticeInfo fetched for either server tab is appended here, and refreshes do not clear
	 * it.
	 */
	private List<NoticeInfo> noticeList = new ArrayList<NoticeInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to container
		// itself.
		lifeLayout = inflater.inflate(R.layout.activity_main_notice, container,
				false);
		// Runs before the view is returned, so the login state sets which parts are visible from
		// the start; onResume runs load a second time.
		load();
		return lifeLayout;
	}

	public void load() {
		// Logged out: only the ll_show prompt and the header title stay visible. Tapping txt_login
		// opens the login screen, and the onResume after returning takes the other branch.
		if (!AccountManager.getInstance().isLogin()) {
			lifeLayout.findViewById(R.id.listView_notice).setVisibility(View.GONE);;
			lifeLayout.findViewById(R.id.listView_send).setVisibility(View.GONE);
			lifeLayout.findViewById(R.id.listView_receive).setVisibility(View.GONE);
			lifeLayout.findViewById(R.id.radio_notice).setVisibility(View.GONE);;
			lifeLayout.findViewById(R.id.ll_show).setVisibility(View.VISIBLE);
			txt_login = (TextView) lifeLayout.findViewById(R.id.txt_login);
			title = lifeLayout.findViewById(R.id.title);
			txtRight = (TextView) title.findViewById(R.id.textView_right);
			txtTitle = (TextView) title.findViewById(R.id.textView_title);
			txtTitle.setText("通知中心");
			txtRight.setVisibility(View.GONE);
			txt_login.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(getActivity(), AppLoginActivity.class));
				}
			});
		} else {
			// The local tab reads TABLE_PN_MESSAGE, so the table is created here, before
			// initListViewNotice starts its first query.
			boolean exits = DBManager.getInstance(getActivity().getApplicationContext(),
					"MOBILE_HEBUT.db").exits("TABLE_PN_MESSAGE");
			if (!exits) {
				NoticeDataManager.getInstance(getActivity().getApplicationContext()).createTable();
			}
			lifeLayout.findViewById(R.id.radio_notice).setVisibility(View.VISIBLE);
			lifeLayout.findViewById(R.id.ll_show).setVisibility(View.GONE);
			// Order matters: txtRight and the three list views must exist before initRidaoGroup's
			// listener, which uses all of them, can fire. Each list initialiser also starts that
			// list's first load.
			initUIHeader();
			initListViewReceive();
			initListViewNotice();
			initListViewSend();
			initRidaoGroup();
			// 登录后（如从本页的登录提示返回）按选中的标签重新显示列表和右侧按钮
			txtRight.setVisibility(View.VISIBLE);
			// clearCheck comes first because RadioGroup.check ignores an id that is already
			// checked and would not call the listener. clearCheck fires it with -1, which matches
			// no case, and check then fires it with the real id. If no tab was checked, checkedId
			// is -1 and the listener changes nothing.
			int checkedId = notice.getCheckedRadioButtonId();
			notice.clearCheck();
			notice.check(checkedId);
		}

	}


		@Override
		public void onResume() {
			super.onResume();
			load();
		}

	/**
	 * Looks the header views up again, because the logged-out branch may never have run, and sets
	 * the label to 新建 until the tab listener adjusts it.
	 */
	private void initUIHeader(){
		title = lifeLayout.findViewById(R.id.title);
		txtTitle = (TextView) title.findViewById(R.id.textView_title);
		txtRight = (TextView) title.findViewById(R.id.textView_right);
		txtTitle.setText("通知中心");
		txtRight.setText("新建");
		txtRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The label text decides the action. "新建" opens the send screen and "删除" or "全选"
				// drives delete mode on the notice tab. initRidaoGroup resets the label whenever the tab
				// changes.
				if ("删除".equals(txtRight.getText().toString())
						|| "全选".equals(txtRight.getText().toString())) {
					// The first press enters delete mode. Every checkbox starts unticked and the
					// label becomes 全选, so later presses take the select-all branch.
					if (!noticeAdapter.isDeleting()) {
						noticeAdapter.setDeleting(true);
						for (int i = 0; i < notices.size(); i++) {
							// loadLocalData adds one stateList entry per notice, so each index
							// from 0 to notices.size() - 1 exists here.
							NoticeAdapter.stateList.set(i, false);
						}
						noticeAdapter.notifyDataSetChanged();
						layoutDelete.setVisibility(View.VISIBLE);
						txtRight.setText("全选");
					} else {
						// Select-all toggle: unticking removes this tab's notices from the shared
						// selection list, and ticking adds all of them. The label stays 全选 either
						// way.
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
					startActivity(new Intent(getActivity(),
							NoticeSendActivity.class));
				}
			}
		});
	}
		/**
		 * 初始化RadioGroup
		 */
		private void initRidaoGroup() {
			notice = (RadioGroup) lifeLayout.findViewById(R.id.radio_notice);
			notice.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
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
							// The local tab offers 删除 instead of 新建, and the header handler reads
							// this text to enter delete mode.
							txtRight.setText("删除");
							break;
						case R.id.rb_tab_send:
							listViewReceive.setVisibility(View.GONE);
							listViewNotice.setVisibility(View.GONE);
							listViewSend.setVisibility(View.VISIBLE);
							sign = 3;
							txtRight.setText("新建");
							break;
					}
				}
			});
		}

		/**
		 * 初始化listViewNotice
		 */
		private void initListViewNotice() {
			listViewNotice = (AutoListView) lifeLayout
					.findViewById(R.id.listView_notice);
			// A new adapter is created on every load. NoticeAdapter's static stateList and
			// selection list outlive it until loadLocalData clears them.
			noticeAdapter = new NoticeAdapter(getActivity());
			listViewNotice.setAdapter(noticeAdapter);
			listViewNotice.setOnRefreshListener(this);
			listViewNotice.setOnLoadListener(this);
			listViewNotice.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// getItem(position - 1) assumes one row comes before the adapter's items in
					// AutoListView, so tapping the second row reads item 0.
					NoticeEntity noticeEntity = noticeAdapter
							.getItem(position - 1);
					// Only message types 2, 3 and 4 open a screen; a tap on any other type does
					// nothing.
					switch (noticeEntity.getMsgType()) {
						// 跳转论坛
						case 2:
							startActivity(new Intent(getActivity(),
									ForumMainActivity.class));
							break;
						// 跳转拼车
						case 3:
							startActivity(new Intent(getActivity(),
									PinCheMainActivity.class));
							break;
						// 跳转考勤(签到)
						case 4:
							startActivity(new Intent(getActivity(),
									CourseAttendanceMainActivity.class));
							break;
						default:
							break;
					}
				}
			});

			listViewNotice
					.setOnItemLongClickListener(new OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
													   View view, final int position, long id) {
							// MyDialog reports the pressed button through back, and only a result
							// of 1 is handled: the row is deleted from the database, the adapter
							// and notices.
							MyDialog dialog = new MyDialog(getActivity(), R.style.MyDialog, new MyDialog.OnCustomDialogListener() {
								@Override
								public void back(int result) {
									switch (result) {
										case 1:
											NoticeEntity noticeEntity = noticeAdapter
													.getItem(position - 1);
											// The database delete is called here on the UI thread,
											// not in a background task, and the row is removed
											// right after it.
											NoticeDataManager.getInstance(
													getActivity())
													.deleteNoticeById(
															noticeEntity.getId());
											noticeAdapter.remove(noticeEntity);
											notices.remove(noticeEntity);
											noticeAdapter.notifyDataSetChanged();
											break;
									}
								}
							}, "温馨提示", "确定删除该条推送消息吗？", "删除", "取消");
							dialog.show();

							// Returning true consumes the long click, as the send and
							// receive lists do.
							return true;
						}
					});
			layoutDelete = (LinearLayout) lifeLayout
					.findViewById(R.id.layout_delete);
			layoutDelete.findViewById(R.id.textView_delete_no)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 将状态全部初始化为false，以防下次点击编辑的时候选中默认值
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
			layoutDelete.findViewById(R.id.textView_delete_yes)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Walks the shared selection list, removing each selected entity from
							// the adapter and deleting its database row by id.
							for (NoticeEntity noticeEntity : NoticeAdapter.notices) {
								noticeAdapter.remove(noticeEntity);
								NoticeDataManager.getInstance(getActivity()).deleteNoticeById(noticeEntity.getId());
							}
							// notices is trimmed after the loop so that it still mirrors the
							// adapter's rows.
							notices.removeAll(NoticeAdapter.notices);
							// 将状态全部初始化为false，以防下次点击编辑的时候选中默认值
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

			// First page of local messages. needClear resets the adapter, notices and both static
			// lists, -1 is the cutoff, and refreshOrLoad 1 ends it as a load.
			loadLocalData(1, -1, true);
		}

		/**
		 * Runs the local query off the UI thread and applies the rows on it. refreshOrLoad picks
		 * the completion call (0 refresh, 1 load), time is the cutoff passed to the query, and
		 * needClear replaces the rows instead of appending.
		 */
		private void loadLocalData(final int refreshOrLoad, final long time,
								   final boolean needClear) {
			new AsyncTask<Void, Void, List<NoticeEntity>>() {

				@Override
				protected List<NoticeEntity> doInBackground(Void... params) {
					List<NoticeEntity> noticeEntities = new ArrayList<NoticeEntity>();
					noticeEntities = NoticeDataManager.getInstance(
							getActivity()).loadNoticeEntityByTypeWithUnreadCount(
							time);
					// A null query result becomes an empty list, so onPostExecute still signals
					// completion and reports a size of 0.
					if (noticeEntities == null) {
						return new ArrayList<NoticeEntity>();
					}
					return noticeEntities;
				}

				protected void onPostExecute(List<NoticeEntity> result) {
					super.onPostExecute(result);
					// Clearing all four together keeps stateList aligned by index with notices
					// before the loop below adds one false entry per entity.
					if (needClear) {
						noticeAdapter.clear();
						notices.clear();
						NoticeAdapter.stateList.clear();
						NoticeAdapter.notices.clear();
					}
					for (NoticeEntity noticeEntity : result) {
						noticeAdapter.add(noticeEntity);
						NoticeAdapter.stateList.add(false);
						notices.add(noticeEntity);
					}
					// 0: 刷新, 1: 加载
					switch (refreshOrLoad) {
						case 0:
							listViewNotice.onRefreshComplete();
							break;
						case 1:
							listViewNotice.onLoadComplete();
							break;
					}
					// Receives the size of this batch only, not the running total: appending 10
					// rows to 20 passes 10.
					listViewNotice.setResultSize(result.size());
					noticeAdapter.notifyDataSetChanged();
				};

			}.execute();

		}

		/**
		 * 初始化listViewSend
		 */
		private void initListViewSend() {
			listViewSend = (AutoListView) lifeLayout
					.findViewById(R.id.listView_send);
			sendAdapter = new SendAdapter(getActivity());
			listViewSend.setAdapter(sendAdapter);
			listViewSend.setOnRefreshListener(this);
			listViewSend.setOnLoadListener(this);
			listViewSend.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Opens NoticeDetailActivity with the row's fields and type s. A missing
					// timestamp is replaced by the current time before formatting with format_10.
					NoticeInfo noticeInfo = sendAdapter
							.getItem(position - 1);
					startActivity(new Intent(getActivity(),
							NoticeDetailActivity.class)
							.putExtra(
									"fromName",
									noticeInfo.getFromName() == null ? null
											: noticeInfo.getFromName())
							.putExtra("toNames",
									noticeInfo.getToNames() == null ? null
											: noticeInfo.getToNames())
							.putExtra("type", "s")
							.putExtra(
									"fromId",
									noticeInfo.getAuthUserId() == null ? null
											: noticeInfo.getAuthUserId())
							.putExtra(
									"content",
									noticeInfo.getContent() == null ? null
											: noticeInfo.getContent())
							.putExtra(
									"file",
									noticeInfo.getFile() == null ? null
											: noticeInfo.getFile())
							.putExtra(
									"time",
									DateTimeUtil
											.longTimeToStrDate(
													noticeInfo
															.getTimeStamp() == null ? System
															.currentTimeMillis()
															: noticeInfo
															.getTimeStamp(),
													DateTimeUtil.format_10)));
					sendAdapter.notifyDataSetChanged();
				}
			});
			listViewSend
					.setOnItemLongClickListener(new OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
													   View view, final int position, long id) {
							// Only a result of 1 starts the delete. The item is read once here and
							// captured as final for the background task.
							MyDialog dialog = new MyDialog(getActivity(), R.style.MyDialog, new MyDialog.OnCustomDialogListener() {
								@Override
								public void back(int result) {
									switch (result) {
										case 1:
											final NoticeInfo noticeInfo = sendAdapter
													.getItem(position -1);
											// The row leaves the list once the server confirms the
											// delete. If the delete fails, the row stays and a toast
											// is shown.
											new AsyncTask<Void, Void, Boolean>() {
												@Override
												protected Boolean doInBackground(
														Void... params) {
													return BaseService
															.deleteNoticeById(
																	getActivity(),
																	noticeInfo.getId());
												}

												protected void onPostExecute(
														Boolean result) {
													super.onPostExecute(result);
													// Boolean.TRUE.equals also treats a null result as a
													// failure.
													if (Boolean.TRUE.equals(result)) {
														sendAdapter.remove(noticeInfo);
														sendAdapter.notifyDataSetChanged();
													} else {
														ToastUtil.showToast(getActivity(), "删除失败");
													}
												};

											}.execute();
											break;
									}
								}
							}, "温馨提示", "确定删除该条消息吗？", "删除", "取消");
							dialog.show();
							return true;
						}
					});
			// First page of sent notices (type 1, cutoff -1), replacing any rows. Without a
			// network it only shows a toast.
			loadNoticeData(1, -1, true, 1);
		}

		/**
		 * 初始化listViewReceive
		 */
		private void initListViewReceive() {
			listViewReceive = (AutoListView) lifeLayout
					.findViewById(R.id.listView_receive);
			receiveAdapter = new SendAdapter(getActivity());
			listViewReceive.setAdapter(receiveAdapter);
			listViewReceive.setOnRefreshListener(this);
			listViewReceive.setOnLoadListener(this);
			listViewReceive.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Same as the sent list's handler, except that the type extra is r.
					NoticeInfo noticeInfo = receiveAdapter
							.getItem(position - 1);
					startActivity(new Intent(getActivity(),
							NoticeDetailActivity.class)
							.putExtra(
									"fromName",
									noticeInfo.getFromName() == null ? null
											: noticeInfo.getFromName())
							.putExtra("toNames",
									noticeInfo.getToNames() == null ? null
											: noticeInfo.getToNames())
							.putExtra(
									"fromId",
									noticeInfo.getAuthUserId() == null ? null
											: noticeInfo.getAuthUserId())
							.putExtra("type", "r")
							.putExtra(
									"content",
									noticeInfo.getContent() == null ? null
											: noticeInfo.getContent())
							.putExtra(
									"file",
									noticeInfo.getFile() == null ? null
											: noticeInfo.getFile())
							.putExtra(
									"time",
									DateTimeUtil
											.longTimeToStrDate(
													noticeInfo
															.getTimeStamp() == null ? System
															.currentTimeMillis()
															: noticeInfo
															.getTimeStamp(),
													DateTimeUtil.format_10)));
					receiveAdapter.notifyDataSetChanged();
				}
			});
			listViewReceive
					.setOnItemLongClickListener(new OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
													   View view, final int position, long id) {
							MyDialog dialog = new MyDialog(getActivity(), R.style.MyDialog, new MyDialog.OnCustomDialogListener(){
								@Override
								public void back(int result) {
									switch (result) {
										case 1:
											final NoticeInfo noticeInfo = receiveAdapter
													.getItem(position - 1);
											// Same as the send list: the delete goes to the server
											// in the background, and the row is removed once it
											// succeeds.
											new AsyncTask<Void, Void, Boolean>() {
												@Override
												protected Boolean doInBackground(
														Void... params) {
													Boolean deleteNoticeById = BaseService
															.deleteNoticeById(
																	getActivity(),
																	noticeInfo.getId());
													return deleteNoticeById;
												}

												protected void onPostExecute(
														Boolean result) {
													super.onPostExecute(result);
													if (Boolean.TRUE.equals(result)) {
														receiveAdapter.remove(noticeInfo);
														receiveAdapter.notifyDataSetChanged();
													} else {
														ToastUtil.showToast(getActivity(), "删除失败");
													}
												}

											}.execute();
											break;
									}
								}
							}, "温馨提示", "确定删除该条消息吗？", "删除", "取消");
							dialog.show();
							return true;
						}
					});
			// Type 2 is the received list; its first page also starts at cutoff -1.
			loadNoticeData(1, -1, true, 2);
		}

		/**
		 * 加载数据
		 *
		 * @param refreshOrLoad
		 *            0 刷新，1 加载
		 * @param time
		 *            截止时间
		 * @param needClear
		 * @param type
		 *            1 发送，2 接收
		 */
		private void loadNoticeData(final int refreshOrLoad, final long time,
									final boolean needClear, final int type) {
			// Only types 1 and 2 are handled; any other value fetches nothing and signals no
			// completion.
			switch (type) {
				case 1:
					// Network availability is checked once, before the task starts. If the request
					// later fails and BaseService returns null, onPostExecute treats it as an
					// empty page.
					if (NetworkUtil.isNetworkAvailable(getActivity())) {
						new AsyncTask<Void, Void, List<NoticeInfo>>() {

							@Override
							protected List<NoticeInfo> doInBackground(
									Void... params) {
								// Reads the user id when the task runs. load builds these lists
								// only in the logged-in branch.
								String userId = AccountManager.getInstance()
										.getLoginConfig().getUserId();
								NoticeInfoJson json = BaseService
										.loadAllSendNotice(getActivity(),
												userId, time);
								return json == null ? null : json.getInfos();
							}

							@Override
							protected void onPostExecute(List<NoticeInfo> result) {
								// Appends this batch to noticeList before the adapter is updated.
								if (result != null && result.size() > 0) {
									for (NoticeInfo n : result) {
										noticeList.add(n);
									}
								}
								super.onPostExecute(result);
								// With needClear, a failed fetch still clears the list: null
								// becomes an empty list below, so a refresh that gets no server
								// reply leaves the tab empty.
								if (needClear) {
									sendAdapter.clear();
								}
								if (result == null) {
									result = new ArrayList<NoticeInfo>();
								}
								for (NoticeInfo noticeInfo : result) {
									sendAdapter.add(noticeInfo);
								}
								// A refreshOrLoad other than 0 or 1 signals no completion here.
								switch (refreshOrLoad) {
									case 0:
										listViewSend.onRefreshComplete();
										break;
									case 1:
										listViewSend.onLoadComplete();
										break;
								}
								listViewSend.setResultSize(result.size());
								sendAdapter.notifyDataSetChanged();
							}
						}.execute();
					} else {
						// With no network, the result size is set to 0 and the refresh or load is
						// marked complete so the list stops waiting for data. Nothing is cleared.
						listViewSend.setResultSize(0);
						sendAdapter.notifyDataSetChanged();
						if (refreshOrLoad == 0) {
							listViewSend.onRefreshComplete();
						} else {
							listViewSend.onLoadComplete();
						}
						ToastUtil.showToast(getActivity(), "网络不可用，加载数据失败");
					}
					break;
				case 2:
					if (NetworkUtil.isNetworkAvailable(getActivity())) {
						new AsyncTask<Void, Void, List<NoticeInfo>>() {
							@Override
							protected List<NoticeInfo> doInBackground(
									Void... params) {
								String userId = AccountManager.getInstance()
										.getLoginConfig().getUserId();
								NoticeInfoJson json = BaseService
										.loadAllReceiveNotice(getActivity(),
												userId, time);
								return json == null ? null : json.getInfos();
							}

							@Override
							protected void onPostExecute(List<NoticeInfo> result) {
								// Same steps as the send branch, applied to receiveAdapter and
								// listViewReceive.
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
									case 0:
										listViewReceive.onRefreshComplete();
										break;
									case 1:
										listViewReceive.onLoadComplete();
										break;
								}
								listViewReceive.setResultSize(result.size());
								receiveAdapter.notifyDataSetChanged();
							}
						}.execute();
					} else {
						// Offline handling matches the send branch, but here completion is
						// signalled before the size is set, and any refreshOrLoad other than 0
						// counts as a load.
						if (refreshOrLoad == 0) {
							listViewReceive.onRefreshComplete();
						} else {
							listViewReceive.onLoadComplete();
						}
						listViewReceive.setResultSize(0);
						receiveAdapter.notifyDataSetChanged();
						ToastUtil.showToast(getActivity(), "网络不可用，加载数据失败");
					}
					break;
			}

		}

		@Override
		public void onLoad() {
			if (sign == 1) {
				int count = receiveAdapter.getCount() - 1;
				NoticeInfo n = receiveAdapter.getItem(count);
				loadNoticeData(1, n.getTimeStamp(), false, 2);
			} else if (sign == 2) {
				int count = noticeAdapter.getCount() - 1;
				NoticeEntity entity = noticeAdapter.getItem(count);
				// On the local tab, loadLocalData appends to notices and stateList as well as to
				// the adapter.
				loadLocalData(1, entity.getTimeStamp(), false);
			} else if (sign == 3) {
				int count = sendAdapter.getCount() - 1;
				NoticeInfo n = sendAdapter.getItem(count);
				loadNoticeData(1, n.getTimeStamp(), false, 1);
			}
		}

		@Override
		public void onRefresh() {
			if (sign == 1) {
				loadNoticeData(0, -1, true, 2);
			} else if (sign == 2) {
				loadLocalData(0, -1, true);
			} else if (sign == 3) {
				loadNoticeData(0, -1, true, 1);
			}
		}


}
