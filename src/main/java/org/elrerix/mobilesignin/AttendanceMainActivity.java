/*
 * Runs a two-tab attendance screen: one tab lists meetings the user attends, the other lists
 * meetings the user manages, both loaded from BaseService in background tasks, sorted newest first
 * and shown through their adapters. Nothing is built until the user is logged in, either at
 * onCreate or after the login activity returns RESULT_OK. Tapping an open attended meeting signs
 * in either by Bluetooth, sending the member id over RFCOMM to the manager's phone (bonded devices
 * first, then discovery), or by GPS, comparing a location fix with the meeting location and
 * reporting to the server. Tap handlers store the chosen meeting's values in fields that the later
 * background tasks, broadcast receiver and location listener read.
 */
package org.elrerix.mobilesignin;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.AppLoginActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.auth.LoginConfig;
import org.elrerix.mobilehebut.utils.DateTimeUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.LayoutChangeListener;
import org.elrerix.mobilehebut.view.ScrollLayout;
import org.elrerix.mobilesignin.adapter.ManageSignAdapter;
import org.elrerix.mobilesignin.adapter.StudentSignAdapter;
import org.elrerix.mobilesignin.helper.BaseService;
import org.elrerix.mobilesignin.helper.BluetoothUtil;
import org.elrerix.mobilesignin.json.ManageBtSignMeetingListJson;
import org.elrerix.mobilesignin.json.ManageBtSignMeetingListJson.ManageBtSignMeeting;
import org.elrerix.mobilesignin.json.MeetingInfoListJson.MeetingInfo;

public class AttendanceMainActivity extends AnalyzeActivity implements LayoutChangeListener, View.OnClickListener{

	private static final int TO_LOGIN_ACTIVITY = 1;

