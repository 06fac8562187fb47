/*
 * Shows a course timetable in one of two modes: a day view, which is a ViewPager of seven per-day
 * lists, or a week view, which is an 11-period by 7-day grid. A 3D flip plays when the mode
 * changes. Course JSON comes from shared preferences or from AsyncLoadCourseData and is kept in
 * Constants.COURSE_DATA. showCourseTable parses it into table and weekMap and hands one week
 * number to showDayView or showWeekView. A receiver registered in onStart lets searches and other
 * screens replace the shown table. The init methods must run after login, because the renderers
 * use the title view, handler and radio state they set up.
 */
package org.elrerix.course.table;

import android.app.Activity;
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
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.elrerix.course.table.async.AsyncLoadCourseData;
import org.elrerix.course.table.db.PhoneCourseTable;
import org.elrerix.course.table.db.PhoneCourseTable.Course;
import org.elrerix.course.table.service.CTAlarmService;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.AppLoginActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.adapter.CommonAdapter;
import org.elrerix.mobilehebut.adapter.ViewHolder;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.constants.Constants;
import org.elrerix.mobilehebut.utils.CourseDataUtil;
import org.elrerix.mobilehebut.utils.DateTimeUtil;
import org.elrerix.mobilehebut.utils.JsonUtil;
import org.elrerix.mobilehebut.utils.MyAnimation;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyDialogN;

/**
 * 课表主页面
 */
public class CourseTableMainActivity extends AnalyzeActivity implements OnClickListener  {

	// UI Object
	private TextView txtRight;
	/**
	 * Title text doubles as the week picker; its text has the form "第 N周" or "第 N周(本周)", which
	 * findViewSetListener parses back into N.
	 */
	private TextView textViewTitleWeek;
	/**
	 * Holds whichever popup was opened last; both popup builders overwrite it, and their click
	 * handlers dismiss through this field.
	 */
	private PopupWindow popupWindow;
	private LinearLayout llDayView;
	private LinearLayout llWeekView;
	private LinearLayout llAnimation;
	/**
	 * True for the day view and false for the week view; set by the radio group and read by every
	 * path that picks a renderer.
	 */
	private boolean isDayViewCurrent = true;
	
	private EditText editTextSearch;
	private Button btnSubmit;
	private LinearLayout linearLayoutSearch;
	private EditText editTextCode;
	// 第几周
	private int currentWeekCount;
	private ViewPager viewPager;
	/**
	 * Seven per-day ListViews, index 0 for Monday through 6 for Sunday; rebuilt by each
	 * initDayViewUI call and served to the pager by DayViewAdapter.
	 */
	private ArrayList<ListView> pageViews;
	private TextView textViewMon;
	private TextView textViewTus;
	private TextView textViewWen;
	private TextView textViewThu;
	private TextView textViewFri;
	private TextView textViewSat;
	private TextView textViewSun;

	private LinearLayout ll;
	private GridView gridViewWeekCourse;
	private TextView textViewMonth;
	private TextView textViewDate1;
	private TextView textViewDate2;
	private TextView textViewDate3;
	private TextView textViewDate4;
	private TextView textViewDate5;
	private TextView textViewDate6;
	private TextView textViewDate7;

	// Value Object
	private List<String> weekNums = new ArrayList<String>();
	/**
	 * Parsed table from the last successful showCourseTable call, null before that; it is passed
	 * along to the add and detail screens.
	 */
	private PhoneCourseTable table = null;
	/**
	 * Keyed first by week number, then by day key 1 to 7; each Course array is read at slots 1 to
	 * 11, one per period, where a non-null entry starts a course whose lastNum gives its span.
	 */
	private Map<Integer, Map<Integer, Course[]>> weekMap = null;

	/**
	 * Day-tab clicks post the tab index as msg.what, and the handler turns it into a label
	 * highlight.
	 */
	private Handler handler;
	// 获取存储在本地XML文件中用户的信息
	private SharedPreferences sharedPref;
	// 该变量标识是否需要展示学期结束dialog
	private boolean isNeedShowTermFinished = true;
	// 该变量标识是否需要同步课表
	private boolean isNeedSynchronizationData = true;
	// 该变量标识广播接收器是否已注册
	private boolean isReceiverRegistered = false;
	// 当前展示的周
	private int shownWeek = 0;
	
