/*
 * Shows a course timetable as either a seven-page day view or a seven-column week view, and lets
 * the user switch the shown week and the view mode. On start it makes sure the user is logged in.
 * It then takes the course JSON from the account's preferences or downloads it, and hands it to
 * showCourseTable. That method parses the JSON, restarts the alarm service, builds the week map
 * and renders the current week. Broadcasts and the "more" menu can replace the data later, and
 * every path stores the JSON in the static Constants.COURSE_DATA before rendering. The header and
 * handler must be set up before any view is rendered, because both views write the title and the
 * day view relies on the handler.
 */
package org.elrerix.course.table;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

import org.elrerix.course.table.adapter.DayCourseAdapter;
import org.elrerix.course.table.adapter.WeekCourseAdapter;
import org.elrerix.course.table.async.AsyncLoadCourseData;
import org.elrerix.mobilehebut.utils.MyAnimation;
import org.elrerix.course.table.db.PhoneCourseTable;
import org.elrerix.course.table.db.PhoneCourseTable.Course;
import org.elrerix.course.table.service.CTAlarmService;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.AppLoginActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.constants.Constants;
import org.elrerix.mobilehebut.utils.DateTimeUtil;
import org.elrerix.mobilehebut.utils.JsonUtil;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.view.MyDialogN;

/**
 * Holds all view and data state for one timetable screen. It implements OnClickListener only for
 * the 22 week items of the title drop-down, and each of those items is routed to onClick below.
 */
@SuppressLint("NewApi")
public class CourseTableActivity extends AnalyzeActivity implements OnClickListener {

	//大标题
	private TextView textViewTitleWeek;
	//从大标题右边弹出来的popupWindow
	private PopupWindow popupWindow;
	//用于日视图周几的标题
	private TextView textViewMon,textViewTus,textViewWen,textViewThu,textViewFri,textViewSat,textViewSun;
	//用于显示周视图的每周日期，显示当前月份
	private TextView textViewMonth,textViewDate1,textViewDate2,textViewDate3,textViewDate4,textViewDate5,textViewDate6,textViewDate7;
	//日视图(用来装载每一天的ListView)
	private ViewPager viewPager;
	//日视图ListView数组
	private ArrayList<ListView> pageViews;
	//周视图ListView数组
	private ArrayList<ListView> listViews;
	//周视图每一天的LinearLayout
	private ArrayList<View> linearLayouts;
	//日视图
	private LinearLayout llDayView;
	//周视图
	private LinearLayout llWeekView;
	//是否日视图为当前的视图
	private boolean isDayViewCurrent = true;
	//日视图和周视图大标题的UI布局
	private View title;
	//处理日视图周几标题的选中状态
	private Handler handler;
	//跳转到LoginActivity时，startActivityForResult()的请求码
	private final static int TO_LOGIN_ACTIVITY = 1;
	//课表对象，由课程表的JSON数据转换而来
	private PhoneCourseTable table = null;
	//table对象的周课程表（周数 -> 星期几 -> 课程数组）
	private Map<Integer,Map<Integer,Course[]>> weekMap = null;
	//当前周数
	private int currentWeekCount;
	//是否需要显示学期结束Dialog
	private boolean isNeedShowTermFinished = true;
	//是否需要从服务器同步课表数据
	private boolean isNeedSynchronizationData = true;
	//周日视图模式切换的动画效果
	private LinearLayout llAnimation;
	//广播接收器是否已注册
	private boolean isReceiverRegistered = false;
	//当前展示的周
	private int shownWeek = 0;

	
	/**
	 * The account-specific preferences file, assigned in initCourseData. loadCourseDataByUserName
	 * writes into it when a download succeeds, so initCourseData has to run before that method is
	 * ever reached.
	 */
	private SharedPreferences sharedPref;
	
	//加载新的 课程表广播机制
	BroadcastReceiver br = new BroadcastReceiver() {
		// Handles two actions. LOAD_NEW_COURSE_TABLE downloads a new table: the first execute
		// argument "1" pairs with a class name and "2" with a teacher or student id, the same "2"
		// form used for the logged-in user's own table. REFRESH_COURSE_TABLE carries the JSON
		// itself in an extra.
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().trim().equals("LOAD_NEW_COURSE_TABLE")){
				//按班级名重新下载课表的json数据
				if(intent.getExtras().containsKey("CLASS_NAME")){
					new AsyncLoadCourseData(CourseTableActivity.this,new AsyncLoadCourseData.OnPostExecute() {
						@Override
						public void onPostExecute(String result) {
							// A null or blank download result is ignored, so the table on screen
							// stays as it was. Unlike loadCourseDataByUserName, a successful
							// result here is not written to the preferences cache, so the next
							// initCourseData reads the user's cached table again.
							if (result != null && !result.trim().equals("")) {
								Constants.COURSE_DATA = result;
								showCourseTable(Constants.COURSE_DATA);
							}
						}
					}).execute(new String[]{"1",intent.getExtras().getString("CLASS_NAME")});
				}else if(intent.getExtras().containsKey("TEACHER_OR_STUDENT_ID")){
					//按教师或学生编号重新下载课表的json数据
					new AsyncLoadCourseData(CourseTableActivity.this,new AsyncLoadCourseData.OnPostExecute() {
						@Override
						public void onPostExecute(String result) {
							if (result != null && !result.trim().equals("")) {
								Constants.COURSE_DATA = result;
								showCourseTable(Constants.COURSE_DATA);
							}
						}
					}).execute(new String[]{"2",intent.getExtras().getString("TEACHER_OR_STUDENT_ID")});
				}
			}else if(intent.getAction().trim().equals("REFRESH_COURSE_TABLE")){
				// The JSON in CURRENT_USER_DATA replaces the shared COURSE_DATA directly, with no
				// download and no write to the preferences cache.
				Constants.COURSE_DATA = intent.getExtras().getString("CURRENT_USER_DATA");
				showCourseTable(Constants.COURSE_DATA);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_table_course);

