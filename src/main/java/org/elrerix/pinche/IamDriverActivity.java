/*
 * Driver's home screen, with two lists toggled by a radio group: ride requests from passengers and
 * the user's own drive routes. Each list is filled by an AsyncTask that calls BaseService and
 * updates its adapter on the UI thread. Reloads are triggered by pull-to-refresh, load-more, two
 * broadcast actions, and an OK result from the publish screen. The header button opens the publish
 * screen only when PinCheMainActivity.carList is non-empty; otherwise it offers a dialog to add a
 * car first. The broadcast receiver is registered in onStart at most once and unregistered in
 * onDestroy.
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
import org.elrerix.mobilehebut.view.MyDialog;
import org.elrerix.pinche.adapter.MyDriveRouteAdapter;
import org.elrerix.pinche.adapter.RideRequestAdapter;
import org.elrerix.pinche.helper.BaseService;
import org.elrerix.pinche.json.MyDriveRouteListJson;
import org.elrerix.pinche.json.RideRequestListJson;

/**
 * 我是司机
 */
public class IamDriverActivity extends AnalyzeActivity {
	/**
	 * This request code is matched in onActivityResult to reload the route list after publishing.
	 */
	private final static int TO_PUBLISH_DRIVER_ROUTE_ACTIVITY = 1;

	private RideRequestAdapter adapterRideInfo;
	private AutoListView listViewRideRequest;
	private AutoListView listViewMyRoute;

