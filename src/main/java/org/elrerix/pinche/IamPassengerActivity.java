/*
 * Shows the passenger screen as two lists that a radio group switches between: driver routes on
 * offer and the user's own ride requests. Each list loads through an AsyncTask that calls
 * BaseService in the background, then updates the adapter and ends the list's refresh or load
 * indicator in onPostExecute. Loads start on create, on pull-to-refresh or load-more, when one of
 * two broadcast actions arrives, and after a successful return from the publish screen. The
 * receiver br is registered in onStart behind a flag and unregistered in onDestroy.
 */
package org.elrerix.pinche;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.view.AutoListView;
import org.elrerix.pinche.adapter.DriveRouteAdapter;
import org.elrerix.pinche.adapter.MyRideRequestAdapter;
import org.elrerix.pinche.helper.BaseService;
import org.elrerix.pinche.json.DriveRouteListJson;
import org.elrerix.pinche.json.DriveRouteListJson.DriveRouteDetail;
import org.elrerix.pinche.json.MyRideRequestListJson.MyRideRequest;

public class IamPassengerActivity extends AnalyzeActivity {

	/**
	 * Request code for the publish screen; onActivityResult checks it to reload the user's own
	 * requests.
	 */
	private static final int TO_PUBLISH_RIDE_REQUEST_ACTIVITY = 1;
	/**
	 * Broadcast actions that br listens for; each one reloads its matching list.
	 */
	private static final String REFRSH_MY_RIDE_REQUEST = "REFRSH_MY_RIDE_REQUEST";
	private static final String REFRSH_DRIVE_ROUTE = "REFRSH_DRIVE_ROUTE";