	private ScrollLayout layout;
	private LinearLayout layoutTop;
	private TextView textViewOne, textViewTwo;
	private View view;
	private LayoutInflater inflater;
	private ListView manageSignList,studentSignList;
	private ManageSignAdapter manageSignAdapter;
	private StudentSignAdapter studentSignAdapter;
	private BluetoothAdapter bAdapt;
	/**
	 * Holds the same MeetingInfo objects added to studentSignAdapter, so matchMAC can change one
	 * and redraw the list.
	 */
	private List<MeetingInfo> listMeetingInfo;  //参与的签到会议列表
	private BroadcastReceiver receiver;
	private OutputStream myOutStream;
	/**
	 * Set from the tapped meeting before BlueToothSign runs; read by the bonded-device task, the
	 * discovery receiver and matchMAC.
	 */
	private String ManagerMAC;
	private Long memberId, meetingTimeId;
	/**
	 * Both sides of the RFCOMM link must use this same service UUID for
	 * createRfcommSocketToServiceRecord to reach the manager's listening socket.
	 */
	private static final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * validDistance, meetingTimeId and the meeting coordinates are filled by the GPS branch before
	 * the location client starts, and read only by MyLocationListenner.
	 */
	private Integer validDistance;
	private String meetingLatitude, meetingLongitude;
	/* 蓝牙设备socket初始化 */
	private BluetoothSocket socket = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_main);
		// Without a login, the whole screen waits for onActivityResult, which repeats the same
		// setup steps.
		if(!AccountManager.getInstance().isLogin()) {
			startActivityForResult(new Intent(this, AppLoginActivity.class), TO_LOGIN_ACTIVITY);
		} else {
			// initUI must run before initMySignUI and initManageUI, because their list views are
			// found only after the tab views are inflated and added; the data loads come last
			// because their callbacks fill those adapters.
			initUIHeader();
			initUI();
			uploadUserInfo();
			initMySignUI();
			initManageUI();
			initLoadManageSignData(); //初始化负责的签到会议列表
			initLoadMySignData(); //初始化参与的签到会议列表
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == TO_LOGIN_ACTIVITY && resultCode == RESULT_OK) {
			initUIHeader();
			initUI();
			uploadUserInfo();
			initMySignUI();
			initManageUI();
			initLoadManageSignData(); //初始化负责的签到会议列表
			initLoadMySignData(); //初始化参与的签到会议列表
		}
	}

	private void uploadUserInfo() {
		// Runs only while the saved flag is false; the flag is set and saved only after the server
		// accepts the data, so a failed upload is tried again on the next setup.
		if(!AccountManager.getInstance().getLoginConfig().isUploadBluetoothInfo()) {
			final String macAddress = BluetoothUtil.getBluetoothMAC(this);
			if(macAddress == null) {
				ToastUtil.showToast(this, "您没有蓝牙！");
			} else {
				final LoginConfig loginConfig = AccountManager.getInstance().getLoginConfig();
				new AsyncTask<Void, Void, Boolean>() {
					protected Boolean doInBackground(Void... params) {
						return BaseService.addAuthUserInfo(loginConfig.getUserId(), loginConfig.getUserName(), loginConfig.getUserRealName(), loginConfig.getUserDept(), macAddress);
					}

					protected void onPostExecute(Boolean result) {
						if(result) {
							loginConfig.setUploadBluetoothInfo(true);
							AccountManager.getInstance().saveLoginConfig(loginConfig);
						}
					}
				}.execute();
			}
		}
	}

	private void initUI() {
		view =  findViewById(R.id.top_bar_select);
		textViewOne = (TextView) findViewById(R.id.textView_one);
		textViewTwo = (TextView) findViewById(R.id.textView_two);
		textViewOne.setOnClickListener(this);
		textViewTwo.setOnClickListener(this);
		inflater = LayoutInflater.from(this);
		layout = (ScrollLayout) findViewById(R.id.scrolllayout);
		layout.addChangeListener(this);
		View contacterTab1 = inflater.inflate(R.layout.tab_attend_one, null);
		View contacterTab2 = inflater.inflate(R.layout.tab_sign_manager, null);
		layout.addView(contacterTab1);
		layout.addView(contacterTab2);
		// Starts on the first tab, the one holding the attended-meeting list.
		layout.setToScreen(0);
	}

	private void initUIHeader() {
		layoutTop = (LinearLayout) findViewById(R.id.layout_top);
		setView(layoutTop);
		TextView txtLeft = (TextView) findViewById(R.id.textView_left);
		TextView txtTitle = (TextView) findViewById(R.id.textView_title);
		txtLeft.setText("返回");
		txtTitle.setText("移动考勤");
		txtLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initManageUI() {
		manageSignList = (ListView)findViewById(R.id.listview_my_sign_manage);
		manageSignAdapter = new ManageSignAdapter(this);
		manageSignList.setAdapter(manageSignAdapter);
		manageSignList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
				Bundle data = new Bundle();
				// The adapter item is cast to Serializable so the whole meeting travels in the
				// extras under the key "meeting".
				data.putSerializable("meeting", (Serializable) manageSignAdapter.getItem(position));
				startActivity(new Intent(AttendanceMainActivity.this, ManageSignActivity.class).putExtras(data));
			}
		});
	}

	private void initMySignUI() {
		studentSignList = (ListView)findViewById(R.id.listView_myAttend);
		studentSignAdapter = new StudentSignAdapter(this);
		studentSignList.setAdapter(studentSignAdapter);
		studentSignList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
				final MeetingInfo meetingInfo = studentSignAdapter.getItem(position);
				// Only meetings whose detail state is 1 open the confirm dialog; taps on any other
				// state do nothing.
				if (meetingInfo.getMeetingDetail().getMeetState() == 1) {
					new AlertDialog.Builder(AttendanceMainActivity.this)
							.setMessage("确定要签到吗")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									switch (meetingInfo.getMeeting().getMeetType()) {
										case 1: { //蓝牙签到
											ManagerMAC = meetingInfo.getManager().getMacAddress();
											memberId = meetingInfo.getMeetingTime().getMemId();
											// The position is passed but unused; the meeting is
											// found again later by the manager's MAC in matchMAC.
											BlueToothSign(position);
											break;
										}
										case 2: { //gps签到
											validDistance = meetingInfo.getMeetingDetail().getValidDistance();
											meetingTimeId = meetingInfo.getMeetingTime().getId();
											meetingLatitude = meetingInfo.getMeetingDetail().getLatitude();
											meetingLongitude = meetingInfo.getMeetingDetail().getLongitude();
											// Stops the earlier client so only one keeps reporting
											// fixes to myListener.
											if (mLocClient != null)
												mLocClient.stop();
											mLocClient = new LocationClient(AttendanceMainActivity.this);
											mLocClient.registerLocationListener(myListener);
											LocationClientOption option = new LocationClientOption();
											option.setOpenGps(true);// 打开gps
											option.setCoorType("bd09ll");
											// Asks for a fix every 1000 ms; the listener stops the
											// client after the first non-null fix, so at most one
											// sign-in attempt is made per tap.
											option.setScanSpan(1000);
											mLocClient.setLocOption(option);
											mLocClient.start();
											break;
										}
									}
								}
							})
							.show();
				}
			}
		});
	}

	private void BlueToothSign(int position) {
		// 取得本地蓝牙适配器，如果没有配备蓝牙模块，bAdapt将会为null
		bAdapt = BluetoothAdapter.getDefaultAdapter();
		if (bAdapt != null) {
			// 如果蓝牙设备尚未开启
			if (!bAdapt.isEnabled()) {
				// 则创建一个intent对象，试图开启蓝牙设备
				Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// 并为intent对象添加属性，如时长
				intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
				// 开启蓝牙设备
				startActivity(intent);
				ToastUtil.showToast(this, "请在蓝牙开启后重新签到");
				// Returns without connecting; the user must tap the meeting again once Bluetooth
				// is on.
				return;
			}
		} else {
			ToastUtil.showToast(this, "您的手机没有蓝牙，请找负责人手动签到");
			return;
		}
		new AsyncTask<Void, Void, Boolean>() {
			protected Boolean doInBackground(Void... params) {
				// Three outcomes: null when no bonded device has ManagerMAC, false when connecting
				// to the matching device threw, true once the member id bytes were written.
				Boolean connected = null;
				Set<BluetoothDevice> devices = bAdapt.getBondedDevices();
				for (BluetoothDevice device : devices) {
					if (device.getAddress().equals(ManagerMAC)) {
						try {
							// Only one socket is kept; any earlier one is closed before a new
							// connection replaces it.
							closeSocket();
							// 创建一个Socket连接，只需要服务器在注册时的UUID号
							socket = device.createRfcommSocketToServiceRecord(uuid);
							// 连接
							socket.connect();
							// If connect returns without a connection, the loop goes on and the
							// earlier value of connected stays.
							if (socket.isConnected()) {
								// 发送字符给另一方
								myOutStream = socket.getOutputStream();
								myOutStream.write(memberId.toString().getBytes());
								return true;
							}
						} catch (IOException e) {
							e.printStackTrace();
							connected = false;
						}
					}
				}
				return connected;
			}

			protected void onPostExecute(Boolean result) {
				// Boolean.TRUE.equals handles the null result without unboxing.
				if (Boolean.TRUE.equals(result)) {
					matchMAC(ManagerMAC);
					return;
				}
				// A null result means the manager was simply not bonded, so discovery starts
				// without the failure toast.
				if (result != null) {
					ToastUtil.showToast(AttendanceMainActivity.this, "连接负责人手机失败，正在搜索");
				}
				registerReceiver();
				bAdapt.startDiscovery(); // 开始查找蓝牙
			}
		}.execute();
	}


	private void closeSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}

	private void registerReceiver() {
		if (receiver != null) {
			// Drops the receiver from an earlier attempt so ACTION_FOUND is not handled twice; the
			// new one stays registered until the next call or onDestroy.
			unregisterReceiver(receiver);
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// 得到蓝牙广播eve
				if (BluetoothDevice.ACTION_FOUND.equals(action)) {
					// 得到蓝牙设备
					final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					// 判断是否是负责人手机的地址
					if (device.getAddress().equals(ManagerMAC)) {
						// Discovery is cancelled as soon as the manager's phone is seen, before
						// the connection is opened.
						bAdapt.cancelDiscovery();
						new AsyncTask<Void, Void, Boolean>() {
							protected Boolean doInBackground(Void... params) {
								try {
									closeSocket();
									socket = device.createRfcommSocketToServiceRecord(uuid);
									// 创建一个Socket连接，只需要服务器在注册时的UUID号
									// 连接
									socket.connect();
									if (socket.isConnected()) {
										// 发送字符给另一方
										myOutStream = socket.getOutputStream();
										// Sends the member id as the bytes of its decimal text,
										// the same payload as the bonded-device path.
										myOutStream.write(memberId.toString().getBytes());
										return true;
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
								return false;
							}

							protected void onPostExecute(Boolean result) {
								// Unlike the bonded path, any failure here ends with a single
								// "sign-in failed" toast and no new search.
								if (result) {
									matchMAC(ManagerMAC);
								} else {
									ToastUtil.showToast(AttendanceMainActivity.this, "签到失败");
								}
							}
						}.execute();
					}
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		registerReceiver(receiver, intentFilter);
	}

	// 根据负责人的MAC地址更新对应会议的签到状态
	private void matchMAC(String macAddress) {
		// Updates only the first meeting whose manager has this MAC, and only locally; no server
		// call is made on the Bluetooth path.
		for (int i = 0; i < listMeetingInfo.size(); i++) {
			if (listMeetingInfo.get(i).getManager().getMacAddress().equals(macAddress)) {
				//将当前时间作为到会时间
				listMeetingInfo.get(i).getMeetingTime().setAttendState((short) 2);
				// The current time is formatted with format_1 and parsed back with the same
				// format, giving a long time stamp at that format's precision.
				listMeetingInfo.get(i).getMeetingTime().setAttendTime(
						DateTimeUtil.strDateToLongTime(
								DateTimeUtil.getCurrentTime(DateTimeUtil.format_1),
								DateTimeUtil.format_1));
				// Redraws the list; the changed object is the one the adapter already holds.
				studentSignAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	//GPS 距离计算函数
	public double GetShortDistance(double lon1, double lat1, double lon2, double lat2)
	{
		// Treats a short stretch of the earth as flat: longitude difference scaled by
		// cos(latitude) gives east-west length, latitude difference gives north-south length, and
		// the result is in metres because DEF_R is in metres. Example: lat 0 for both points,
		// longitudes 1 and 0 give dew 0.01745329252, dx about 6370693.5 × 0.01745329252 ≈ 111190
		// m, dy 0, distance ≈ 111.19 km.
		double      DEF_PI = 3.14159265359; // PI
		double      DEF_2PI= 6.28318530712; // 2*PI
		double      DEF_PI180= 0.01745329252; // PI/180.0
		double      DEF_R =6370693.5; // radius of earth

		double ew1, ns1, ew2, ns2;
		double dx, dy, dew;
		double distance;
		// 角度转换为弧度
		ew1 = lon1 * DEF_PI180;
		ns1 = lat1 * DEF_PI180;
		ew2 = lon2 * DEF_PI180;
		ns2 = lat2 * DEF_PI180;
		// 经度差
		dew = ew1 - ew2;
		// 若跨东经和西经180 度，进行调整
		if (dew > DEF_PI)
		{
			// Example: lon1 179, lon2 -179 gives dew of 358° in radians, above PI, so dew becomes
			// 2°; the sign does not matter because dx is squared.
			dew = DEF_2PI - dew;
		}
		else if (dew < -DEF_PI)
		{
			dew = DEF_2PI + dew;
		}
		// Uses the first point's latitude only, which is close enough when the points are near
		// each other.
		dx = DEF_R * Math.cos(ns1) * dew; // 东西方向长度(在纬度圈上的投影长度)
		dy = DEF_R * (ns1 - ns2); // 南北方向长度(在经度圈上的投影长度)
		// 勾股定理求斜边长
		distance = Math.sqrt(dx * dx + dy * dy);
		return distance;
	}


	private void initLoadManageSignData() {
		new AsyncTask<Void, Void, List<ManageBtSignMeeting>>() {
			protected List<ManageBtSignMeeting> doInBackground(Void... params) {
				return BaseService.loadManageMeeting(AccountManager.getInstance().getLoginConfig().getUserName());
			}

			protected void onPostExecute(List<ManageBtSignMeeting> result) {
				manageSignAdapter.clear();
				// The adapter is cleared and filled again, so reloading never adds the same
				// meeting twice.
				for(ManageBtSignMeeting manageMeeting : result) {
					manageSignAdapter.add(manageMeeting);
				}
				manageSignAdapter.sort(new Comparator<ManageBtSignMeetingListJson.ManageBtSignMeeting>() {
					@Override
					public int compare(ManageBtSignMeetingListJson.ManageBtSignMeeting lhs, ManageBtSignMeetingListJson.ManageBtSignMeeting rhs) {
						int ret = 0;
						try {
							Long p1 = lhs.getMeeting().getStartTime();
							Long p2 = rhs.getMeeting().getStartTime();
							// Later start times sort first, e.g. 200 against 100 returns -1. A
							// null start time throws on unboxing; the catch then treats the pair
							// as equal.
							if (p1 > p2)
								ret = -1;
							else if (p1 < p2)
								ret = 1;
							else
								ret = 0;
						} catch (Throwable e) {
							e.printStackTrace();
							ret = 0;
						}
						return ret;
					}
				});
				manageSignAdapter.notifyDataSetChanged();
			}
		}.execute();
	}

	private void initLoadMySignData() {
		new AsyncTask<Void, Void, List<MeetingInfo>>() {
			protected List<MeetingInfo> doInBackground(Void... params) {
				return BaseService.loadSignMeeting(AccountManager.getInstance().getLoginConfig().getUserName());
			}

			protected void onPostExecute(List<MeetingInfo> result) {
				// Replaces the list matchMAC searches; the GPS path calls this again after a
				// successful sign-in to fetch the new state.
				listMeetingInfo = result;
				studentSignAdapter.clear();
				for(MeetingInfo meetingInfo : result) {
					studentSignAdapter.add(meetingInfo);
				}
				studentSignAdapter.sort(new Comparator<MeetingInfo>() {
					@Override
					public int compare(MeetingInfo lhs, MeetingInfo rhs) {
						int ret = 0;
						try {
							Long p1 = lhs.getMeeting().getStartTime();
							Long p2 = rhs.getMeeting().getStartTime();
							if (p1 > p2)
								ret = -1;
							else if (p1 < p2)
								ret = 1;
							else
								ret = 0;
						} catch (Throwable e) {
							e.printStackTrace();
							ret = 0;
						}
						return ret;
					}
				});
				studentSignAdapter.notifyDataSetChanged();
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textView_one:
				// Moves the layout to the first tab; textView_two moves to the second.
				layout.snapToScreen(0);
				break;

			case R.id.textView_two:
				layout.snapToScreen(1);
				break;
		}
	}

	@Override
	public void doChange(int lastIndex, int currentIndex) {
		if (lastIndex != currentIndex) {
			// Slides the indicator view by half the parent width: with a parent 720 px wide,
			// moving to tab 1 goes from x 0 to 360 and moving back goes from 360 to 0.
			TranslateAnimation animation = null;
			switch (currentIndex) {
				case 0:
					LinearLayout layout = (LinearLayout) textViewTwo.getParent();
					animation = new TranslateAnimation(layout.getWidth()/2, 0, 0, 0);
					break;
				case 1:
					layout = (LinearLayout) textViewTwo.getParent();
					animation = new TranslateAnimation(0, layout.getWidth()/2, 0, 0);
					break;
			}
			animation.setDuration(100);
			// fillAfter keeps the indicator at its end position once the 100 ms animation is over.
			animation.setFillAfter(true);
			view.startAnimation(animation);
		}
	}



	@Override
	protected void onDestroy() {
		// Releases the discovery receiver, location client and socket before the activity is
		// destroyed, since each outlives a single sign-in attempt.
		if(receiver != null) {
			unregisterReceiver(receiver);
		}
		if(mLocClient != null)
			mLocClient.stop();
		closeSocket();
		super.onDestroy();
	}

	/**
	 * Handles fixes from the client started in the GPS branch, using the meeting values stored in
	 * fields at that moment.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(final BDLocation mylocation) {
			if (mylocation != null) {
				// Meeting coordinates are stored as strings and parsed here; the fix comes first
				// as the second point, so the cos term uses the meeting's latitude.
				double tDistance = GetShortDistance(Double.valueOf(meetingLongitude), Double.valueOf(meetingLatitude),
						mylocation.getLongitude(), mylocation.getLatitude());
				// validDistance is compared in metres, the unit GetShortDistance returns.
				if(tDistance <= validDistance) {
					// The client is stopped in both branches, so the first non-null fix settles
					// the attempt.
					mLocClient.stop();
					new AsyncTask<Void, Void, Boolean>() {
						@Override
						protected Boolean doInBackground(Void... voids) {
							// Sends the current time, attend state 2, the fix coordinates and its
							// address string for this meeting time.
							return BaseService.updateMeetingSign(meetingTimeId, DateTimeUtil.strDateToLongTime(DateTimeUtil.getCurrentTime(DateTimeUtil.format_1)
							, DateTimeUtil.format_1), (short) 2, String.valueOf(mylocation.getLatitude()), String.valueOf(mylocation.getLongitude()), mylocation.getAddrStr());
						}

						@Override
						protected void onPostExecute(Boolean result) {
							super.onPostExecute(result);
							if(result) {
								ToastUtil.showToast(AttendanceMainActivity.this, "签到成功");
								initLoadMySignData();
							} else {
								ToastUtil.showToast(AttendanceMainActivity.this, "签到失败");
							}
						}
					}.execute();
				} else {
					ToastUtil.showToast(AttendanceMainActivity.this, "当前位置距离会议地点太远，签到失败");
					mLocClient.stop();
				}
			}
		}
	}

}