	private MyDriveRouteAdapter adapterMyDriveRoute;
	private RadioGroup rgDriver;
	private TextView txtRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_pc_iam_driver);
		initUIHeader();
		initRideRequestListView();
		initListViewMyRoute();
		initRidaoGroup();
		// The first loads run after both lists and adapters exist, because onPostExecute uses
		// them. Passing 1 ends a load-more state rather than a refresh.
		loadRideRequestData(1, -1l, 0, true);
		loadMyDriveRoute(1);
	}

	/**
	 * onStart runs each time the activity becomes visible, so this flag keeps the receiver from
	 * being registered twice.
	 */
	private boolean receiverRegistered = false;

	@Override
	protected void onStart() {
		super.onStart();
		if (receiverRegistered) {
			return;
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(REFRSH_MY_DRIVE_ROUTE);
		intentFilter.addAction(REFRSH_RIDE_REQUEST);
		registerReceiver(br, intentFilter);
		receiverRegistered = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(br);
	}

	private static final String REFRSH_MY_DRIVE_ROUTE = "REFRSH_MY_DRIVE_ROUTE";
	private static final String REFRSH_RIDE_REQUEST = "REFRSH_RIDE_REQUEST";
	private BroadcastReceiver br = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A ride request broadcast reloads from the start, with time -1 and clearing on. A
			// route broadcast reloads the whole route list.
			if (intent.getAction().equals(REFRSH_MY_DRIVE_ROUTE)) {
				loadMyDriveRoute(1);
			} else if (intent.getAction().equals(REFRSH_RIDE_REQUEST)) {
				loadRideRequestData(1, -1l, 0, true);
			}
		}
	};

	private void initRidaoGroup() {
		rgDriver = (RadioGroup) findViewById(R.id.radio_group_driver);
		rgDriver.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_tab_ride_request:
					listViewRideRequest.setVisibility(View.VISIBLE);
					listViewMyRoute.setVisibility(View.GONE);
					break;
				case R.id.rb_tab_my_route:
					listViewRideRequest.setVisibility(View.GONE);
					listViewMyRoute.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		});
	}

	private void initListViewMyRoute() {
		listViewMyRoute = (AutoListView) findViewById(R.id.listView_my_route);
		adapterMyDriveRoute = new MyDriveRouteAdapter(this);
		listViewMyRoute.setAdapter(adapterMyDriveRoute);
		listViewMyRoute.setOnRefreshListener(new AutoListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadMyDriveRoute(0);
			}
		});
		listViewMyRoute.setOnLoadListener(new AutoListView.OnLoadListener() {

			@Override
			public void onLoad() {
				loadMyDriveRoute(1);
			}
		});
	}

	private void initRideRequestListView() {
		listViewRideRequest = (AutoListView) findViewById(R.id.listView_ride_request);
		adapterRideInfo = new RideRequestAdapter(this);
		listViewRideRequest.setAdapter(adapterRideInfo);
		listViewRideRequest.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read at position - 1, so list positions are treated as one ahead of
				// adapter indexes. The detail is passed as Serializable under "RideRequestDetail".
				IamDriverActivity.this.startActivity(new Intent(IamDriverActivity.this, LiftInforActivity.class)
						.putExtra("RideRequestDetail", (Serializable) adapterRideInfo.getItem(position - 1)));
			}
		});
		listViewRideRequest.setOnRefreshListener(new AutoListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadRideRequestData(0, -1l, 0, true);
			}
		});
		listViewRideRequest.setOnLoadListener(new AutoListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// Load-more uses the last item's timestamp as the cursor for the next batch and
				// appends without clearing.
				int pos = adapterRideInfo.getCount() - 1;
				loadRideRequestData(1,
						adapterRideInfo.getItem(pos).getTimestamp(), 0, false);
			}
		});
	}

	private void initUIHeader() {
		txtRight = getTitleTextViewRight();
		setBarTitleText("我是司机");
		txtRight.setText("发布");
		txtRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shared carList decides between publishing and prompting for a car.
				if (PinCheMainActivity.carList.size() > 0) {
					startActivityForResult(new Intent(IamDriverActivity.this, PublishDriveRouteActivity.class),
							TO_PUBLISH_DRIVER_ROUTE_ACTIVITY);
				} else {
					MyDialog dialog = new MyDialog(IamDriverActivity.this, R.style.MyDialog,
							new MyDialog.OnCustomDialogListener() {

								@Override
								public void back(int type) {
									// Only type 1 (confirm) opens the car editor, with TYPE 1
									// meaning add. Any other type just dismisses.
									switch (type) {
									case 1:// 确定
										Bundle data = new Bundle();
										data.putInt("TYPE", 1);//判断为添加车辆信息
										IamDriverActivity.this.startActivity(new Intent(IamDriverActivity.this,
												PincheCarEditActivity.class).putExtras(data));
										break;
									default:
										break;
									}
								}

							}, "添加车辆", "您好,需要先添加车辆信息才能发布驾车路线，是否现在添加？", "马上添加", "取消");
					dialog.show();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed publishes leave the list as it is.
		if (requestCode == TO_PUBLISH_DRIVER_ROUTE_ACTIVITY && resultCode == RESULT_OK) {
			loadMyDriveRoute(0);
		}
	}

	/**
	 * 加载搭车请求数据
	 */
	private void loadRideRequestData(final int refreshOrLoad, final long time, final int upDowm, final boolean isClear) {
		// refreshOrLoad selects which completion callback ends the list's spinner: 0 for refresh,
		// 1 for load-more. time and upDowm go to the service unchanged. isClear chooses between
		// replacing and appending.
		new AsyncTask<Void, Void, List<RideRequestListJson.RideRequestDetail>>() {

			@Override
			protected List<RideRequestListJson.RideRequestDetail> doInBackground(Void... params) {
				return BaseService.loadRideRequestDetailList(time, upDowm);
			}

			@Override
			protected void onPostExecute(List<RideRequestListJson.RideRequestDetail> result) {
				switch (refreshOrLoad) {
				case 0:
					listViewRideRequest.onRefreshComplete();
					break;
				case 1:
					listViewRideRequest.onLoadComplete();
					break;
				default:
					break;
				}
				if (isClear)
					adapterRideInfo.clear();
				for (RideRequestListJson.RideRequestDetail requestDetail : result) {
					adapterRideInfo.add(requestDetail);
				}
				// 按时间逆序排序
				adapterRideInfo.sort(new Comparator<RideRequestListJson.RideRequestDetail>() {

					@Override
					public int compare(RideRequestListJson.RideRequestDetail lhs,
							RideRequestListJson.RideRequestDetail rhs) {
						// Sorts newest first: lhs time 200 against rhs time 100 returns -1, so lhs
						// comes first. Equal times, or any throwable during the comparison, give 0
						// and keep both items as equal.
						int ret = 0;
						try {

							Long p1 = lhs.getTime();
							Long p2 = rhs.getTime();
							if (p1 > p2) {
								ret = -1;
							} else if (p1 < p2) {
								ret = 1;
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
						return ret;
					}
				});
				// The list receives the size of this batch only, not the adapter total.
				listViewRideRequest.setResultSize(result.size());
				adapterRideInfo.notifyDataSetChanged();
			}
		}.execute();
	}

	/**
	 * 获取我的路线
	 */
	private void loadMyDriveRoute(final int refreshOrLoad) {
		// Fetches every route for the logged-in user name and always replaces the adapter
		// contents. refreshOrLoad only selects which completion callback runs, so load-more
		// repeats a full reload.
		new AsyncTask<Void, Void, List<MyDriveRouteListJson.MyDriveRoute>>() {

			@Override
			protected List<MyDriveRouteListJson.MyDriveRoute> doInBackground(Void... params) {
				return BaseService.loadMyDriveRoute(AccountManager.getInstance().getLoginConfig().getUserName());
			}

			@Override
			protected void onPostExecute(List<MyDriveRouteListJson.MyDriveRoute> result) {
				super.onPostExecute(result);
				switch (refreshOrLoad) {
				case 0:
					listViewMyRoute.onRefreshComplete();
					break;
				case 1:
					listViewMyRoute.onLoadComplete();
					break;
				default:
					break;
				}
				// The batch size is reported before the adapter is repopulated.
				// notifyDataSetChanged then redraws the list once, after all items are added.
				listViewMyRoute.setResultSize(result.size());
				adapterMyDriveRoute.clear();
				for (MyDriveRouteListJson.MyDriveRoute carPooling : result) {
					adapterMyDriveRoute.add(carPooling);
				}
				adapterMyDriveRoute.notifyDataSetChanged();
			}
		}.execute();
	}

}
