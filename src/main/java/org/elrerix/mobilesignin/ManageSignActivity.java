/*
 * Runs the organizer's side of Bluetooth sign-in for one meeting. It shows the meeting from the
 * "meeting" intent extra with its member list, then listens for members over RFCOMM. A background
 * thread accepts one connection at a time, reads one chunk of text as a member ID and passes it to
 * the UI thread, where matchMember marks that member as signed in and refreshes the list. The
 * socket fields are shared between that thread and onDestroy, which closes them to end the loop.
 * The submit button uploads the whole edited meeting record off the UI thread.
 */
package org.elrerix.mobilesignin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.utils.DateTimeUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilesignin.adapter.MeetingMemberAdapter;
import org.elrerix.mobilesignin.helper.BaseService;
import org.elrerix.mobilesignin.json.ManageBtSignMeetingListJson;

public class ManageSignActivity extends AnalyzeActivity {
	
	
	/**
	 * Service name registered with the server socket's service record; connecting clients find the
	 * service by the uuid below.
	 */
	private static final String myServer="myServer";
	/**
	 * Set in onCreate before initUIHeader and initUI, which both read it; matchMember edits its
	 * member list in place, so a later upload sends those changes.
	 */
	private ManageBtSignMeetingListJson.ManageBtSignMeeting meetingInfo;
	private ListView memberList;	
	private View title;
	private TextView txtLeft;
	private TextView txtTitle;
	private TextView txtRight;
	private BluetoothAdapter bAdapt;
	private TextView meetingName;	
	private TextView meetingAddress;
	private TextView meetingTime;
	private TextView meetingTimeShengyu;
	private MeetingMemberAdapter meetingMemberAdapter;
	private BluetoothServerSocket myServersocket = null;
	private BluetoothSocket socket = null;
	private InputStream myInputStream;
	/**
	 * A client must connect with this same UUID for accept to return its socket.
	 */
	private static final UUID uuid = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_manage);
		
		// 为组件合理赋值
		meetingInfo = (ManageBtSignMeetingListJson.ManageBtSignMeeting) getIntent().getSerializableExtra(
				"meeting");
		
		// 加载所有进入参数
		
		initUIHeader();
		initUI();
		// Starts listening only after initUI has built meetingMemberAdapter, because matches found
		// by the thread update that adapter.
		blueToothSign();
		
		
	}

	private void initUIHeader() {
		// UI header ==> title 标题布局
		title = findViewById(R.id.title);
		setView(title);
		txtLeft = (TextView) title.findViewById(R.id.textView_left);
		txtTitle = (TextView) title.findViewById(R.id.textView_title);
		txtRight = (TextView) title.findViewById(R.id.textView_right);

		txtLeft.setText("返回");
		txtTitle.setText("负责签到");
		//会议结束后才显示提交，无论成员签到成功与否
		Long  meetingEndTime = meetingInfo.getMeeting().getEndTime();
		// Formats the current time with format_1 and parses it back, so nowTime keeps only the
		// precision of that format, the same way matchMember stamps attend times.
		Long nowTime=DateTimeUtil.strDateToLongTime(DateTimeUtil.getCurrentTime(DateTimeUtil.format_1), DateTimeUtil.format_1);
		//若会议还没结束
		if (meetingEndTime>nowTime){
			txtRight.setVisibility(View.GONE);
		}
		txtRight.setText("提交");
		// 监听触摸事件
		txtLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 回调系统回退事件
				onBackPressed();
			}
		});
		// 监听触摸事件
		txtRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 上传手动签到信息 ==> meetingInfo
				uploadBtSignMeeting();
			}
		});
	}
	
	private void initUI() {
		meetingName = (TextView) findViewById(R.id.meeting_name);
		meetingAddress = (TextView) findViewById(R.id.meeting_address);
		meetingTime = (TextView) findViewById(R.id.meeting_time);
		meetingTimeShengyu = (TextView) findViewById(R.id.textView_meeting_shengyu);

		meetingName.setText(meetingInfo.getMeeting().getMeetName());
		meetingAddress.setText(meetingInfo.getMeeting().getMeetAddress());
		meetingTime.setText(meetingInfo.getMeeting().getStartTime().toString());
		// Shows the current time once; it is not refreshed while the screen stays open.
		meetingTimeShengyu.setText(DateTimeUtil
				.getCurrentTime(DateTimeUtil.format_1));

		// 缺席、正常、请假、迟到
		memberList = (ListView) findViewById(R.id.listView_meeting_member_sign);
		meetingMemberAdapter = new MeetingMemberAdapter(this);
		// A null member list leaves the list view empty.
		if (meetingInfo.getSignMemberList() != null) {
			meetingMemberAdapter.addAll(meetingInfo.getSignMemberList());
		}
		memberList.setAdapter(meetingMemberAdapter);
	}
	
	
	/**
	 * 负责人开启蓝牙服务器接收成员蓝牙并响应
	 */
	private void blueToothSign(){
		/**
		 * 初始化获取蓝牙适配器
		 */
		bAdapt=BluetoothAdapter.getDefaultAdapter();
		// With no adapter, or with Bluetooth off, no server starts. The user is asked to come back
		// after turning it on, since this method runs only from onCreate.
		if(bAdapt!=null){
			if(!bAdapt.isEnabled()){
				Intent enableBtIntent=new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				enableBtIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,300);
				startActivity(enableBtIntent);//请求开启蓝牙
				ToastUtil.showToast(this, "请在蓝牙开启后重新签到");
				return;
			}
		}
		else{
			ToastUtil.showToast(ManageSignActivity.this, "您的手机没有蓝牙，请找负责人手动签到");
			return;
		}
		
		/**
		 * 负责人开始接收成员的请求连接，并验证成员，如有则更改成员已签到标志
		 */	    				
	    final byte[] buffer=new byte[1024];
		// Runs on its own thread because accept blocks until a member connects.
		new Thread() {
			public void run() {
			try {
						myServersocket = bAdapt.listenUsingRfcommWithServiceRecord(
				    			myServer, uuid);
						// 逐个接收成员，直到关闭服务端socket
						while (true) {
						// Blocks until a client connects; closing myServersocket from closeSockets
						// makes it throw IOException, which leaves the loop through the catch and
						// finally.
						socket = myServersocket.accept();
			
						myInputStream = socket.getInputStream();
						// One read per connection, at most 1024 bytes. A stream that ends at once
						// returns -1, which the next line clamps to 0 and turns into an empty
						// string; input "42\n" becomes "42" after trim.
						int length = myInputStream.read(buffer);
						
						// 只取实际读到的字节
						final String str=new String(buffer, 0, Math.max(length, 0)).trim();
						// The text is copied out before closing, so each connection delivers
						// exactly one ID.
						socket.close();
//						没有MAC地址，假定收到的是成员ID
//						对比服务端成员并修改其状态以及时间
                        runOnUiThread(new Runnable() {
                            // The member list and adapter are changed only here on the UI thread,
                            // as adapter changes must be.
                            public void run() {
                        try {
                        // An empty or non-numeric message such as "" or "abc" throws
                        // NumberFormatException, which is logged, and no member changes.
                        long memId=Long.valueOf(str);
                         matchMember(memId);           
                        } catch (NumberFormatException e) {
                        	e.printStackTrace();
                        }
                            }
                        });
						}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs whenever the loop ends by an IOException, including the one caused by
				// closeSockets.
				closeSockets();
			}
			}
		}.start();
	    				
	}
	
	/**
	 * Closes the last accepted socket and then the server socket; either may still be null if the
	 * thread has not reached it. Both the thread's finally and onDestroy call this, so it can run
	 * twice.
	 */
	private void closeSockets() {
		try {
			if (socket != null)
				socket.close();
			if (myServersocket != null)
				myServersocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Closing here ends the listening thread, which would otherwise keep the server socket
		// open after the screen is gone.
		closeSockets();
		super.onDestroy();
	}

	/**
	 * 验证成员
	 */
	private void matchMember(long memId){
		
		// Scans in order and stops at the first member whose user ID equals memId, so with
		// duplicate IDs only the first is marked and no match changes nothing. Example: memId 42
		// on the third entry sets its state to 2, shown as "正常" by MeetingMemberAdapter, and its
		// attend time to now.
		for(int i=0;i<meetingInfo.getSignMemberList().size();i++){
//			没有mac地址 先用Id作为唯一标识
			if(meetingInfo.getSignMemberList().get(i).getAuthUser().getId()==memId){
				meetingInfo.getSignMemberList().get(i).setAttendState((short)2);
				meetingInfo.getSignMemberList().get(i).setAttendTime(DateTimeUtil.strDateToLongTime(DateTimeUtil.getCurrentTime(DateTimeUtil.format_1), DateTimeUtil.format_1));
				// Reloads the adapter from the edited list so the row shows the new state.
				meetingMemberAdapter.clear();
				meetingMemberAdapter.addAll(meetingInfo.getSignMemberList());
				meetingMemberAdapter.notifyDataSetChanged();
				break;
			}
		}
		
	}
	
	/** 上传手动修改的签到表信息 */
	private void uploadBtSignMeeting() {
		/**提交修改信息*/
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... arg0) {
				// Sends the whole meetingInfo, including any states changed by matchMember.
				return BaseService.uploadBtSignMeeting(meetingInfo);
			}

			// Only success shows a toast; a false result gives the user no message.
			@Override
			protected void onPostExecute(Boolean result) {
				// 上传成功后提示
				if (result)
					ToastUtil.showToast(ManageSignActivity.this, "提交成功");
			}
		}.execute();
	}
	

	
	

	
	
}
