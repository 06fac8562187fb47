/*
 * Runs the entrance-guide home screen and picks one of three layouts by the logged-in user's role:
 * counselor, staff, or a freshman view used for everyone else. The counselor and staff views fill
 * list views through AsyncTasks that call BaseService, then turn each DTO into a HashMap row for a
 * SimpleAdapter. The freshman view is a two-page ScrollLayout: tab taps and page changes go
 * through the Handler, which highlights the matching tab. The `sign` field records which view was
 * built, and doChange reads it to pick the tab indicator animation. Check-in uses the Baidu
 * location client, and MyLocationListenner sends a check-in request once a fix lies within 1500 m
 * of the target point.
 */
package org.elrerix.entranceguide;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.elrerix.entranceguide.entity.ApplyStudentDTO;
import org.elrerix.entranceguide.entity.ClassAndStaticsStatusDTO;
import org.elrerix.entranceguide.helper.BaseService;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.AppLoginActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.LayoutChangeListener;
import org.elrerix.mobilehebut.view.MyProgressDialog;
import org.elrerix.mobilehebut.view.ScrollLayout;

/**
 * Serves as the ScrollLayout page-change listener (doChange) and as the click handler for the tab
 * labels and the freshman menu entries (onClick).
 */
public class EntranceGuideMainActivity extends AnalyzeActivity implements LayoutChangeListener, View.OnClickListener{
	
	
	//UI
	private TextView textViewOne, textViewTwo;//滚动切换
	/**
	 * Both lists exist only in the counselor view; only the welcome list exists in the staff view.
	 */
	private ListView listViewSignedInfo, liatViewWelcomInfo;
	/**
	 * The tab indicator bar that doChange slides between the two tab labels.
	 */
	private View view;
	private LayoutInflater inflater;
	private ScrollLayout layout;
	
	//Handler
	private Handler handler;
	/**
	 * Request code for AppLoginActivity; onActivityResult rebuilds the UI only when this code
	 * comes back with RESULT_OK.
	 */
	private static final int TO_LOGIN_ACTIVITY = 1;

	
	//签到数据
	private List<String> roleList;
	
	/**
	 * Row maps for the class check-in list, keyed className/totalStudentNum/signStudentNum to
	 * match adapterSign's from-array. The adapter is bound to this same list object, so rows are
	 * added and cleared in place and then notifyDataSetChanged is called.
	 */
	private ArrayList<HashMap<String, Object>> signMaplists = new ArrayList<HashMap<String, Object>>();
	/**
	 * Row maps for the welcome list in both the counselor and staff views. The loaders only
	 * append, so the refresh handlers clear this list before reloading to avoid duplicate rows.
	 */
	private ArrayList<HashMap<String, Object>> applyMaplists = new ArrayList<HashMap<String, Object>>();
	/**
	 * Replaced by each successful loadClassSignData; a row's position indexes into it to find the
	 * class name for the detail screen.
	 */
	private List<ClassAndStaticsStatusDTO> classSignStatusList = new ArrayList<ClassAndStaticsStatusDTO>();
	/**
	 * Counselor-side source list; the welcome-list click handler reads it by row position, so its
	 * order must match applyMaplists.
	 */
	public List<ApplyStudentDTO> applyStudentList = new ArrayList<ApplyStudentDTO>();
	/**
	 * Staff-side counterpart of applyStudentList, filled by loadMyStudent and read by position in
	 * the staff click handler.
	 */
	private List<ApplyStudentDTO> applyStudentListforstaff = new ArrayList<ApplyStudentDTO>() ;
	private SimpleAdapter adapterApply; //为ListView准备的适配器
	private SimpleAdapter adapterSign;	//为ListView准备的适配器
	