	private RadioGroup rgPassenger;
	private TextView txtRight;
	private AutoListView listViewDriveRoute;
	private AutoListView listViewMyRideRequest;
	private MyRideRequestAdapter adapterMyRideRequest;
	private DriveRouteAdapter adapterDriveInfo;
	/**
	 * Set after the first registration so that later onStart calls, which run each time the
	 * activity returns to the foreground, do not register br again.
	 */
	private boolean receiverRegistered;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_pc_iam_passenger);
		initUIHeader();
		initListViewDriveRoute();
		initListViewMyRideRequest();
		initRidaoGroup();
		// refreshOrLoad 1 makes completion call onLoadComplete, and isClear true empties the
		// adapter before the new rows go in.
		loadDriveRouteData(1, -1, 0, true);// 等于-1时是进入界面刷新
		loadMyRideRequest(1);
	}

	@Override
	protected void onStart() {
		super.onStart();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(REFRSH_MY_RIDE_REQUEST);
		intentFilter.addAction(REFRSH_DRIVE_ROUTE);
		if (!receiverRegistered) {
			registerReceiver(br, intentFilter);
			receiverRegistered = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(br);
	}

	private BroadcastReceiver br = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(REFRSH_MY_RIDE_REQUEST)) {
				loadMyRideRequest(1);
			} else if (intent.getAction().equals(REFRSH_DRIVE_ROUTE)) {
				loadDriveRouteData(1, -1, 0, true);// 等于-1时是进入界面刷新
			}
		}
	};

	private void initRidaoGroup() {
		rgPassenger = (RadioGroup) findViewById(R.id.radio_droup_passenger);

		rgPassenger
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) // 设置按钮被点击时触发的事件
					{
						// Shows only the list for the checked tab and hides the other; any other
						// id leaves both lists as they are.
						switch (checkedId) {
						case R.id.rb_tab_drive_route:
							listViewDriveRoute.setVisibility(View.VISIBLE);
							listViewMyRideRequest.setVisibility(View.GONE);
							break;
						case R.id.rb_tab_my_ride_request:
							listViewDriveRoute.setVisibility(View.GONE);
							listViewMyRideRequest.setVisibility(View.VISIBLE);
							break;
						default:
							break;
						}
					}
				});
	}

	// 初始化有偿搭车信息列表
	private void initListViewDriveRoute() {
		listViewDriveRoute = (AutoListView) findViewById(R.id.listView_drive_route);
		adapterDriveInfo = new DriveRouteAdapter(this);
		listViewDriveRoute.setAdapter(adapterDriveInfo);
		listViewDriveRoute
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Subtracts one from the clicked position, so row 1 maps to adapter item
						// 0; the item travels as a Serializable extra under "DriveRouteDetail".
						startActivity(new Intent(IamPassengerActivity.this,
								DriveInforActivity.class)
								.putExtra(
										"DriveRouteDetail",
										(Serializable) adapterDriveInfo
												.getItem(position - 1)));
					}
				});

		listViewDriveRoute
				.setOnRefreshListener(new AutoListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// refreshOrLoad 0 makes completion call onRefreshComplete instead of
						// onLoadComplete.
						loadDriveRouteData(0, -1, 0, true);// 等于-1时是刷新
					}
				});

		listViewDriveRoute.setOnLoadListener(new AutoListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// Uses the timestamp of the last adapter item as the paging cursor, and isClear
				// false appends. With 10 items held, item 9's timestamp is sent.
				int position = adapterDriveInfo.getCount() - 1;
				loadDriveRouteData(1,
						adapterDriveInfo.getItem(position)
								.getTimestamp(), 0, false);
			}
		});

	}

	private void initUIHeader() {
		// 标题
		txtRight = getTitleTextViewRight();
		setBarTitleText("我是乘客");

		txtRight.setText("发布");

		txtRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(IamPassengerActivity.this,
						PublishLiftRequestActivity.class),
						TO_PUBLISH_RIDE_REQUEST_ACTIVITY);
			}
		});
	}

	/**
	 * Only the publish request code is handled, and only when the result is RESULT_OK; the reload
	 * passes 0 so the refresh indicator is ended.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case TO_PUBLISH_RIDE_REQUEST_ACTIVITY:
			if (resultCode == RESULT_OK)
				loadMyRideRequest(0);
			break;
		}
	}

	// 加载有偿搭车
	private void loadDriveRouteData(final int refreshOrLoad, final long time,
			final int upDowm, final boolean isClear) {

		// The fetch runs off the UI thread, and the adapter is changed on the UI thread. For
		// refreshOrLoad values other than 0 or 1, neither indicator is ended.
		new AsyncTask<Void, Void, List<DriveRouteDetail>>() {

			@Override
			protected List<DriveRouteDetail> doInBackground(Void... params) {
				List<DriveRouteDetail> driveRoutes = BaseService
						.loadDriveRouteDetailList(time, upDowm);
				return driveRoutes;
			}

			@Override
			protected void onPostExecute(List<DriveRouteDetail> result) {
				switch (refreshOrLoad) {
				case 0:
					listViewDriveRoute.onRefreshComplete();
					break;
				case 1:
					listViewDriveRoute.onLoadComplete();
					break;
				}
				if (isClear) {
					adapterDriveInfo.clear();
				}
				for (DriveRouteDetail requestDetail : result)
					adapterDriveInfo.add(requestDetail);

				// Re-sorts the whole adapter, old and new rows, newest first by getTime. Times 5
				// and 9 order as 9, then 5. Any exception while comparing counts as equal.
				adapterDriveInfo
						.sort(new Comparator<DriveRouteListJson.DriveRouteDetail>() {

							@Override
							public int compare(DriveRouteDetail o1,
									DriveRouteDetail o2) {
								try {
									Long l1 = o1.getTime();
									Long l2 = o2.getTime();
									if (l1 > l2) {
										return -1;
									} else if (l1 < l2) {
										return 1;
									} else {
										return 0;
									}
								} catch (Throwable t) {
									t.printStackTrace();
									return 0;
								}
							}

						});

				// Passes the size of this batch only, not the adapter's total count.
				listViewDriveRoute.setResultSize(result.size());
				adapterDriveInfo.notifyDataSetChanged();
			}

		}.execute();
	}

	// 初始化搭车请求列表
	private void initListViewMyRideRequest() {
		listViewMyRideRequest = (AutoListView) findViewById(R.id.listView_my_ride_request);
		adapterMyRideRequest = new MyRideRequestAdapter(this);
		listViewMyRideRequest.setAdapter(adapterMyRideRequest);

		listViewMyRideRequest
				.setOnRefreshListener(new AutoListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						loadMyRideRequest(0);
					}
				});

		listViewMyRideRequest.setOnLoadListener(new AutoListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// Load-more repeats the same full fetch; no cursor is passed.
				loadMyRideRequest(1);
			}
		});

	}

	/**
	 * Always fetches the complete request list for the logged-in user name. refreshOrLoad only
	 * picks which indicator to end, and the adapter is cleared before the rows are added, so
	 * results replace and never append.
	 */
	private void loadMyRideRequest(final int refreshOrLoad) {

		new AsyncTask<Void, Void, List<MyRideRequest>>() {

			@Override
			protected List<MyRideRequest> doInBackground(Void... params) {
				List<MyRideRequest> MyRideRequest = BaseService
						.loadMyRideRequest(AccountManager.getInstance()
								.getLoginConfig().getUserName());
				return MyRideRequest;
			}

			@Override
			protected void onPostExecute(List<MyRideRequest> result) {
				super.onPostExecute(result);
				switch (refreshOrLoad) {
				case 0:
					listViewMyRideRequest.onRefreshComplete();
					break;
				case 1:
					listViewMyRideRequest.onLoadComplete();
					break;
				}
				listViewMyRideRequest.setResultSize(result.size());
				adapterMyRideRequest.clear();
				for (MyRideRequest carPooling : result)
					adapterMyRideRequest.add(carPooling);

				adapterMyRideRequest.notifyDataSetChanged();
			}

		}.execute();
	}
}