	//课表字体背景色
	private int[] bgColor = new int[] {
			R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4,
			R.color.color_5, R.color.color_6, R.color.color_7, R.color.color_8,
			R.color.color_9, R.color.color_10, R.color.color_11,
			R.color.color_12, R.color.color_13, R.color.color_14,
			R.color.color_15, R.color.color_16, R.color.color_17 };
	/**
	 * Background colour index shared across grid bindings: even positions draw a new one, and odd
	 * positions reuse whatever the latest even binding chose.
	 */
	int colorCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_course_table_main);
		// Without a login, the screen waits for AppLoginActivity under request code 1, and
		// onActivityResult runs the setup only on RESULT_OK. A cancelled login therefore leaves
		// the layout with no listeners or data.
		if (!AccountManager.getInstance().isLogin()) {
			startActivityForResult(new Intent(this, AppLoginActivity.class), 1);
		} else {
			// initUIHeader must come before initCourseData, because rendering writes the week
			// title into the view it looks up.
			initUIHeader();
			initSearch();
			initHandler();
			initRadioGroup();
			initCourseData();
		}
	}

	/**
	 * Header UI Init
	 */
	private void initUIHeader() {
		txtRight = getTitleTextViewRight();
		txtRight.setText("更多");
		textViewTitleWeek = getTitleTextView();
		Drawable nav_up = getResources().getDrawable(
				R.drawable.ic_title_week_set_icon);
		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
		// to its minimum size first.
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
				nav_up.getMinimumHeight());
		textViewTitleWeek.setCompoundDrawables(null, null, nav_up, null);

		// The centre title, marked with the dropdown icon, opens the week picker, and the
		// right-hand "更多" text opens the menu popup.
		textViewTitleWeek.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showTitlePopWindow();
			}
		});

		txtRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showAddPopWindow();
			}
		});
	}
	
	/**
	 * 初始化课表搜索
	 */
	private void initSearch() {
		linearLayoutSearch = (LinearLayout) findViewById(R.id.ll_search);
		editTextSearch = (EditText) findViewById(R.id.editText_search);
		btnSubmit = (Button) findViewById(R.id.search_submit);
		// The button only triggers submit; the loaded table arrives later through the broadcast
		// receiver, not here.
		btnSubmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}
	
	/**
	 * 当日视图与周视图切换
	 */
	private void initRadioGroup() {
		llAnimation = (LinearLayout) findViewById(R.id.ll_animation);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other checked id leaves the mode unchanged, but the flip and the redraw
				// below still run.
				switch (checkedId) {
				case R.id.rb_tab_day:
					isDayViewCurrent = true;
					break;
				case R.id.rb_tab_week:
					isDayViewCurrent = false;
					break;
				}
				// The rotation pivots on the centre of the animated container; before layout its
				// size is 0, which puts the pivot at 0,0.
				float cX = (float) llAnimation.getWidth() / (float) 2;
				float cY = (float) llAnimation.getHeight() / (float) 2;

				// 构造3D动画
				MyAnimation rotateAnim = new MyAnimation(cX, cY, true);
				// 动画结束后保持最终状态
				rotateAnim.setFillAfter(true);
				// 启动动画
				llAnimation.startAnimation(rotateAnim);
				//showView
				if (shownWeek > 0) {
					// Redraws the week already on screen in the newly chosen mode, so a week
					// picked from the popup survives the switch.
					if (isDayViewCurrent) {
						showDayView(shownWeek);
					} else {
						showWeekView(shownWeek);
					}
				} else {
					// shownWeek stays 0 until some week has been drawn, so in that case the switch
					// goes through showCourseTable with the cached JSON, which works out the
					// current week itself.
					showCourseTable(Constants.COURSE_DATA);
				}
			}
		});
	}
	
	/**
	 * 课表搜索提交
	 */
	private void submit() {
		// Without a network the tap does nothing at all, not even a message.
		if (NetworkUtil.isNetworkAvailable(this)) {
			if (editTextSearch.getText().toString().trim().equals("")) {
				ToastUtil.showToast(this, "请输入学号或工号");
			} else {
				// The query is not run here. The broadcast is meant for the receiver br registered
				// in onStart, whose LOAD_NEW_COURSE_TABLE branch loads request type "2" with the
				// entered ID.
				sendBroadcast(new Intent("LOAD_NEW_COURSE_TABLE").putExtra(
						"TEACHER_OR_STUDENT_ID", editTextSearch.getText().toString().trim()));
			}
		}
	}
	
	/**
	 * 课表切换弹出View
	 */
	private void showTitlePopWindow() {
		// A fresh layout is inflated on each open, so the "(本周)" suffix that findViewSetListener
		// appends never piles up across openings.
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.pop_window_week_select, null);
		popupWindow = new PopupWindow(this);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_window_dropdown_bg));
		popupWindow.setOutsideTouchable(true);
		// A background plus outside-touchable and focusable lets a tap outside or the back key
		// dismiss the popup.
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		findViewSetListener(layout);
		// Drops the popup below the title, shifted right by an eighth of the title's width.
		popupWindow.showAsDropDown(textViewTitleWeek, textViewTitleWeek.getWidth() / 8, 0);
	}
	
	/**
	 * 详细操作View
	 */
	private void showAddPopWindow() {
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.pop_window_course_title, null);
		
		LinearLayout llCourseStatistic = (LinearLayout) layout.findViewById(R.id.ll_course_statistics);
		LinearLayout llSearch = (LinearLayout) layout.findViewById(R.id.ll_search);
		LinearLayout llCourseList = (LinearLayout) layout.findViewById(R.id.ll_course_list);
		LinearLayout llQrcode = (LinearLayout) layout.findViewById(R.id.ll_qrcode);
		
		popupWindow = new PopupWindow(this);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.mark));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		
		//课表统计
		llCourseStatistic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(CourseTableMainActivity.this, CourseStatisticActivity.class);
				startActivity(intent);
			}
		});
		
		//课表查询
		llSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(CourseTableMainActivity.this, CourseQueryActivity.class);
				startActivity(intent);
			}
		});
		
		//课表列表
		llCourseList.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(CourseTableMainActivity.this, CourseListActivity.class);
				startActivity(intent);
			}
		});

		//重新加载当前用户课表
		llQrcode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Reloads the logged-in user's own table from the network, replacing both the
				// cache and any table shown after a search.
				loadCourseDataByUserName();
			}
		});
		
		popupWindow.showAsDropDown(txtRight, 0, 0);
	}

	/**
	 * 处理获取课表数据的入口
	 */
	private void initCourseData() {

		// 获取存储在本地XML文件中用户的信息
		sharedPref = AccountManager.getInstance().getPersonalSharedPref();
		// 判断是否有课表数据
		if (sharedPref.contains("SHARED_PREFERENCES_KEY_USER_DATA")
				&& sharedPref.getString("SHARED_PREFERENCES_KEY_USER_DATA", "").length() > 0) {
			// 有课表数据直接展示
			Constants.COURSE_DATA = 
					sharedPref.getString("SHARED_PREFERENCES_KEY_USER_DATA", "");
			// Renders the cached JSON just copied into Constants.COURSE_DATA, which the
			// radio-group switch and the receiver also read and write.
			showCourseTable(Constants.COURSE_DATA);
		} else {// 否则，获取用户课表并存储到本地XML文件中
			// With nothing cached, or an empty string cached, the network load is the only source;
			// offline, nothing is shown.
			loadCourseDataByUserName();
		}
	}

	/**
	 * 加载课表数据
	 */
	private void loadCourseDataByUserName() {
		// 判断网络连接情况
		if (NetworkUtil.isNetworkAvailable(this)) {
			// Request type "2" with the login user name; the callback below receives the result
			// string.
			new AsyncLoadCourseData(this,
					new org.elrerix.course.table.async.AsyncLoadCourseData.OnPostExecute() {

						@Override
						public void onPostExecute(String result) {
							// A null or blank result still builds the day-view scaffolding, so the
							// seven tabs exist even though their lists stay empty.
							if (result == null || result.trim().equals("")) {
								CourseTableMainActivity.this.initDayViewUI();
							} else {
								Constants.COURSE_DATA = result;
								// 存储课表
								SharedPreferences.Editor editor = sharedPref
										.edit();
								// clear() wipes every key in the personal preferences file, not
								// only the timetable, before the new JSON is stored; commit writes
								// it synchronously.
								editor.clear();
								editor.putString(
										"SHARED_PREFERENCES_KEY_USER_DATA",
										result);
								editor.commit();
								// 展示课表
								showCourseTable(Constants.COURSE_DATA);
							}
						}
					}).execute("2",
					AccountManager.getInstance().getLoginConfig().getUserName());
		}
	}

	/**
	 * 初始化当日／周课表内容
	 */
	private void showCourseTable(String courseData) {

		// 1.解析课程信息
		table = JsonUtil.toObj(new TypeToken<PhoneCourseTable>() {
		}, courseData);
		// When parsing yields null, nothing below runs and the screen keeps what it showed before.
		if (table != null) {
			// 启动CTAlarmService
			startCTAlarmService(table);
			// 2.获取周概要信息
			weekMap = CourseDataUtil.mapWeekMap(table.getCourseList());
			// 3.获取当前日期，和当前日期所在周
			int[] currentDate = DateTimeUtil.getCurrentDate();
			// Today's week number is counted from the first calendar entry, so the list must hold
			// at least one entry. Elements 1 and 2 of the current-date array are passed in as
			// given.
			currentWeekCount = CourseDataUtil.getCurrentWeekCount(table
					.getCalendarList().get(0), currentDate[1], currentDate[2]);

			// 4.判断是否在学期内
			// currentWeekCount == -1 不在学期内,先同步课表，仍不在学期内则提示; n:显示当前周的课表
			if (currentWeekCount == -1) {
				// Outside the term, the first pass starts one resync and clears the flag. The load
				// is asynchronous, so its callback re-enters this method with the flag already
				// false. A result that is still outside the term then shows the dialog once.
				// Offline, the resync does nothing and the dialog waits for the next call.
				if (isNeedSynchronizationData) {
					// 课表同步
					loadCourseDataByUserName();
					//修改同步标示
					isNeedSynchronizationData = false;
				} else {
					if (isNeedShowTermFinished) {
						showTermFinished();
						isNeedShowTermFinished = false;
					}
				}
			} else {
				// Inside the term the current mode picks the renderer, and that renderer records
				// the week as shownWeek.
				if (isDayViewCurrent) {
					//当日视图
					showDayView(currentWeekCount);
				} else {
					//周视图
					showWeekView(currentWeekCount);
				}
			}
		}
	}
	
	/**
	 * 启动CTAlarmService
	 * @param table
	 */
	private void startCTAlarmService(PhoneCourseTable table) {
		// The whole parsed table travels as an intent extra, and the service is started again on
		// every successful parse.
		Intent ctAlarmServiceIntent = new Intent("ACTION_START_CT_ALARM_SERVICE")
				.setClass(this, CTAlarmService.class)
				.putExtra("EXTRA_ACTION_START_CT_ALARM_SERVICE_PHONE_COURSE_TABLE", table);
		startService(ctAlarmServiceIntent);
	}

	/**
	 * 学期结束展示信息
	 */
	private void showTermFinished() {
		MyDialogN dialog = new MyDialogN(this, R.style.MyDialog, "新学期尚未开始！", "确定");
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the login launched from onCreate; on success the same initialisation
		// runs here, with the handler set up first.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				initHandler();
				initUIHeader();
				initSearch();
				initRadioGroup();
				initCourseData();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the single registration made by the first onStart.
		unregisterReceiver(br);
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("LOAD_NEW_COURSE_TABLE");
		intentFilter.addAction("REFRESH_COURSE_TABLE");
		// isReceiverRegistered is never reset, so later onStart calls skip registration and br
		// stays registered until onDestroy. Only senders holding Constants.PERMISSION_COURSE_TABLE
		// can deliver to it.
		if (!isReceiverRegistered) {
			registerReceiver(br, intentFilter,
					Constants.PERMISSION_COURSE_TABLE, null);
			isReceiverRegistered = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// viewPager is null until the day view has been built once; after returning from another
		// screen, this re-applies the highlight for the visible page.
		if (viewPager != null) {
			dealWeekText(viewPager.getCurrentItem());
		}
	}

	/**
	 * 绑定相应事件响应
	 * 
	 * @param layout
	 */
	private void findViewSetListener(LinearLayout layout) {
		// The 22 picker entries all route clicks to this activity's onClick, which reads the week
		// number from the tapped entry's text.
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

		// Parses the title back into N. "第 12周(本周)" has length 9, so substring(1, 4) gives " 12".
		// "第 12周" has length 5, and substring(1, 4) gives the same. An unparsable title leaves
		// week at 0, which marks no entry.
		String text = textViewTitleWeek.getText().toString();
		int week = 0;
		try {
			if (text.contains("(本周)")) {
				text = text.substring(1, text.length() - 5);
			} else {
				text = text.substring(1, text.length() - 1);
			}
			week = Integer.valueOf(text.trim());
		} catch (RuntimeException e) {
			// 标题中无周数时不标记所选周
		}
		// Highlights the entry for the week now on screen; values outside 1 to 22 highlight
		// nothing.
		switch (week) {
		case 1:
			textView1
					.setBackground(getResources()
							.getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 2:
			textView2
					.setBackground(getResources()
							.getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 3:
			textView3
					.setBackground(getResources()
							.getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 4:
			textView4
					.setBackground(getResources()
							.getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 5:
			textView5
					.setBackground(getResources()
							.getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 6:
			textView6
					.setBackground(getResources()
							.getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 7:
			textView7
					.setBackground(getResources()
							.getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 8:
			textView8
					.setBackground(getResources()
							.getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 9:
			textView9
					.setBackground(getResources()
							.getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 10:
			textView10
					.setBackground(getResources()
							.getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 11:
			textView11
					.setBackground(getResources()
							.getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 12:
			textView12
					.setBackground(getResources()
							.getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 13:
			textView13
					.setBackground(getResources()
							.getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 14:
			textView14
					.setBackground(getResources()
							.getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 15:
			textView15
					.setBackground(getResources()
							.getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 16:
			textView16
					.setBackground(getResources()
							.getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 17:
			textView17
					.setBackground(getResources()
							.getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 18:
			textView18
					.setBackground(getResources()
							.getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 19:
			textView19
					.setBackground(getResources()
							.getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 20:
			textView20
					.setBackground(getResources()
							.getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 21:
			textView21
					.setBackground(getResources()
							.getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		case 22:
			textView22
					.setBackground(getResources()
							.getDrawable(R.drawable.ic_dropdown_week_cur_select_bg));
			break;
		}

		// Tags today's week with "(本周)"; a currentWeekCount of -1 or above 22 tags nothing.
		// onClick strips the suffix again when the entry is tapped.
		switch (currentWeekCount) {
		case 1:
			textView1.setText(textView1.getText().toString() + "(本周)");
			break;
		case 2:
			textView2.setText(textView2.getText().toString() + "(本周)");
			break;
		case 3:
			textView3.setText(textView3.getText().toString() + "(本周)");
			break;
		case 4:
			textView4.setText(textView4.getText().toString() + "(本周)");
			break;
		case 5:
			textView5.setText(textView5.getText().toString() + "(本周)");
			break;
		case 6:
			textView6.setText(textView6.getText().toString() + "(本周)");
			break;
		case 7:
			textView7.setText(textView7.getText().toString() + "(本周)");
			break;
		case 8:
			textView8.setText(textView8.getText().toString() + "(本周)");
			break;
		case 9:
			textView9.setText(textView9.getText().toString() + "(本周)");
			break;
		case 10:
			textView10.setText(textView10.getText().toString() + "(本周)");
			break;
		case 11:
			textView11.setText(textView11.getText().toString() + "(本周)");
			break;
		case 12:
			textView12.setText(textView12.getText().toString() + "(本周)");
			break;
		case 13:
			textView13.setText(textView13.getText().toString() + "(本周)");
			break;
		case 14:
			textView14.setText(textView14.getText().toString() + "(本周)");
			break;
		case 15:
			textView15.setText(textView15.getText().toString() + "(本周)");
			break;
		case 16:
			textView16.setText(textView16.getText().toString() + "(本周)");
			break;
		case 17:
			textView17.setText(textView17.getText().toString() + "(本周)");
			break;
		case 18:
			textView18.setText(textView18.getText().toString() + "(本周)");
			break;
		case 19:
			textView19.setText(textView19.getText().toString() + "(本周)");
			break;
		case 20:
			textView20.setText(textView20.getText().toString() + "(本周)");
			break;
		case 21:
			textView21.setText(textView21.getText().toString() + "(本周)");
			break;
		case 22:
			textView22.setText(textView22.getText().toString() + "(本周)");
			break;
		}
	}

	/**
	 * Builds the day view from scratch on each call, with seven new lists and a new pager adapter
	 * that replace whatever pages the pager held.
	 */
	private void initDayViewUI() {
		llWeekView = (LinearLayout) findViewById(R.id.ll_week);
		llWeekView.setVisibility(View.GONE);
		llDayView = (LinearLayout) findViewById(R.id.ll_day);
		llDayView.setVisibility(View.VISIBLE);

		pageViews = new ArrayList<ListView>();
		ListView viewMon = (ListView) getLayoutInflater().inflate(
				R.layout.course_table_day_listview, null);
		ListView viewTus = (ListView) getLayoutInflater().inflate(
				R.layout.course_table_day_listview, null);
		ListView viewWen = (ListView) getLayoutInflater().inflate(
				R.layout.course_table_day_listview, null);
		ListView viewThur = (ListView) getLayoutInflater().inflate(
				R.layout.course_table_day_listview, null);
		ListView viewFri = (ListView) getLayoutInflater().inflate(
				R.layout.course_table_day_listview, null);
		ListView viewSat = (ListView) getLayoutInflater().inflate(
				R.layout.course_table_day_listview, null);
		ListView viewSun = (ListView) getLayoutInflater().inflate(
				R.layout.course_table_day_listview, null);
		pageViews.add(viewMon);
		pageViews.add(viewTus);
		pageViews.add(viewWen);
		pageViews.add(viewThur);
		pageViews.add(viewFri);
		pageViews.add(viewSat);
		pageViews.add(viewSun);

		viewPager = (ViewPager) findViewById(R.id.dayCourseViewPager);
		viewPager.setAdapter(new DayViewAdapter());

		textViewMon = (TextView) findViewById(R.id.textView_mon);
		textViewTus = (TextView) findViewById(R.id.textView_tus);
		textViewWen = (TextView) findViewById(R.id.textView_wen);
		textViewThu = (TextView) findViewById(R.id.textView_thu);
		textViewFri = (TextView) findViewById(R.id.textView_fri);
		textViewSat = (TextView) findViewById(R.id.textView_sat);
		textViewSun = (TextView) findViewById(R.id.textView_sun);

		// Each weekday label moves the pager to its page and posts the same index to the handler,
		// which highlights the label.
		textViewMon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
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

	/**
	 * Only toggles visibility and looks up the grid and date labels; showWeekView fills them
	 * afterwards.
	 */
	private void initWeekViewUI() {
		llDayView = (LinearLayout) findViewById(R.id.ll_day);
		llDayView.setVisibility(View.GONE);
		llWeekView = (LinearLayout) findViewById(R.id.ll_week);
		llWeekView.setVisibility(View.VISIBLE);

		gridViewWeekCourse = (GridView) findViewById(R.id.gridview_course);
		textViewMonth = (TextView) findViewById(R.id.textView_month);
		textViewDate1 = (TextView) findViewById(R.id.textView_date_1);
		textViewDate2 = (TextView) findViewById(R.id.textView_date_2);
		textViewDate3 = (TextView) findViewById(R.id.textView_date_3);
		textViewDate4 = (TextView) findViewById(R.id.textView_date_4);
		textViewDate5 = (TextView) findViewById(R.id.textView_date_5);
		textViewDate6 = (TextView) findViewById(R.id.textView_date_6);
		textViewDate7 = (TextView) findViewById(R.id.textView_date_7);
	}

	/**
	 * 处理每一天的课程，制作出当日视图，显示空白或者有课的信息
	 * 
	 * @param week
	 */
	private void showDayView(int week) {

		// The day UI is rebuilt before weekMap is read, so the lists filled below are the fresh
		// ones in pageViews.
		initDayViewUI();
		shownWeek = week;

		// A week with no courses gives null here. Each day then uses an empty 12-slot array, so
		// every row becomes a blank placeholder.
		Map<Integer, Course[]> courseAWeek = weekMap.get(week);
		for (int i = 0; i < 7; i++) {
			ListView listView = pageViews.get(i);

			List<Course> listCourse = new ArrayList<Course>();
			Course[] courseADay = courseAWeek == null ? null : courseAWeek.get(i + 1);
			if (courseADay == null) {
				courseADay = new Course[12];
			}
			// Periods run from slot 1 to 11, and slot 0 is never read. A course spanning n periods
			// is added n times while the loop skips its other n - 1 slots. For example, a course
			// at slot 3 with lastNum "2" fills rows 3 and 4, and the next slot read is 5.
			for (int j = 1; j < 12; j++) {
				Course course = courseADay[j];
				if (course == null) {
					// Placeholders carry an empty name, which both the adapter and the click
					// handler treat as a free period.
					course = new Course();
					course.setCourseName("");
					course.setClassroom("");
					course.setWeek("");
					listCourse.add(course);
				} else {
					// lastNum is compared as text, so both "2" and "2.0" count as two periods; any
					// other value, including "1", counts as one.
					if (course.getLastNum().trim().equals("2.0") || 
							course.getLastNum().trim().equals("2")) {
						listCourse.add(course);
						listCourse.add(course);
						j++;
					} else if (course.getLastNum().trim().equals("3.0") || 
							course.getLastNum().trim().equals("3")) {
						listCourse.add(course);
						listCourse.add(course);
						listCourse.add(course);
						j++;
						j++;
					} else if (course.getLastNum().trim().equals("4.0") || 
							course.getLastNum().trim().equals("4")) {
						listCourse.add(course);
						listCourse.add(course);
						listCourse.add(course);
						listCourse.add(course);
						j++;
						j++;
						j++;
					} else {
						listCourse.add(course);
					}
				}
			}

			// Row number shown is position + 1, which equals the period number as long as rows map
			// one to one to periods.
			CommonAdapter<Course> dayCourseAdapter = new CommonAdapter<Course>(this, listCourse, R.layout.item_course_table_day_a_day) {

						@Override
						public void convert(ViewHolder helper, Course course) {
							LinearLayout layout = (LinearLayout) helper.getView(R.id.layout_first);
							if (course.getCourseName() == null
									|| course.getCourseName().equals("")) {
								// Free periods hide the course block and the time but keep the
								// period number visible.
								layout.setVisibility(View.GONE); // 隐藏该课程区域
								helper.getView(R.id.textView_course_time).setVisibility(View.GONE);
								helper.setText(R.id.textView_num, String.valueOf(helper.getPosition() + 1));

							} else {
								layout.setVisibility(View.VISIBLE);
								helper.getView(R.id.textView_course_time).setVisibility(View.VISIBLE);
								helper.setText(R.id.textView_num, String.valueOf(helper.getPosition() + 1));
								helper.setText(R.id.textView_course_name, course.getCourseName());
								helper.setText(
										R.id.textView_course_addr,
										(course.getClassroom() == null || course.getClassroom().equals("")) ? ""
												: course.getClassroom());
								helper.setText(
										R.id.textView_course_week,
										(course.getCourseWeek() == null || course.getCourseWeek().equals("")) ? ""
												: CourseDataUtil.dealCourseWeek(course.getCourseWeek()));
								// Campus code "01" takes times from HQ_COURSE_TIME and "02" from
								// BC_COURSE_TIME, both indexed by period number; any other code
								// sets no time text.
								if (TextUtils.equals("01", course.getCampusCode())) {
									helper.setText(R.id.textView_course_time, Constants.HQ_COURSE_TIME[helper.getPosition() + 1]);
								} else if (TextUtils.equals("02", course.getCampusCode())) {
									helper.setText(R.id.textView_course_time, Constants.BC_COURSE_TIME[helper.getPosition() + 1]);
								}
							}

						}
					};
			listView.setAdapter(dayCourseAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Tapping a free period opens CourseAddActivity with the whole table; tapping
					// a course opens its detail screen.
					Course course = (Course) parent.getItemAtPosition(position);
					if (course == null || course.getCourseName() == null
							|| course.getCourseName().trim().equals("")) {
						startActivity(new Intent(CourseTableMainActivity.this, 
								CourseAddActivity.class)
								.putExtra("TABLE", table));
					} else {
						gotoCourseDetailActivity(course);
					}
				}
			});

		}
		int weekToday = DateTimeUtil.getCurrentWeek();
		// Opens on today's page: a value of 0 maps to page 6, the last (Sunday) page, and any
		// other n maps to page n - 1.
		viewPager.setCurrentItem(weekToday == 0 ? 6 : weekToday - 1);
		// When the value is 0 this passes -1 and highlights nothing; the call at the end of the
		// method sets the highlight from the page actually shown.
		dealWeekText(DateTimeUtil.getCurrentWeek() - 1);

		// 给页加上切换事件，改变相应的文字显示
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Swiping moves the label highlight to the newly selected page.
				dealWeekText(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The title written here is in the format that findViewSetListener and onClick parse back
		// into a week number.
		if (currentWeekCount == week) {
			textViewTitleWeek.setText("第 " + week + "周(本周)");
		} else {
			textViewTitleWeek.setText("第 " + week + "周");
		}
		dealWeekText(viewPager.getCurrentItem());
	}

	/**
	 * 制作周视图
	 * 
	 * @param week
	 */
	private void showWeekView(int week) {
		// Sets up the grid views, records the week, and fills the date header before building the
		// cells.
		initWeekViewUI();
		shownWeek = week;
		setDate(week);
		if (currentWeekCount == week) {
			textViewTitleWeek.setText("第 " + week + "周(本周)");
		} else {
			textViewTitleWeek.setText("第 " + week + "周");
		}
		Map<Integer, Course[]> courseAWeek = weekMap.get(week);
		// 77 placeholder cells form an 11-row by 7-column grid in row-major order. The cell for
		// period p in column d (0 to 6, day key d + 1) is at index (p - 1) * 7 + d.
		List<Course> listCourse = new ArrayList<Course>(100);
		for (int i = 0; i < 11 * 7; i++) {
			Course course = new Course();
			course.setCourseName("");
			course.setClassroom("");
			course.setWeek("");
			listCourse.add(course);
		}
		for (int i = 0; i < 7; i++) {
			Course[] courseADay = courseAWeek == null ? null : courseAWeek
					.get(i + 1);
			if (courseADay == null) {
				courseADay = new Course[12];
			}
			// Same span rule as the day view, but cells are set by index. A course in column 2
			// starting at period 3 with lastNum "2" fills cells 16 and 23, and the loop resumes at
			// period 5.
			for (int j = 1; j < 12; j++) {
				Course course = courseADay[j];
				if (course != null) {
					if (course.getLastNum().trim().equals("2.0") 
							|| course.getLastNum().trim().equals("2")) {
						listCourse.set((j - 1) * 7 + i, course);
						listCourse.set(j * 7 + i, course);
						j++;
					} else if (course.getLastNum().trim().equals("3.0") 
							|| course.getLastNum().trim().equals("3")) {
						listCourse.set((j - 1) * 7 + i, course);
						listCourse.set(j * 7 + i, course);
						j++;
						listCourse.set(j * 7 + i, course);
						j++;
					} else if (course.getLastNum().trim().equals("4.0") 
							|| course.getLastNum().trim().equals("4")) {
						listCourse.set((j - 1) * 7 + i, course);
						listCourse.set(j * 7 + i, course);
						j++;
						listCourse.set(j * 7 + i, course);
						j++;
						listCourse.set(j * 7 + i, course);
						j++;
					} else {
						listCourse.set((j - 1) * 7 + i, course);
					}
				}
			}
		}
		CommonAdapter<Course> weekCourseAdapter = new CommonAdapter<Course>(this, listCourse,R.layout.item_course_table_week_a_day) {

			@Override
			public void convert(ViewHolder helper, Course course) {
				TextView textViewCourseName = (TextView) helper.getView(R.id.textView_course_name);
				if (course.getCourseName() == null
						|| course.getCourseName().equals("")) {
					// INVISIBLE rather than GONE keeps an empty cell occupying its grid slot.
					textViewCourseName.setVisibility(View.INVISIBLE);
				} else {
					textViewCourseName.setVisibility(View.VISIBLE);
					textViewCourseName.setText(course.getCourseName());
					if (helper.getPosition() % 2 == 0) {
						// Math.random() * 16 truncates to an index from 0 to 15. Odd positions
						// keep the last chosen index, so a cell's colour depends on binding order
						// rather than on its course.
						colorCode = (int) (Math.random() * 16.0);
						textViewCourseName.setBackgroundColor(mContext.getResources().getColor(bgColor[colorCode]));
					} else {
						textViewCourseName.setBackgroundColor(mContext.getResources().getColor(bgColor[colorCode]));
					}
				}
			}
		};
		gridViewWeekCourse.setAdapter(weekCourseAdapter);
		gridViewWeekCourse.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same rule as the day list: an empty cell opens CourseAddActivity, and a course
				// opens its detail screen.
				Course course = (Course) parent.getItemAtPosition(position);
				if (course == null || course.getCourseName() == null
						|| course.getCourseName().trim().equals("")) {
					startActivity(new Intent(CourseTableMainActivity.this,
							CourseAddActivity.class).putExtra("TABLE", table));
				} else {
					gotoCourseDetailActivity(course);
				}
			}
		});
	}

	/**
	 * 跳转课表详情（查询）
	 * @param course
	 */
	private void gotoCourseDetailActivity(Course course) {
		// The detail screen receives both the tapped course and the full table.
		Intent i = new Intent("ACTION_WEEK_VIEW_TO_COURSE_DETAIL")
				.setClass(this, CourseDetailActivity.class)
				.putExtra("ACTION_MAIN_TO_COURSE_DETAIL_EXTRA_COURSE", course)
				.putExtra("table", table);
		startActivity(i);
	}

	/**
	 * 显示周详情块的时间
	 * 
	 * @param week
	 */
	private void setDate(int week) {
		// The week-period array is read as follows: [0] goes to the month header, [1] is compared
		// with [0] and printed with 月, [2] is the first date, and [3] is used only when [0] and
		// [1] differ.
		String[] weekPeriod = CourseDataUtil.getWeekPeriod(table.getCalendarList().get(0), week);
		textViewMonth.setText(weekPeriod[0]);
		// When the two match, the seven cells show [2] through [2] + 6.
		if (weekPeriod[0].equalsIgnoreCase(weekPeriod[1])) {
			textViewDate1.setText(weekPeriod[2]);
			textViewDate2.setText(String.valueOf(Integer.valueOf(weekPeriod[2]) + 1));
			textViewDate3.setText(String.valueOf(Integer.valueOf(weekPeriod[2]) + 2));
			textViewDate4.setText(String.valueOf(Integer.valueOf(weekPeriod[2]) + 3));
			textViewDate5.setText(String.valueOf(Integer.valueOf(weekPeriod[2]) + 4));
			textViewDate6.setText(String.valueOf(Integer.valueOf(weekPeriod[2]) + 5));
			textViewDate7.setText(String.valueOf(Integer.valueOf(weekPeriod[2]) + 6));
		} else {
			// Otherwise [3] counts the days after the change: the cell in column 8 - [3] shows [1]
			// followed by 月, and the cells after it count 2, 3 and so on. For example, [2] = "28"
			// and [3] = "3" give 28, 29, 30, 31, [1]月, 2, 3. Values outside 1 to 6 leave the cells
			// with their previous text.
			int temp = Integer.valueOf(weekPeriod[3]);
			switch (temp) {
			case 1:
				textViewDate1.setText(weekPeriod[2]);
				textViewDate2.setText(String.valueOf(Integer.valueOf(weekPeriod[2]) + 1));
				textViewDate3.setText(String.valueOf(Integer.valueOf(weekPeriod[2]) + 2));
				textViewDate4.setText(String.valueOf(Integer.valueOf(weekPeriod[2]) + 3));
				textViewDate5.setText(String.valueOf(Integer.valueOf(weekPeriod[2]) + 4));
				textViewDate6.setText(String.valueOf(Integer.valueOf(weekPeriod[2]) + 5));
				textViewDate7.setText(weekPeriod[1] + "月");
				break;
			case 2:
				textViewDate1.setText(weekPeriod[2]);
				textViewDate2.setText(String.valueOf(Integer.valueOf(weekPeriod[2]) + 1));
				textViewDate3.setText(String.valueOf(Integer.valueOf(weekPeriod[2]) + 2));
				textViewDate4.setText(String.valueOf(Integer.valueOf(weekPeriod[2]) + 3));
				textViewDate5.setText(String.valueOf(Integer.valueOf(weekPeriod[2]) + 4));
				textViewDate6.setText(weekPeriod[1] + "月");
				textViewDate7.setText("2");
				break;
			case 3:
				textViewDate1.setText(weekPeriod[2]);
				textViewDate2.setText(String.valueOf(Integer.valueOf(weekPeriod[2]) + 1));
				textViewDate3.setText(String.valueOf(Integer.valueOf(weekPeriod[2]) + 2));
				textViewDate4.setText(String.valueOf(Integer.valueOf(weekPeriod[2]) + 3));
				textViewDate5.setText(weekPeriod[1] + "月");
				textViewDate6.setText("2");
				textViewDate7.setText("3");
				break;
			case 4:
				textViewDate1.setText(weekPeriod[2]);
				textViewDate2.setText(String.valueOf(Integer.valueOf(weekPeriod[2]) + 1));
				textViewDate3.setText(String.valueOf(Integer.valueOf(weekPeriod[2]) + 2));
				textViewDate4.setText(weekPeriod[1] + "月");
				textViewDate5.setText("2");
				textViewDate6.setText("3");
				textViewDate7.setText("4");
				break;
			case 5:
				textViewDate1.setText(weekPeriod[2]);
				textViewDate2.setText(String.valueOf(Integer.valueOf(weekPeriod[2]) + 1));
				textViewDate3.setText(weekPeriod[1] + "月");
				textViewDate4.setText("2");
				textViewDate5.setText("3");
				textViewDate6.setText("4");
				textViewDate7.setText("5");
				break;
			case 6:
				textViewDate1.setText(weekPeriod[2]);
				textViewDate2.setText(weekPeriod[1] + "月");
				textViewDate3.setText("2");
				textViewDate4.setText("3");
				textViewDate5.setText("4");
				textViewDate6.setText("5");
				textViewDate7.setText("6");
				break;
			}
		}
	}

	/**
	 * 处理周简块选中的天字体变色
	 * 
	 * @param position
	 */
	private void dealWeekText(int position) {
		// Clears every label first, so at most one label ends up pressed; a position outside 0 to
		// 6 leaves none pressed.
		textViewMon.setPressed(false);
		textViewTus.setPressed(false);
		textViewWen.setPressed(false);
		textViewThu.setPressed(false);
		textViewFri.setPressed(false);
		textViewSat.setPressed(false);
		textViewSun.setPressed(false);
		switch (position) {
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
		}
	}

	/**
	 *  周选择弹窗点击，切换到所选周
	 */
	@Override
	public void onClick(View view) {
		// Parses the entry text the same way findViewSetListener parses the title, but with no
		// catch; an entry not in the "第 N周" form throws NumberFormatException here.
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString();
			if (text.contains("(本周)")) {
				text = text.substring(1, text.length() - 5);
			} else {
				text = text.substring(1, text.length() - 1);
			}
			int week = Integer.valueOf(text.trim());
			if (isDayViewCurrent) {
				showDayView(week);
			} else {
				showWeekView(week);
			}
			// popupWindow is the week picker at this point, since only its entries get this
			// activity as their listener.
			popupWindow.dismiss();
		}
	}

	private void initHandler() {
		// The no-argument Handler binds to the creating thread's looper, here the UI thread, so
		// dealWeekText runs where views may be touched.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				dealWeekText(msg.what);
				super.handleMessage(msg);
			}

		};
	}


	/**
	 * Serves the prebuilt lists in pageViews as pages. Each page object is the ListView itself,
	 * which is why isViewFromObject compares by identity.
	 */
	class DayViewAdapter extends PagerAdapter {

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
			// The default answer keeps pages in place; new content arrives because initDayViewUI
			// sets a new adapter, not through notifyDataSetChanged.
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}
	}

	/**
	 * Receiver
	 */
	BroadcastReceiver br = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both actions expect extras on the intent. Tables received here are shown and kept in
			// Constants.COURSE_DATA but never written to shared preferences, so the next launch
			// shows the cached table again.
			if (intent.getAction().trim().equals("LOAD_NEW_COURSE_TABLE")) {
				// CLASS_NAME loads as request type "1" and TEACHER_OR_STUDENT_ID as type "2", and
				// CLASS_NAME wins when both are present. A null or blank result keeps the current
				// table.
				if (intent.getExtras().containsKey("CLASS_NAME")) {
					new AsyncLoadCourseData(CourseTableMainActivity.this,
							new org.elrerix.course.table.async.AsyncLoadCourseData.OnPostExecute() {

								@Override
								public void onPostExecute(String result) {
									if (result != null && !result.trim().equals("")) {
										Constants.COURSE_DATA = result;
										showCourseTable(Constants.COURSE_DATA);
									}
								}
							}).execute("1", intent.getExtras()
							.getString("CLASS_NAME"));
				} else if (intent.getExtras().containsKey(
						"TEACHER_OR_STUDENT_ID")) {
					new AsyncLoadCourseData(CourseTableMainActivity.this,
							new org.elrerix.course.table.async.AsyncLoadCourseData.OnPostExecute() {

								@Override
								public void onPostExecute(String result) {
									if (result != null
											&& !result.trim().equals("")) {
										Constants.COURSE_DATA = result;
										showCourseTable(Constants.COURSE_DATA);
									}
								}
							}).execute("2",
							intent.getExtras().getString(
									"TEACHER_OR_STUDENT_ID"));
				}
			} else if (intent.getAction().trim()
					.equals("REFRESH_COURSE_TABLE")) {
				// REFRESH_COURSE_TABLE carries ready-made JSON, which is rendered without any
				// network call.
				Constants.COURSE_DATA = intent.getExtras().getString(
						"CURRENT_USER_DATA");
				showCourseTable(Constants.COURSE_DATA);
			}
		}
	};

}