	//定位
	private LocationClient mLocClient;
	/**
	 * Target coordinates handed to GetShortDistance as the first point; a fix counts as on site
	 * when it lies within 1500 m of them.
	 */
	private double mAimLatitude = 39.240389;
	private double mAimLongitude = 117.067532;
	/**
	 * One listener instance, registered with mLocClient in initStudentUI.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	
	//用于区分
	private int sign = 1;
	
	
	/**
	 * The whole layout is built after the superclass setup. The `sign` field (1 = freshman view, 2
	 * = counselor, 3 = staff) starts at 1 and is changed only by the teacher and staff
	 * initializers and by onClick.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
	}
	private void initUI(){
		
		
		// Roles are checked in order, so a user with both "counselor" and "staff" gets the
		// counselor view. A freshman and a user with no known role both get the student view.
		if(AccountManager.getInstance().isContainRole("counselor")){//辅导员界面
			
			initTeacherUI();
			
		}else if(AccountManager.getInstance().isContainRole("staff")){//新生接待员工界面
			
			initStaffUI();
			
		}else if(AccountManager.getInstance().isContainRole("freshman")){//新生界面
			
			initStudentUI();
			
		}else{
			initStudentUI();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful login can change the roles, so the layout is chosen again from scratch.
		if (requestCode == TO_LOGIN_ACTIVITY && resultCode == RESULT_OK) {
			initUI();
		}
	}
	
	
	
	/*
	 * 学生界面
	 */
	private void initStudentUI(){
		// initSetContentView comes from AnalyzeActivity and must run before any findViewById
		// below.
		initSetContentView(R.layout.activity_entrance_guide_student_main);
		initStudentUIHeader();
		
		// The Handler is created only in the freshman view. Message `what` is the tab index (0 or
		// 1), passed to dealTabTextS to press the matching label.
		handler = new Handler(){
			public void handleMessage(android.os.Message msg){
				dealTabTextS(msg.what);
				super.handleMessage(msg);
			}
			
		};
		view = findViewById(R.id.top_bar_select);
		textViewOne = (TextView) findViewById(R.id.textView_one);
		textViewTwo = (TextView) findViewById(R.id.textView_two);
		textViewOne.setOnClickListener(this);
		textViewTwo.setOnClickListener(this);
		inflater = LayoutInflater.from(this);
		
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each page gets the same wrap-content params, and the pages are added in tab order. Page
		// index 0 is tab one and index 1 is tab two, which is what onClick and doChange expect.
		layout = (ScrollLayout) findViewById(R.id.scrolllayout);
		layout.addChangeListener(this);
		View view1 = inflater.inflate(R.layout.tab_student_one, null);
		View view2 = inflater.inflate(R.layout.tab_student_two, null);
		
		view1.setLayoutParams(ll);
		view2.setLayoutParams(ll);
		layout.addView(view1);
		layout.addView(view2);
		// Opens on the first page with the first label pressed so the indicator and the label
		// start out matching.
		layout.setToScreen(0);
		textViewOne.setPressed(true);
		
		//配置定位SDK参数  
		mLocClient = new LocationClient(getApplicationContext());  
		// The client is only configured here. Location requests begin when the freshman taps the
		// check-in entry (ll_wzqd), which calls mLocClient.start().
		mLocClient.registerLocationListener(myListener);  
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");	
		// Asks for a fix every 1000 ms. The client keeps running until a fix within range stops it
		// or onDestroy does.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		
		
	}
	private void initStudentUIHeader() {
		setBarTitleText("新生指南");
	}
	
	
	/*
	 * 教师界面
	 */
	private void initTeacherUI(){
		// The counselor layout is a single screen, so no ScrollLayout or Handler is set up here.
		initSetContentView(R.layout.tab_teacher_one);
		sign = 2; //用于区分是新生还是辅导员
		
		//设置头部的标题和刷新按钮
		initTeacherUIHeader();
		
		listViewSignedInfo = (ListView) findViewById(R.id.listview_signed_class);
		// Binds the signMaplists rows through their three keys to the class name, total and
		// signed-in count views of each item.
		adapterSign = new SimpleAdapter(this, signMaplists, 
				R.layout.item_for_class_sign_listview,
				new String[]{"className","totalStudentNum","signStudentNum"},
				new int[]{R.id.class_name,R.id.student_count,R.id.signed_count});
		listViewSignedInfo.setAdapter(adapterSign);
		
		listViewSignedInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(EntranceGuideMainActivity.this,
						EntranceGuideXSQDActivity.class);
				// Row position and list index match because loadClassSignData builds signMaplists
				// in the same order as classSignStatusList.
				intent.putExtra("CLASS_NAME", classSignStatusList.get(position).getClassName());
				startActivity(intent);
			}
		});
		// 申请迎接的新生（刷新时加载），点击进入申请人信息布置迎新人员
		liatViewWelcomInfo = (ListView) findViewById(R.id.listview_welcome_student);
		// Status text comes from the "isapply" key, which the loaders fill from
		// ApplyStudentDTO.getStatus().
		adapterApply = new SimpleAdapter(this, applyMaplists, 
				R.layout.item_for_entrance_student_sign_listview,
				new String[]{"studentname","place","isapply"},
				new int[]{R.id.name,R.id.location,R.id.status});
		liatViewWelcomInfo.setAdapter(adapterApply);
		liatViewWelcomInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startActivity(new Intent(EntranceGuideMainActivity.this, EntranceGuideSQRXXActivity.class)
						.putExtra("APPLY_STUDENT", applyStudentList.get(position)));
			}
		});
		// 为ListView加载数据
		loadClassSignData();
	}
	private void initTeacherUIHeader() {
		TextView txtRight = getTitleTextViewRight();
		setBarTitleText("迎新管理");
		txtRight.setText("刷新");
		txtRight.setVisibility(View.VISIBLE);
		txtRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both row lists are cleared and the adapters notified before reloading, since the
				// loaders append rather than replace.
				applyMaplists.clear();
				signMaplists.clear();
				adapterApply.notifyDataSetChanged();
				adapterSign.notifyDataSetChanged();
				//刷新数据
				loadClassSignData();
				loadApplyStudentData();
				
			}
		});
		
	}
	
	
	/*
	 *迎新员工界面 
	 */
	private void initStaffUI(){
		// Staff layout: one welcome list filled from loadMyStudent.
		initSetContentView(R.layout.activity_entrance_guide_staff_main);
		initStaffUIHeader();
		// Marks the staff view so doChange does not treat this screen as the freshman tabs.
		sign = 3;
		
		
		liatViewWelcomInfo = (ListView) findViewById(R.id.listview_welcome_student);
		adapterApply = new SimpleAdapter(this, applyMaplists, 
				R.layout.item_for_entrance_student_sign_listview,
				new String[]{"studentname","place","isapply"},
				new int[]{R.id.name,R.id.location,R.id.status});
		liatViewWelcomInfo.setAdapter(adapterApply);
		//设置适配器
		
		
		liatViewWelcomInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击进如下级界面
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(EntranceGuideMainActivity.this,
						EntranceGuideSQRXXActivity.class).setAction("STAFF");
				ApplyStudentDTO applyStudentDTO = applyStudentListforstaff.get(position);
				intent.putExtra("APPLY_STUDENT", applyStudentDTO);
				startActivity(intent);
			}
		});
		 // 为ListView加载数据
		loadMyStudent();
	}
	
	private void initStaffUIHeader() {
		TextView txtRight = getTitleTextViewRight();
		setBarTitleText("志愿迎新");
		txtRight.setText("刷新");
		txtRight.setVisibility(View.VISIBLE);
		txtRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the welcome rows are cleared, because the staff view has no class list.
				applyMaplists.clear();
				adapterApply.notifyDataSetChanged();
				//刷新数据
				
				loadMyStudent();
				
			}
		});
		
	}
	
	
	/**
	 * The indicator slides by half the tab bar's width. For example, with a 720-pixel-wide parent,
	 * moving to page 1 animates from x=0 to x=360, and returning to page 0 animates from 360 to 0.
	 * When `sign` is 1, the outer switch covers each page, and the inner switch handles the
	 * previous page 2 by sliding from half to full width.
	 */
	@Override
	public void doChange(int lastIndex, int currentIndex) {
		if(lastIndex != currentIndex){
			TranslateAnimation ta = null;
			
			if(sign==2){
			
			
			switch (currentIndex) {
			case 0:
				handler.sendEmptyMessage(0);
				LinearLayout ll = (LinearLayout) textViewTwo.getParent();
				ta = new TranslateAnimation(ll.getWidth()/2, 0, 0, 0);
				break;
			case 1:
				handler.sendEmptyMessage(1);
				ll = (LinearLayout) textViewTwo.getParent();
				ta = new TranslateAnimation(0, ll.getWidth()/2, 0, 0);
				break;
			
			default:
				break;
			}
			
			
			
			}else if(sign==1){
			
			
			
			switch (currentIndex) {
			case 0:
				switch (lastIndex) {
				case 1:
					handler.sendEmptyMessage(0);
					LinearLayout ll = (LinearLayout) textViewTwo.getParent();
					ta = new TranslateAnimation(ll.getWidth()/2, 0, 0, 0);
					break;
				
				case 2:
					handler.sendEmptyMessage(0);
					ll = (LinearLayout) textViewTwo.getParent();
					ta = new TranslateAnimation(ll.getWidth()/2, 0, 0, 0);
					break;
				default:
					break;
				}
				break;
				
			case 1:
				switch (lastIndex) {
				case 0:
					handler.sendEmptyMessage(1);
					LinearLayout ll = (LinearLayout) textViewTwo.getParent();
					ta = new TranslateAnimation(0, ll.getWidth()/2, 0, 0);
					break;
				case 2:
					handler.sendEmptyMessage(1);
					LinearLayout ll1 = (LinearLayout) textViewTwo.getParent();
					ta = new TranslateAnimation(ll1.getWidth()/2, ll1.getWidth(), 0, 0);
					break;
				default:
					break;
				}
				break;
			default:
				break;
		
			}
			}	
				
			// setFillAfter keeps the indicator at the animation's end position, since its layout
			// position never changes.
			ta.setDuration(300);
			ta.setFillAfter(true);
			view.startAnimation(ta);
		}
	}
	
	/**
	 * All labels are released first, so exactly one stays pressed for index 0 or 1. Any other
	 * index leaves both labels unpressed.
	 */
	private void dealTabTextS(int index){
		textViewOne.setPressed(false);
		textViewTwo.setPressed(false);

		
		switch (index) {
		
		case 0:
			textViewOne.setPressed(true);
			break;
		case 1:
			textViewTwo.setPressed(true);
			break;
			
		
		default:
			break;
		}
	}
	
	/**
	 * Same logic as dealTabTextS, but nothing in this file calls it.
	 */
	public void dealTabTextT(int index){
		textViewOne.setPressed(false);
		textViewTwo.setPressed(false);

		
		switch (index) {
		
		case 0:
			textViewOne.setPressed(true);
			break;
		case 1:
			textViewTwo.setPressed(true);
			break;
			
		
		default:
			break;
		}
	}
	
	
	/**
	 * A tab tap both snaps the ScrollLayout and posts the index to the Handler. The ll_* menu
	 * entries either need login (personal info, ll_wdqz, check-in) or open
	 * EntranceGuideWebviewActivity with a "number" extra that selects the page to show.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.textView_one:
			layout.snapToScreen(0);
			handler.sendEmptyMessage(0);
			break;
		case R.id.textView_two:
			layout.snapToScreen(1);
			handler.sendEmptyMessage(1);
			break;
			
		case R.id.ll_grxx:
			
			// Logging in goes through startActivityForResult so that onActivityResult can rebuild
			// the layout afterwards.
			if (!AccountManager.getInstance().isLogin()){
				this.startActivityForResult(new Intent(this, AppLoginActivity.class),TO_LOGIN_ACTIVITY);
				return;
			}
			
			// A counselor or staff user tapping this entry has the whole screen replaced by their
			// own management layout instead of opening the page.
			if(AccountManager.getInstance().isContainRole("counselor")){//辅导员界面
				
				initTeacherUI();
				sign = 2;
				
			}else if(AccountManager.getInstance().isContainRole("staff")){//新生接待员工界面
			
				initStaffUI();
				sign = 3;
			
			}else{
				startActivity(new Intent(this, EntranceGuideGRXXActivity.class));
			}
			break;
			
			
		case R.id.ll_wdqz:
			if (!AccountManager.getInstance().isLogin()){
				this.startActivityForResult(new Intent(this, AppLoginActivity.class),TO_LOGIN_ACTIVITY);
				return;
			}
			
			if(AccountManager.getInstance().isContainRole("counselor")){//辅导员界面
				
				initTeacherUI();
				sign = 2;
				
			}else if(AccountManager.getInstance().isContainRole("staff")){//新生接待员工界面
			
				initStaffUI();
				sign = 3;
			
			}else{
				startActivity(new Intent(this, EntranceGuideWDQZActivity.class));
			}
			
			break;
			
			
		case R.id.ll_wzqd:
			if (!AccountManager.getInstance().isLogin()){
				this.startActivityForResult(new Intent(this, AppLoginActivity.class),TO_LOGIN_ACTIVITY);
				return;
			}
			
			if(AccountManager.getInstance().isContainRole("counselor")){//辅导员界面
				
				initTeacherUI();
				sign = 2;
				
			}else if(AccountManager.getInstance().isContainRole("staff")){//新生接待员工界面
			
				initStaffUI();
				sign = 3;
			
			}else{
				// For a freshman, check-in starts location updates; the listener below does the
				// distance test and the server call.
				mLocClient.start();
				
			}
			
			
			
			break;
			
			
		case R.id.ll_zhusu:
			// Each entry differs only in the "number" extra it sends to the webview screen.
			startActivity(new Intent(getApplicationContext(), EntranceGuideWebviewActivity.class).putExtra("number", 6));
			break;
		case R.id.ll_yinshi:
			startActivity(new Intent(getApplicationContext(), EntranceGuideWebviewActivity.class).putExtra("number", 7));
			break;
		case R.id.ll_yiliao:
			startActivity(new Intent(getApplicationContext(), EntranceGuideWebviewActivity.class).putExtra("number", 10));
			break;
		case R.id.ll_gouwu:
			startActivity(new Intent(getApplicationContext(), EntranceGuideWebviewActivity.class).putExtra("number", 8));
			break;
		case R.id.ll_chuxing:
			startActivity(new Intent(getApplicationContext(), EntranceGuideWebviewActivity.class).putExtra("number", 9));
			break;
		case R.id.ll_bdlc:
			startActivity(new Intent(getApplicationContext(), EntranceGuideWebviewActivity.class).putExtra("number", 0));
			break;
		case R.id.ll_jzap:
			startActivity(new Intent(getApplicationContext(), EntranceGuideWebviewActivity.class).putExtra("number", 1));
			break;
		case R.id.ll_jtlx:
			startActivity(new Intent(getApplicationContext(), EntranceGuideWebviewActivity.class).putExtra("number", 2));
			break;
		case R.id.ll_zzgx:
			startActivity(new Intent(getApplicationContext(), EntranceGuideWebviewActivity.class).putExtra("number", 3));
			break;
		case R.id.ll_hkda:
			startActivity(new Intent(getApplicationContext(), EntranceGuideWebviewActivity.class).putExtra("number", 4));
			break;
		case R.id.ll_xljk:
			startActivity(new Intent(getApplicationContext(), EntranceGuideWebviewActivity.class).putExtra("number", 5));
			break;
		
		

		default:
			break;
		}
		
	}
	//辅导员加载班级信息
	public void loadClassSignData(){
				// Skips the request and shows a toast when the network is down. Otherwise a
				// progress dialog covers the background call, which passes the logged-in user
				// name.
				if (NetworkUtil.isNetworkAvailable(this)) {
					new AsyncTask<Void, Void, List<ClassAndStaticsStatusDTO>>(
					) {
						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							// 开启正在加载动画
							MyProgressDialog.startProgressDialog(
									EntranceGuideMainActivity.this, "正在加载数据...");
						}
						@Override
						protected List<ClassAndStaticsStatusDTO> doInBackground(
								Void... params) {
							// Runs on the background thread; the result goes to onPostExecute on
							// the UI thread, where the adapters are touched.
							return BaseService.loadClassInfor(AccountManager.getInstance().getLoginConfig().getUserName());
						}
						@Override
						protected void onPostExecute(
								List<ClassAndStaticsStatusDTO> result) {
							super.onPostExecute(result);
							// 关闭正在加载动画
							MyProgressDialog.stopProgressDialog();
							// A null result means the load failed: a toast is shown and the
							// existing rows are kept. A non-null list replaces classSignStatusList
							// and appends one row per class.
							if (result != null) {
								classSignStatusList = result;
								HashMap<String, Object> map = null;
								for (ClassAndStaticsStatusDTO classInfor : result) {
									map = new HashMap<String, Object>();
									map.put("className", classInfor.getClassName());
									map.put("totalStudentNum", classInfor.getCountOfStudent());
									map.put("signStudentNum", classInfor.getCountOfSignIn());
									signMaplists.add(map);
								}
								adapterSign.notifyDataSetChanged();
							} else {
								ToastUtil.showToast(EntranceGuideMainActivity.this,
										"加载数据失败");
							}
							
						}
					}.execute();
				} else {
					ToastUtil.showToast(this, "网络不可用");
				}
			}
			
		
	
	//加载申请迎接的新生信息
	public void loadApplyStudentData(){
		// Called only from the counselor refresh handler, so the counselor's welcome list fills on
		// the first refresh.
		if (NetworkUtil.isNetworkAvailable(this)) {
			new AsyncTask<Void, Void, List<ApplyStudentDTO>>(
			) {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// 开启正在加载动画
					MyProgressDialog.startProgressDialog(
							EntranceGuideMainActivity.this, "正在加载数据...");
				}
				@Override
				protected List<ApplyStudentDTO> doInBackground(
						Void... params) {
					return BaseService.loadApplyNewStudentInfor(AccountManager.getInstance().getLoginConfig().getUserName());
				}
				@Override
				protected void onPostExecute(
						List<ApplyStudentDTO> result) {
					super.onPostExecute(result);
					// 关闭正在加载动画
					MyProgressDialog.stopProgressDialog();
					// Status codes 0, 1 and 2 map to applied, arranged and completed labels; any
					// other code is shown as unknown. A null result leaves the list unchanged with
					// no toast.
					if (result != null) {
						applyStudentList = result;
						HashMap<String, Object> map = null;
						for (ApplyStudentDTO applyStudentDTO : result) {
							map = new HashMap<String, Object>();
							
							map.put("studentname", applyStudentDTO.getStudentName());
							map.put("place", applyStudentDTO.getPlace());
							switch (applyStudentDTO.getStatus()) {
							case 0:
								map.put("isapply", "申请迎接");
								break;
							case 1:
								map.put("isapply", "已安排迎接");
								break;
							case 2:
								map.put("isapply", "已完成迎接");
								break;
							default:
								map.put("isapply", "未知状态");
								break;
							}
							applyMaplists.add(map);
						}
						adapterApply.notifyDataSetChanged();
					}
					
				}
			}.execute();
		} else {
			ToastUtil.showToast(this, "网络不可用");
		}
	}
	
	
	
	//迎新员工加载负责接待的新生信息
		public void loadMyStudent(){
			// Same pattern as loadApplyStudentData, but it fetches the students assigned to this
			// staff user and stores them in applyStudentListforstaff.
			if (NetworkUtil.isNetworkAvailable(this)) {
				new AsyncTask<Void, Void, List<ApplyStudentDTO>>(
				) {
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						// 开启正在加载动画
						MyProgressDialog.startProgressDialog(
								EntranceGuideMainActivity.this, "正在加载数据...");
					}
					@Override
					protected List<ApplyStudentDTO> doInBackground(
							Void... params) {
						return BaseService.loadMyStudent(AccountManager.getInstance().getLoginConfig().getUserName());
					}
					@Override
					protected void onPostExecute(
							List<ApplyStudentDTO> result) {
						super.onPostExecute(result);
						// 关闭正在加载动画
						MyProgressDialog.stopProgressDialog();
						if (result != null) {
							applyStudentListforstaff = result;
							HashMap<String, Object> map = null;
							for (ApplyStudentDTO applyStudentDTO : result) {
								map = new HashMap<String, Object>();
								
								map.put("studentname", applyStudentDTO.getStudentName());
								map.put("place", applyStudentDTO.getPlace());
								switch (applyStudentDTO.getStatus()) {
								case 0:
									map.put("isapply", "申请迎接");
									break;
								case 1:
									map.put("isapply", "已安排迎接");
									break;
								case 2:
									map.put("isapply", "已完成迎接");
									break;
								default:
									map.put("isapply", "未知状态");
									break;
								}
								// The rows go into the shared applyMaplists. The staff view never
								// loads applyStudentList, so row positions line up with
								// applyStudentListforstaff.
								applyMaplists.add(map);
							}
							adapterApply.notifyDataSetChanged();
						} else {
							ToastUtil.showToast(EntranceGuideMainActivity.this,
									"加载数据失败");
						}
						
					}
				}.execute();
			} else {
				ToastUtil.showToast(this, "网络不可用");
			}
			
			
			
		}
		
		
			
			
	/***
	 * 计算两个经纬度坐标之间的近似距离（米）
	 */
		public double GetShortDistance(double lon1, double lat1, double lon2, double lat2) {
			// Flat-earth approximation, accurate enough over a few kilometres. Degrees are
			// converted to radians, and the longitude gap is scaled by the cosine of the first
			// point's latitude. For a fix 0.01° east and 0.01° south of the target at latitude
			// 39.24°, dx ≈ 6370693.5 × 0.7745 × 0.0001745 ≈ 861 m and dy ≈ 1112 m, giving about
			// 1406 m, which is inside the 1500 m limit.
			double DEF_PI = 3.14159265359; // PI
			double DEF_2PI = 6.28318530712; // 2*PI
			double DEF_PI180 = 0.01745329252; // PI/180.0
			double DEF_R = 6370693.5; // radius of earth
			double ew1, ns1, ew2, ns2;
			double dx, dy, dew;
			double distance;
			// 角度转换为弧度
			ew1 = lon1 * DEF_PI180;
			// The latitude conversions happen before any use, because both the cosine and the
			// north–south difference use radians.
			ns1 = lat1 * DEF_PI180;
			ew2 = lon2 * DEF_PI180;
			ns2 = lat2 * DEF_PI180;
			// 经度差
			dew = ew1 - ew2;
			// 若跨东经和西经180 度，进行调整
			if (dew > DEF_PI)
				dew = DEF_2PI - dew;
			else if (dew < -DEF_PI)
				dew = DEF_2PI + dew;
			dx = DEF_R * Math.cos(ns1) * dew; // 东西方向长度(在纬度圈上的投影长度)
			dy = DEF_R * (ns1 - ns2); // 南北方向长度(在经度圈上的投影长度)
			// 勾股定理求斜边长
			distance = Math.sqrt(dx * dx + dy * dy);
			// Only the relative order of the two points affects the sign of dx and dy; squaring
			// removes it, so swapping the points changes only which latitude feeds the cosine.
			return distance;
}

		/**
		 * Stops location updates so a running client does not outlive the activity; the client is
		 * null when the freshman view was never built.
		 */
		@Override
		protected void onDestroy() {
			super.onDestroy();
			if(mLocClient != null)
				mLocClient.stop();
			
		}
		
		/** 自定义 百度地图定位监听 */
		public class MyLocationListenner implements BDLocationListener {
			/**
			 * Runs for each fix while the client is running. An out-of-range fix shows a toast and
			 * scanning continues, so the toast can repeat every second.
			 */
			@Override
			public void onReceiveLocation(BDLocation location) {
				// The client is stopped before the request is sent, so one in-range fix leads to
				// one check-in call. Server codes 1, 2 and 3 map to success, already checked in
				// and failure toasts; any other code shows nothing.
				if (location != null) {
					if(GetShortDistance(mAimLongitude, mAimLatitude, location.getLongitude(), location.getLatitude()) <= 1500){
						mLocClient.stop();
						new AsyncTask<Void, Void, Integer>(){
							@Override
							protected Integer doInBackground(Void... params) {
								return BaseService.sign(AccountManager.getInstance().getLoginConfig().getUserName());
							}
							
							@Override
							protected void onPostExecute(Integer result) {
								super.onPostExecute(result);
								switch (result) {
								case 1:
									ToastUtil.showToast(EntranceGuideMainActivity.this,"签到成功");
									break;
								case 2:
									ToastUtil.showToast(EntranceGuideMainActivity.this,"您已经签到了");
									break;
								case 3:
									ToastUtil.showToast(EntranceGuideMainActivity.this,"签到失败");
									break;
								default:
									break;
								}
							}
						}.execute();
					}else{
						ToastUtil.showToast(EntranceGuideMainActivity.this, "当前位置距离学校太远，签到失败");
					}
				}
			}
		}
		
}