		// When the user is not logged in, all setup is postponed to onActivityResult. Until then
		// only the bare content view exists: there is no handler, no header listener and no data.
		if(!AccountManager.getInstance().isLogin()){
			startActivityForResult(new Intent(this,AppLoginActivity.class),TO_LOGIN_ACTIVITY);
		}else{
			// 初始化handler，给日视图处理周几的TextView点击后的选中效果用
			initHandler();
	
			//显示组件初始化
			initUIHeader();
			
			//周日视图模式切换的动画效果
			initRadioGroup();
			
			//从本地缓存或者服务器请求课表数据并显示
			initCourseData();
		}
	}

	/**
	 * Fills in the title bar: a back label on the left, a "more" label on the right, and the week
	 * title with a drop-down icon. A tap on the week title opens the week picker and a tap on the
	 * right label opens the "more" menu.
	 */
	private void initUIHeader() {
		title = findViewById(R.id.title);
		//初始化标题栏的UI
		setView(title);
		
		TextView txtLeft = ((TextView)title.findViewById(R.id.textView_left));
		TextView txtRight = ((TextView)title.findViewById(R.id.textView_right));
		txtLeft.setText("返回");
		txtRight.setText("更多");
		txtRight.setVisibility(View.VISIBLE);
		textViewTitleWeek = (TextView)title.findViewById(R.id.textView_title);
		Drawable nav_up=getResources().getDrawable(R.drawable.ic_title_week_set_icon);
		// setCompoundDrawables draws the drawable with its own bounds, so the bounds must be set
		// first or the icon would not show. Here they are its minimum width and height.
		nav_up.setBounds(0,0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());  
		textViewTitleWeek.setCompoundDrawables(null, null, nav_up, null); //设置右边的图标
		
		
		// 大标题周的下拉选择
		textViewTitleWeek.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTitlePopWindow();
			}
		});
		txtLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// 大标题“更多”的下拉选择
		txtRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddPopWindow();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs the same setup sequence as onCreate, but only after a successful login. Any other
		// result code leaves the screen without listeners or data.
		if(requestCode==TO_LOGIN_ACTIVITY && resultCode == RESULT_OK){
			initHandler();
			
			//显示组件初始化
			initUIHeader();
		
			//周日视图模式切换的动画效果
			initRadioGroup();
			
			//从本地缓存或者服务器请求课表数据并显示
			initCourseData();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onStart. The isReceiverRegistered flag is not reset here.
		super.onDestroy();
		//注销 加载新的课程表的广播机制
		unregisterReceiver(br);
	}

	@Override
	protected void onStart() {
		super.onStart();
		//注册 加载新的课程表的广播机制
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("LOAD_NEW_COURSE_TABLE");
		intentFilter.addAction("REFRESH_COURSE_TABLE");
		// onStart runs every time the activity returns to the foreground, while unregistering
		// happens only in onDestroy, so the flag stops the same receiver from being registered
		// twice. Passing Constants.PERMISSION_COURSE_TABLE means only senders that hold that
		// permission can deliver these actions.
		if(!isReceiverRegistered){
			this.registerReceiver(br, intentFilter, Constants.PERMISSION_COURSE_TABLE, null);
			isReceiverRegistered = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// viewPager stays null until the day view has been built once, for example while the data
		// is still downloading. Once it exists, the weekday label of the current page is pressed
		// again on every resume.
		if(viewPager!= null){
			dealWeekText(viewPager.getCurrentItem());
		}
	}
	private void initHandler() {
		// Each message's what field is a day-view page index from 0 (Monday) to 6 (Sunday). It is
		// handled on the main thread after the click that posted it.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				//标记日视图中当前选中的周几
				dealWeekText(msg.what);
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 从缓存中获取或者从服务器请求对应用户名的课程表数据的JSON，并展示课表信息（通过showCourseTable方法）
	 */
	private void initCourseData(){
		//取出SharedPreferences文件里的课表JSON数据，由loadCourseDataByUserName存入
		sharedPref = AccountManager.getInstance().getPersonalSharedPref();
		
		//判断本地是否有存储数据，有则加载
		if(sharedPref.contains("SHARED_PREFERENCES_KEY_USER_DATA") && sharedPref.getString("SHARED_PREFERENCES_KEY_USER_DATA", "").length()>0){
			Constants.COURSE_DATA = sharedPref.getString("SHARED_PREFERENCES_KEY_USER_DATA", "");
			showCourseTable(Constants.COURSE_DATA);
		}else{
			//本地没有存储课表的json数据时，从服务端请求
			loadCourseDataByUserName();
		}
	}
	//找不到本地存储的json时，服务端请求持久化的课表的json数据的方法
	private void loadCourseDataByUserName() {
		// Without a network connection nothing happens at all: no view is built and no message is
		// shown.
		if (NetworkUtil.isNetworkAvailable(this)){
			new AsyncLoadCourseData(CourseTableActivity.this,new AsyncLoadCourseData.OnPostExecute() {
				@Override
				public void onPostExecute(String result) {
					if (result != null && !result.trim().equals("")) {
						Constants.COURSE_DATA = result;
						//替换缓存的数据
						SharedPreferences.Editor editor = sharedPref.edit();  
						// clear() wipes every key in this personal preferences file, not only the
						// course data, before the new JSON is stored under
						// SHARED_PREFERENCES_KEY_USER_DATA.
						editor.clear();
						editor.putString("SHARED_PREFERENCES_KEY_USER_DATA",result);
						editor.commit();  
						showCourseTable(Constants.COURSE_DATA);
					}else{
						// An empty download still builds the day-view skeleton, seven pages with
						// no adapters, so the weekday labels exist.
						initDayViewUI();
					}
				}
			}).execute(new String[]{"2",AccountManager.getInstance().getLoginConfig().getUserName()});
		}
	}

	/**
	 * 一般展示都会调用此方法：
	 * 1.将JSON数据用Gson转化为Java的Table数据结构对象，转化成功后
	 * 2.1 startCTAlarmService方法，启动CTAlarmService
	 * 2.2 weekMap，根据JSON转型成的table获取课表map数据结构（周数 -> 星期几 -> 课程数组）
	 * 2.3 调用showDayView()或showWeekView()进行课表展示
	 * @param courseData
	 */
	private void showCourseTable(String courseData){
		//转换成Table的课程表的数据
		table = JsonUtil.toObj(new TypeToken<PhoneCourseTable>() {
		},courseData);
		
		// When the JSON does not convert to a table, nothing else changes: no service, no week map
		// and no redraw, and the previous view stays on screen.
		if(table != null){
			//启动告警服务通知程序
			startCTAlarmService(table);
			
			// weekMap is keyed by week number. Its inner maps are keyed by weekday 1 to 7, and
			// each holds a Course array indexed by section number.
			weekMap = table.mapWeekMap();
			int[] currentDate = DateTimeUtil.getCurrentDate();
			// The current week comes only from the first calendar entry, using elements 1 and 2 of
			// the current-date array.
			currentWeekCount = table.getCalendarList().get(0).getCurrentWeekCount(currentDate[1], currentDate[2]);
			
			// 值为-1时，表示当前时间在课表之外
			if (currentWeekCount == -1) {
				//第一次先从服务器同步数据
				if(isNeedSynchronizationData){
				loadCourseDataByUserName();
				
				isNeedSynchronizationData = false;  //再来就不容许再次同步了
				}
				//只有在需要显示时才显示
				else if(isNeedShowTermFinished){
					//显示Dialog
					showTermFinished();
					isNeedShowTermFinished = false;
				}
			} else{
				// The mode picked by the radio group decides which view renders the current week.
				if(isDayViewCurrent){
					showDayView(currentWeekCount);
				}else{
					showWeekView(currentWeekCount);
				}//end if else
			}
			
		}//endif

	}
	
	//启动闹钟服务
	private void startCTAlarmService(PhoneCourseTable table){
		// The whole parsed table travels to CTAlarmService as an intent extra, and startService is
		// sent again on every successful parse.
		Intent ctAlarmServiceIntent  = new Intent("ACTION_START_CT_ALARM_SERVICE").setClass(this, CTAlarmService.class).putExtra("EXTRA_ACTION_START_CT_ALARM_SERVICE_PHONE_COURSE_TABLE", table);
		startService(ctAlarmServiceIntent);
	}
	
	//提示新学期尚未开始
	private void showTermFinished() {
		// A modal notice with one confirm button. It is reached only from the out-of-term branch
		// of showCourseTable.
		MyDialogN dialog = new MyDialogN(this,R.style.MyDialog,"新学期尚未开始！","确定");
		dialog.show();
	}

	/**
	 * 大标题点击后弹出的选择周的下拉列表
	 */
	private void showTitlePopWindow() {
		// 一个自定义的布局，作为显示的内容
		LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(R.layout.pop_window_week_select, null);
		// 布局的长宽、背景设置
		popupWindow = new PopupWindow(CourseTableActivity.this);
		// Each call creates a new PopupWindow and stores it in the shared field. onClick dismisses
		// whichever window was opened last, which is the week picker that is currently showing.
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//与弹出框符合
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_dropdown_week_bg));
		// 是否具有获取焦点的能力
		popupWindow.setOutsideTouchable(true);
		// A background drawable together with outside-touchable and focusable lets a tap outside
		// the window or the back key close it.
		popupWindow.setFocusable(true);
		// 设置显示的内容
		popupWindow.setContentView(layout);
		// 初始化显示的内容
		findViewSetListener(layout);
		// 在指定控件的位置显示，向右偏移
		popupWindow.showAsDropDown(title, title.getWidth()/4, 0);
	}

	/**
	 * “更多”下拉列表
	 */
	private void showAddPopWindow() {
		// 一个自定义的布局，作为显示的内容
		LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(R.layout.pop_window_course_title, null);
		// There are four entries. Three of them dismiss the popup and open another activity; the
		// fourth dismisses it and downloads the user's table again.
		LinearLayout llCourseStatistic = (LinearLayout)layout.findViewById(R.id.ll_course_statistics);
		LinearLayout llSearch = (LinearLayout)layout.findViewById(R.id.ll_search);
		LinearLayout llCourseList = (LinearLayout)layout.findViewById(R.id.ll_course_list);
		LinearLayout llQrcode = (LinearLayout)layout.findViewById(R.id.ll_qrcode);
		
		// 布局的长宽、背景设置
		popupWindow = new PopupWindow(CourseTableActivity.this);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mark));
		// 是否具有获取焦点的能力
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		llCourseStatistic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				
				Intent intent  = new Intent(CourseTableActivity.this, CourseStatisticActivity.class);  
				startActivity(intent); 
			}
		});
		llSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				
				Intent intent  = new Intent(CourseTableActivity.this, CourseQueryActivity.class);  
				startActivity(intent); 
				
			}
		});
		llCourseList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				
				Intent intent  = new Intent(CourseTableActivity.this, CourseListActivity.class);  
				startActivity(intent);
			}
		});
		llQrcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through loadCourseDataByUserName, so a successful result replaces the
				// cached JSON and redraws; with no network nothing happens.
				popupWindow.dismiss();
				
				//重新从服务器加载课表数据
				loadCourseDataByUserName();
			}
		});
		/**
		 * 参照showAsDropDown(View anchor, int xoff, int yoff)
		 * 
		 * anchor 参考视图【有title】
		 * xoff 横向偏移量【title框的宽度 - 弹框的宽度】
		 * yoff 纵向偏移量【直接等于0】
		 */
		popupWindow.showAsDropDown(title, title.getWidth() - layout.getWidth(), 0);
	}
	
	
	/**
	 * 下拉列表初始化
	 * @param layout
	 */
	private void findViewSetListener(LinearLayout layout) {
		// The picker offers exactly 22 weeks. Each item sends its click to this activity's
		// onClick, which reads the week number from the item's text.
		TextView textView1 = (TextView) layout.findViewById(R.id.textView_week_1);
		TextView textView2 = (TextView) layout.findViewById(R.id.textView_week_2);
		TextView textView3 = (TextView) layout.findViewById(R.id.textView_week_3);
		TextView textView4 = (TextView) layout.findViewById(R.id.textView_week_4);
		TextView textView5 = (TextView) layout.findViewById(R.id.textView_week_5);
		TextView textView6 = (TextView) layout.findViewById(R.id.textView_week_6);
		TextView textView7 = (TextView) layout.findViewById(R.id.textView_week_7);
		TextView textView8 = (TextView) layout.findViewById(R.id.textView_week_8);
		TextView textView9 = (TextView) layout.findViewById(R.id.textView_week_9);
		TextView textView10 = (TextView) layout.findViewById(R.id.textView_week_10);
		TextView textView11 = (TextView) layout.findViewById(R.id.textView_week_11);
		TextView textView12 = (TextView) layout.findViewById(R.id.textView_week_12);
		TextView textView13 = (TextView) layout.findViewById(R.id.textView_week_13);
		TextView textView14 = (TextView) layout.findViewById(R.id.textView_week_14);
		TextView textView15 = (TextView) layout.findViewById(R.id.textView_week_15);
		TextView textView16 = (TextView) layout.findViewById(R.id.textView_week_16);
		TextView textView17 = (TextView) layout.findViewById(R.id.textView_week_17);
		TextView textView18 = (TextView) layout.findViewById(R.id.textView_week_18);
		TextView textView19 = (TextView) layout.findViewById(R.id.textView_week_19);
		TextView textView20 = (TextView) layout.findViewById(R.id.textView_week_20);
		TextView textView21 = (TextView) layout.findViewById(R.id.textView_week_21);
		TextView textView22 = (TextView) layout.findViewById(R.id.textView_week_22);
		
		textView1.setOnClickListener(this);
		textView2.setOnClickListener(this);
		textView3.setOnClickListener(this);
		textView4.setOnClickListener(this);
		textView5.setOnClickListener(this);
		textView6.setOnClickListener(this);
		textView7.setOnClickListener(this);
		textView8.setOnClickListener(this);
		textView9.setOnClickListener(this);
		textView10.setOnClickListener(this);
		textView11.setOnClickListener(this);
		textView12.setOnClickListener(this);
		textView13.setOnClickListener(this);
		textView14.setOnClickListener(this);
		textView15.setOnClickListener(this);
		textView16.setOnClickListener(this);
		textView17.setOnClickListener(this);
		textView18.setOnClickListener(this);
		textView19.setOnClickListener(this);
		textView20.setOnClickListener(this);
		textView21.setOnClickListener(this);
		textView22.setOnClickListener(this);
		
		//从大标题中取出当前显示的周数
		String text = textViewTitleWeek.getText().toString();
		int week = 0;
		try{
			if(text.contains("(本周)")){
				text = text.substring(1, text.length()-5);
			}else{
				text = text.substring(1, text.length()-1);
			}
			week = Integer.valueOf(text.trim());
		}catch(RuntimeException e){
			//标题中无周数时不高亮
		}
		//高亮当前显示的周
		switch (week) {
		case 1:
			textView1.setBackground(getResources().getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 2:
			textView2.setBackground(getResources().getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 3:
			textView3.setBackground(getResources().getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 4:
			textView4.setBackground(getResources().getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 5:
			textView5.setBackground(getResources().getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 6:
			textView6.setBackground(getResources().getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 7:
			textView7.setBackground(getResources().getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 8:
			textView8.setBackground(getResources().getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 9:
			textView9.setBackground(getResources().getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 10:
			textView10.setBackground(getResources().getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 11:
			textView11.setBackground(getResources().getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 12:
			textView12.setBackground(getResources().getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 13:
			textView13.setBackground(getResources().getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 14:
			textView14.setBackground(getResources().getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 15:
			textView15.setBackground(getResources().getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;			
		case 16:
			textView16.setBackground(getResources().getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;			
		case 17:
			textView17.setBackground(getResources().getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 18:
			textView18.setBackground(getResources().getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 19:
			textView19.setBackground(getResources().getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 20:
			textView20.setBackground(getResources().getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 21:
			textView21.setBackground(getResources().getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 22:
			textView22.setBackground(getResources().getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;			
		default:
			break;
		}//与弹出框符合 end
		
			//给当前周加上“(本周)”字样
			switch (currentWeekCount) {
			case 1:
				textView1.setText(textView1.getText().toString()+"(本周)");
				break;
			case 2:
				textView2.setText(textView2.getText().toString()+"(本周)");
				break;
			case 3:
				textView3.setText(textView3.getText().toString()+"(本周)");
				break;
			case 4:
				textView4.setText(textView4.getText().toString()+"(本周)");
				break;
			case 5:
				textView5.setText(textView5.getText().toString()+"(本周)");
				break;
			case 6:
				textView6.setText(textView6.getText().toString()+"(本周)");
				break;
			case 7:
				textView7.setText(textView7.getText().toString()+"(本周)");
				break;
			case 8:
				textView8.setText(textView8.getText().toString()+"(本周)");
				break;
			case 9:
				textView9.setText(textView9.getText().toString()+"(本周)");
				break;
			case 10:
				textView10.setText(textView10.getText().toString()+"(本周)");
				break;
			case 11:
				textView11.setText(textView11.getText().toString()+"(本周)");
				break;
			case 12:
				textView12.setText(textView12.getText().toString()+"(本周)");
				break;
			case 13:
				textView13.setText(textView13.getText().toString()+"(本周)");
				break;
			case 14:
				textView14.setText(textView14.getText().toString()+"(本周)");
				break;
			case 15:
				textView15.setText(textView15.getText().toString()+"(本周)");
				break;
			case 16:
				textView16.setText(textView16.getText().toString()+"(本周)");
				break;
			case 17:
				textView17.setText(textView17.getText().toString()+"(本周)");
				break;
			case 18:
				textView18.setText(textView18.getText().toString()+"(本周)");
				break;
			case 19:
				textView19.setText(textView19.getText().toString()+"(本周)");
				break;
			case 20:
				textView20.setText(textView20.getText().toString()+"(本周)");
				break;
			case 21:
				textView21.setText(textView21.getText().toString()+"(本周)");
				break;
			case 22:
				textView22.setText(textView22.getText().toString()+"(本周)");
				break;
			default:
				break;
			}//与弹出框符合
	}
	/**
	 * 完成日视图的初始化UI
	 */
	private void initDayViewUI(){
		// Rebuilt on every showDayView. It inflates seven new ListViews, sets a new DayViewAdapter
		// because pageViews now holds different views, and binds the weekday labels again. The
		// week view is hidden and the day view shown.
		llWeekView = (LinearLayout)findViewById(R.id.ll_week);
		llWeekView.setVisibility(View.GONE);
		llDayView = (LinearLayout)findViewById(R.id.ll_day);
		llDayView.setVisibility(View.VISIBLE);
		
		pageViews = new ArrayList<ListView>();
		
		//给daylistView上入数组，LayoutInflater提供动态获取解析布局文件
		ListView dayCourseTableGridViewMon = (ListView)this.getLayoutInflater().inflate(R.layout.course_table_day_listview, null);
		ListView dayCourseTableGridViewTus = (ListView)this.getLayoutInflater().inflate(R.layout.course_table_day_listview, null);
		ListView dayCourseTableGridViewWen = (ListView)this.getLayoutInflater().inflate(R.layout.course_table_day_listview, null);
		ListView dayCourseTableGridViewThur = (ListView)this.getLayoutInflater().inflate(R.layout.course_table_day_listview, null);
		ListView dayCourseTableGridViewFri = (ListView)this.getLayoutInflater().inflate(R.layout.course_table_day_listview, null);
		ListView dayCourseTableGridViewSat = (ListView)this.getLayoutInflater().inflate(R.layout.course_table_day_listview, null);
		ListView dayCourseTableGridViewSun = (ListView)this.getLayoutInflater().inflate(R.layout.course_table_day_listview, null);
		
		pageViews.add(dayCourseTableGridViewMon);
		pageViews.add(dayCourseTableGridViewTus);
		pageViews.add(dayCourseTableGridViewWen);
		pageViews.add(dayCourseTableGridViewThur);
		pageViews.add(dayCourseTableGridViewFri);
		pageViews.add(dayCourseTableGridViewSat);
		pageViews.add(dayCourseTableGridViewSun);
		
		//用来装载每一天的ListView
		viewPager = (ViewPager)findViewById(R.id.dayCourseViewPager);
		viewPager.setAdapter(new DayViewAdapter());
		
		textViewMon = (TextView)findViewById(R.id.textView_mon);
		textViewTus = (TextView)findViewById(R.id.textView_tus);
		textViewWen = (TextView)findViewById(R.id.textView_wen);
		textViewThu = (TextView)findViewById(R.id.textView_thu);
		textViewFri = (TextView)findViewById(R.id.textView_fri);
		textViewSat = (TextView)findViewById(R.id.textView_sat);
		textViewSun = (TextView)findViewById(R.id.textView_sun);
		
		textViewMon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each label both moves the pager and posts its index to the handler, which
				// presses that label through dealWeekText. The index matches the position of its
				// ListView in pageViews.
				viewPager.setCurrentItem(0);
				handler.sendEmptyMessage(0);
			}
		});
		textViewTus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
				handler.sendEmptyMessage(1);
			}
		});
		textViewWen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
				handler.sendEmptyMessage(2);
			}
		});
		textViewThu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(3);
				handler.sendEmptyMessage(3);
			}
		});
		textViewFri.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(4);
				handler.sendEmptyMessage(4);
			}
		});
		textViewSat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(5);
				handler.sendEmptyMessage(5);
			}
		});
		textViewSun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(6);
				handler.sendEmptyMessage(6);
			}
		});	
	}
	private void initWeekViewUI(){
		// Shows the week layout and hides the day layout. It collects the seven column containers,
		// Monday to Sunday, and inflates seven new ListViews in the same order. showWeekView pairs
		// them by index and puts each list into its container.
		llDayView = (LinearLayout)findViewById(R.id.ll_day);
		llDayView.setVisibility(View.GONE);
		llWeekView = (LinearLayout)findViewById(R.id.ll_week);
		llWeekView.setVisibility(View.VISIBLE);
		
		linearLayouts = new ArrayList<View>();
		listViews = new ArrayList<ListView>();

		//一一对应放入linearLayouts ，listViews集合
		linearLayouts.add(findViewById(R.id.ll_mon));
		linearLayouts.add(findViewById(R.id.ll_tus));
		linearLayouts.add(findViewById(R.id.ll_wen));
		linearLayouts.add(findViewById(R.id.ll_thu));
		linearLayouts.add(findViewById(R.id.ll_fri));
		linearLayouts.add(findViewById(R.id.ll_sat));
		linearLayouts.add(findViewById(R.id.ll_sun));
		listViews.add((ListView)this.getLayoutInflater().inflate(R.layout.course_table_week_listview, null));
		listViews.add((ListView)this.getLayoutInflater().inflate(R.layout.course_table_week_listview, null));
		listViews.add((ListView)this.getLayoutInflater().inflate(R.layout.course_table_week_listview, null));
		listViews.add((ListView)this.getLayoutInflater().inflate(R.layout.course_table_week_listview, null));
		listViews.add((ListView)this.getLayoutInflater().inflate(R.layout.course_table_week_listview, null));
		listViews.add((ListView)this.getLayoutInflater().inflate(R.layout.course_table_week_listview, null));
		listViews.add((ListView)this.getLayoutInflater().inflate(R.layout.course_table_week_listview, null));
		
		// The month cell and seven date cells filled by setDate. They must be looked up before
		// setDate runs, which is why showWeekView calls this method first.
		textViewMonth = (TextView)findViewById(R.id.textView_month);
		textViewDate1 = (TextView)findViewById(R.id.textView_date_1);	
		textViewDate2 = (TextView)findViewById(R.id.textView_date_2);
		textViewDate3 = (TextView)findViewById(R.id.textView_date_3);
		textViewDate4 = (TextView)findViewById(R.id.textView_date_4);
		textViewDate5 = (TextView)findViewById(R.id.textView_date_5);
		textViewDate6 = (TextView)findViewById(R.id.textView_date_6);
		textViewDate7 = (TextView)findViewById(R.id.textView_date_7);
	}
	
	/**
	 * 展示日视图
	 */
	private void showDayView(int week) {
		// shownWeek is recorded so a mode switch can redraw the same week. A week missing from
		// weekMap gives a null map, and every day then shows only blank slots.
		initDayViewUI();
		shownWeek = week;
		
		// 循环添加数据到viewPager中，week周的map---周一~周日和课程数组
		Map<Integer, Course[]> courseAWeek = weekMap.get(week);
		
		//为一周中的每一天生成课程列表
		for(int m = 0; m < 7; m++){
			ListView listView = pageViews.get(m);
			
			DayCourseAdapter dayCourseAdapter = new DayCourseAdapter(this);
			Course[] courseADay;
			if(courseAWeek == null){
				courseADay = null;
			}else{
				// Weekday keys 1 to 7 map to pages 0 to 6.
				courseADay = courseAWeek.get(m+1);
			}
			
			//courseADay—天的数据为空时，把它全部填上空课
			if (courseADay == null) {
				// A day with no data gets 12 empty slots. Index 0 is never read; the loop below
				// reads sections 1 to 11.
				courseADay = new Course[12];
			}
			//对集合每一天中的每一节课的识别，并分配到界面中的“注意想使数组下标跟{节数}同步”
			for (int i = 1; i < 12; i++) {
				Course course = courseADay[i];
				//i节课为空时，显示空课程
				if (course == null) {
					// Blank placeholder with an empty name, so the click handler treats its row as
					// a free slot.
					course = new Course();
					course.setCourseName("");
					course.setClassroom("");
					course.setWeek("");
					
					dayCourseAdapter.add(course);
				}else{
					if(course.getLastNum().trim().equals("2.0") || course.getLastNum().trim().equals("2")){
						dayCourseAdapter.add(course);
						dayCourseAdapter.add(course);
						i = i+1;
						
					}else if(course.getLastNum().trim().equals("3.0") || course.getLastNum().trim().equals("3")){
						dayCourseAdapter.add(course);
						dayCourseAdapter.add(course);
						dayCourseAdapter.add(course);
						i = i+1;
						i = i+1;
					}else if(course.getLastNum().trim().equals("4.0") || course.getLastNum().trim().equals("4")){
						dayCourseAdapter.add(course);
						dayCourseAdapter.add(course);
						dayCourseAdapter.add(course);
						dayCourseAdapter.add(course);
						i = i+1;
						i = i+1;
						i = i+1;
					}else{
						dayCourseAdapter.add(course);
					}
				}
			}
			//给每一个listView添加适配器
			listView.setAdapter(dayCourseAdapter);
			
			// The clicked row's Course decides the target. A null Course or a blank name opens
			// CourseAddActivity with the whole table; anything else opens the detail screen.
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					Course course = (Course) parent.getItemAtPosition(position);
					// 判断是否该课程为空，如果为空显示添加课程界面
					if (course == null
							|| course.getCourseName() == null
							|| course.getCourseName().trim().equals("")) {//trim()只能筛选空格
						startActivity(new Intent(
								CourseTableActivity.this,
								CourseAddActivity.class).putExtra(
								"TABLE", table));
					} else {
						gotoCourseDetailActivity(course);
					}
				}
			});
		}
		//设置日视图ViewPager中应该显示哪个视图位置：0~6位置-周一~周日
		int weekToday = DateTimeUtil.getCurrentWeek();
		viewPager.setCurrentItem(weekToday == 0 ? 6 : weekToday-1);
		
		//默认开始显示当前时间的周几选项
		dealWeekText(DateTimeUtil.getCurrentWeek()-1);
		
		//viewPager翻页时更新日视图周几的选中状态
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageSelected(int position) {
				//选中position位置的周几
				dealWeekText(position);
			}});
		
		//设置大标题的本周星期的字样
		if(currentWeekCount == week){
			textViewTitleWeek.setText("第 "+ week +"周" + "(本周)");
		}else{
			textViewTitleWeek.setText("第 "+ week +"周");
		}
		dealWeekText(viewPager.getCurrentItem());
	}
	//跳转到课程详情Activity
	private void gotoCourseDetailActivity(Course course){
		//此Activity在日周视图中都起着作用 实质是把course类的相应信息带过去
		Intent i = new Intent("ACTION_WEEK_VIEW_TO_COURSE_DETAIL").setClass(CourseTableActivity.this, CourseDetailActivity.class)
				.putExtra("ACTION_MAIN_TO_COURSE_DETAIL_EXTRA_COURSE",course)
				.putExtra("table", table);
		startActivity(i);
	}
	
	
	/**
	 * Fills the month cell and seven date cells from getWeekPeriod. Element 0 is shown as the
	 * month, element 1 is compared with it, element 2 is the first date, and element 3 picks the
	 * layout when the two months differ. Every number is parsed with Integer.valueOf, which throws
	 * on non-numeric text.
	 */
	private void setDate(int week) {
		String[] weekPeriod = table.getCalendarList().get(0).getWeekPeriod(week);
		textViewMonth.setText(weekPeriod[0]);
		//本周内不存在跨月
		if (weekPeriod[0].equalsIgnoreCase(weekPeriod[1])) {
			// Same month: seven consecutive numbers counted up from the first date, for example 5
			// through 11.
			textViewDate1.setText(weekPeriod[2]);
			textViewDate2.setText(String.valueOf(Integer
					.valueOf(weekPeriod[2]) + 1));
			textViewDate3.setText(String.valueOf(Integer
					.valueOf(weekPeriod[2]) + 2));
			textViewDate4.setText(String.valueOf(Integer
					.valueOf(weekPeriod[2]) + 3));
			textViewDate5.setText(String.valueOf(Integer
					.valueOf(weekPeriod[2]) + 4));
			textViewDate6.setText(String.valueOf(Integer
					.valueOf(weekPeriod[2]) + 5));
			textViewDate7.setText(String.valueOf(Integer
					.valueOf(weekPeriod[2]) + 6));
		} else {
			//跨月时，在新月份的第一天显示月份
			int temp = Integer.valueOf(weekPeriod[3]);
			switch (temp) {
			case 1:
				textViewDate1.setText(weekPeriod[2]);
				textViewDate2.setText(String.valueOf(Integer
						.valueOf(weekPeriod[2]) + 1));
				textViewDate3.setText(String.valueOf(Integer
						.valueOf(weekPeriod[2]) + 2));
				textViewDate4.setText(String.valueOf(Integer
						.valueOf(weekPeriod[2]) + 3));
				textViewDate5.setText(String.valueOf(Integer
						.valueOf(weekPeriod[2]) + 4));
				textViewDate6.setText(String.valueOf(Integer
						.valueOf(weekPeriod[2]) + 5));
				textViewDate7.setText(weekPeriod[1]+"月");
				break;

			case 2:
				textViewDate1.setText(weekPeriod[2]);
				textViewDate2.setText(String.valueOf(Integer
						.valueOf(weekPeriod[2]) + 1));
				textViewDate3.setText(String.valueOf(Integer
						.valueOf(weekPeriod[2]) + 2));
				textViewDate4.setText(String.valueOf(Integer
						.valueOf(weekPeriod[2]) + 3));
				textViewDate5.setText(String.valueOf(Integer
						.valueOf(weekPeriod[2]) + 4));
				textViewDate6.setText(weekPeriod[1]+"月");
				textViewDate7.setText("2");
				break;

			case 3:
				textViewDate1.setText(weekPeriod[2]);
				textViewDate2.setText(String.valueOf(Integer
						.valueOf(weekPeriod[2]) + 1));
				textViewDate3.setText(String.valueOf(Integer
						.valueOf(weekPeriod[2]) + 2));
				textViewDate4.setText(String.valueOf(Integer
						.valueOf(weekPeriod[2]) + 3));
				textViewDate5.setText(weekPeriod[1]+"月");
				textViewDate6.setText("2");
				textViewDate7.setText("3");
				break;
			case 4:
				textViewDate1.setText(weekPeriod[2]);
				textViewDate2.setText(String.valueOf(Integer
						.valueOf(weekPeriod[2]) + 1));
				textViewDate3.setText(String.valueOf(Integer
						.valueOf(weekPeriod[2]) + 2));
				textViewDate4.setText(weekPeriod[1]+"月");
				textViewDate5.setText("2");
				textViewDate6.setText("3");
				textViewDate7.setText("4");
				break;
			case 5:
				textViewDate1.setText(weekPeriod[2]);
				textViewDate2.setText(String.valueOf(Integer
						.valueOf(weekPeriod[2]) + 1));
				textViewDate3.setText(weekPeriod[1]+"月");
				textViewDate4.setText("2");
				textViewDate5.setText("3");
				textViewDate6.setText("4");
				textViewDate7.setText("5");
				break;
			case 6:
				textViewDate1.setText(weekPeriod[2]);
				textViewDate2.setText(weekPeriod[1]+"月");
				textViewDate3.setText("2");
				textViewDate4.setText("3");
				textViewDate5.setText("4");
				textViewDate6.setText("5");
				textViewDate7.setText("6");
				break;
			default:
				
				break;
			}

		}
		
	}
	
	/**
	 * Clears the pressed state on all seven labels and then presses one. Indices outside 0 to 6,
	 * such as -1, leave none pressed. It reads the day-view labels, so it only works after
	 * initDayViewUI has assigned them.
	 */
	private void dealWeekText(int pageIndex) {

		textViewMon.setPressed(false);
		textViewTus.setPressed(false);
		textViewWen.setPressed(false);
		textViewThu.setPressed(false);
		textViewFri.setPressed(false);
		textViewSat.setPressed(false);
		textViewSun.setPressed(false);

		switch (pageIndex) {
		case 0:
			textViewMon.setPressed(true);
			break;
		case 1:
			textViewTus.setPressed(true);
			break;
		case 2:
			textViewWen.setPressed(true);
			break;
		case 3:
			textViewThu.setPressed(true);
			break;
		case 4:
			textViewFri.setPressed(true);
			break;
		case 5:
			textViewSat.setPressed(true);
			break;
		case 6:
			textViewSun.setPressed(true);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 展示周视图的方法
	 */
	private void showWeekView(int week) {
		// Order matters here. initWeekViewUI must assign the date views and containers before
		// setDate writes to them, and setDate reads the table, which showCourseTable sets first.
		initWeekViewUI();
		shownWeek = week;
		
		setDate(week);
		
		//设置大标题的本周星期的字样
		if(currentWeekCount == week){
			textViewTitleWeek.setText("第 "+ week +"周" + "(本周)");
		}else{
			textViewTitleWeek.setText("第 "+ week +"周");
		}
		
		Map<Integer, Course[]> courseAWeek = weekMap.get(week);
		for(int i = 0; i < 7; i++){
			View linearLayout = linearLayouts.get(i);
			ListView listView = listViews.get(i);
			((ViewGroup) linearLayout).removeAllViews(); 
			((ViewGroup) linearLayout).addView(listView);
			
			WeekCourseAdapter weekCourseAdapter = new WeekCourseAdapter(this);
			Course[] courseADay;
			if(courseAWeek == null){
				courseADay = null;
			}else{
				// Column i shows weekday i + 1. A missing day falls back to 12 empty slots, as in
				// the day view.
				courseADay = courseAWeek.get(i+1);
			}

			//courseADay—天的数据为空时，把它全部填上空课
			if(courseADay == null){
				courseADay = new Course[12];
			}
			// Uses the same expansion by lastNum as the day view, so both views give each section
			// its own row and skip the slots a longer course covers.
			for(int m = 1; m < 12; m++){
				Course course = courseADay[m];
				//course没课的情况
				if(course == null){
					course = new Course();
					course.setCourseName("");
					course.setClassroom("");
					course.setWeek("");
					
					weekCourseAdapter.add(course);
				}else{
					//按课程持续的节数重复添加
					if(course.getLastNum().trim().equals("2.0") || course.getLastNum().trim().equals("2")){
						weekCourseAdapter.add(course);
						weekCourseAdapter.add(course);
						m = m+1;
					}else if(course.getLastNum().trim().equals("3.0") || course.getLastNum().trim().equals("3")){
						weekCourseAdapter.add(course);
						weekCourseAdapter.add(course);
						weekCourseAdapter.add(course);
						m = m+1;
						m = m+1;
					}else if(course.getLastNum().trim().equals("4.0") || course.getLastNum().trim().equals("4")){
						weekCourseAdapter.add(course);
						weekCourseAdapter.add(course);
						weekCourseAdapter.add(course);
						weekCourseAdapter.add(course);
						m = m+1;
						m = m+1;
						m = m+1;
					}else{
						weekCourseAdapter.add(course);
					}
				}
			}
			listView.setAdapter(weekCourseAdapter);
			
			// Free rows open CourseAddActivity with the table, and filled rows open the course
			// details, the same split as in the day view.
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Course course = (Course) parent.getItemAtPosition(position);
					
					//判断是否该课程为空，如果为空显示添加课程界面
					if(course == null || course.getCourseName() == null || course.getCourseName().trim().equals("")){
						startActivity(new Intent(CourseTableActivity.this,CourseAddActivity.class)
							.putExtra("TABLE",table));
					}else{
						// 往CourseDetailActivity 传递一个course和table
						gotoCourseDetailActivity(course);
					}
				}
			});
		
		}
	}
	/**
	 * Pages are the prebuilt ListViews in pageViews, so isViewFromObject compares identity.
	 * instantiateItem adds the list for a position to the pager and returns it, and destroyItem
	 * removes it again. getItemPosition keeps PagerAdapter's default, which reports positions as
	 * unchanged, so changing data means setting a new adapter, as initDayViewUI does.
	 */
	class DayViewAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(pageViews.get(position));
			return pageViews.get(position);
		}
		
	}

	
	/**
	 * 周日视图模式切换的动画效果
	 */
	private void initRadioGroup(){
		
		// The radio group sets the mode, plays a MyAnimation pivoted on the centre of llAnimation,
		// and then redraws.
		llAnimation = (LinearLayout) findViewById(R.id.ll_animation);
		
		RadioGroup radioGroup = ((RadioGroup)findViewById(R.id.radio_group));
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				switch (checkedId) {
				case R.id.rb_tab_day:
					isDayViewCurrent = true;
					break;
				case R.id.rb_tab_week:
					isDayViewCurrent = false;
					break;

				default:
					break;
				}
				//以布局中心为旋转中心
				float cX = llAnimation.getWidth()/2.0f;
				float cY = llAnimation.getHeight()/2.0f;
				
				MyAnimation rotateAnim = new MyAnimation(cX, cY ,true);
				rotateAnim.setFillAfter(true);
				llAnimation.startAnimation(rotateAnim);
				
				// If a week has been shown, the same week is redrawn in the new mode. While
				// shownWeek is 0, for example out of term or before data arrives, the whole
				// showCourseTable path runs again on the shared JSON, including the sync and
				// dialog flags.
				if(shownWeek > 0){
					if(isDayViewCurrent){
						showDayView(shownWeek);
					}else{
						showWeekView(shownWeek);
					}
				}else{
					showCourseTable(Constants.COURSE_DATA);
				}
			}
		});
	}
	
	/**
	 * Only the week picker's 22 items use this listener. Their text is parsed the same way as the
	 * title, so "第 7周(本周)" becomes 7. The chosen week is drawn in the current mode, and then the
	 * last popup opened, the picker, is dismissed.
	 */
	@Override
	public void onClick(View v) {
		// 判断弹出框是点击哪个按钮触发的
		if (v instanceof TextView) {
			String text = ((TextView) v).getText().toString();
			if(text.contains("(本周)")){
				text = text.substring(1, text.length()-5);
			}else{
				text = text.substring(1, text.length()-1);
			}
			int week = Integer.valueOf(text.trim());
			
			//根据是日视图还是周视图进行显示
			if (isDayViewCurrent) {
				showDayView(week);
			} else {
				showWeekView(week);
			}
			// 关闭弹出框
			popupWindow.dismiss();
		}
	}

}
