/*
 * Lets a teacher pick a week, weekday and class period from a locally stored timetable, shows the
 * course in that slot, and publishes a sign-in session for it to the server. Timetable JSON is
 * read from shared preferences or, failing that, downloaded and cached, and initData then parses
 * it and sets the starting week count, weekday index and period. Each spinner change reruns
 * initCourseInfoData, which looks the course up again, rebuilds courseSignIn and resets the
 * sign-in choice; the radio group decides which stored times apply. On submit those times become
 * millisecond timestamps widened by the float window and are sent on a background task.
 */
package org.elrerix.courseattendance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.elrerix.course.table.async.AsyncLoadCourseData;
import org.elrerix.course.table.db.PhoneCalendar;
import org.elrerix.course.table.db.PhoneCourseTable;
import org.elrerix.courseattendance.entity.SignIn;
import org.elrerix.courseattendance.helper.BaseService;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.constants.Constants;
import org.elrerix.mobilehebut.utils.CourseDataUtil;
import org.elrerix.mobilehebut.utils.DateTimeUtil;
import org.elrerix.mobilehebut.utils.JsonUtil;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyProgressDialog;

/**
 *教师发布签到Activity<br/>
 */
public class TeacherPublishSignActivity extends AnalyzeActivity {

    // 默认签到浮动时间：5分钟
    private int selectedFloatTime = 5;

    // 课程表数据（客户端存储）
    private SharedPreferences sharedPref;
    /**
     * Timetable indexed first by week count, then by weekday 1..7, giving an array that
     * loadCurrentCourse indexes directly with currentSequence.
     */
    private Map<Integer, Map<Integer, PhoneCourseTable.Course[]>> courseMap;
    /**
     * Starting period of the selected class; the spinner only produces odd values 1, 3, 5, 7 and
     * 9, which the time lookups in switchSignInTimesAndTime expect.
     */
    private int currentSequence;
    /**
     * Zero-based weekday index matching the weekday spinner position; code that needs the 1..7 day
     * key adds one.
     */
    private int currentWeek;
    /**
     * Selected week count; starts as the computed current week and becomes startWeekCount plus the
     * week spinner position.
     */
    private int currentWeekCount;
    // 周数Spinner第一项对应的周数
    private int startWeekCount;
    /**
     * First calendar entry of the parsed table; supplies the year and term and is the base for
     * every timestamp computed in publishSignInData.
     */
    private PhoneCalendar phoneCalendar;
    private PhoneCourseTable table;
    /**
     * Course in the selected slot, or null when the timetable has nothing there, which hides the
     * course panel.
     */
    private PhoneCourseTable.Course currentCourse;
    /**
     * Intermediate lookup results kept from the last loadCurrentCourse call.
     */
    private PhoneCourseTable.Course[] dayCourses;
    private Map<Integer, PhoneCourseTable.Course[]> weekMap;

    // 教师签到
    private SignIn courseSignIn;
    private String courseTime1; // 本节课程第一次签到时间
    private String courseTime2; // 本节课程第二次签到时间

    // 界面UI
    private Button buttonSubmit;
    private TextView textViewCourseName, textViewCourseTime, textViewCourseAddr, textViewCourseClass, textViewTip;
    private RadioGroup radioGroupTime;
    private LinearLayout layoutCourse;
    private Spinner spinnerWeek, spinnerWeekNum, spinnerSequence, spinnerTime;

    /**
     * 25 entries; entry i is shown for week count i + 1, and the week spinner lists only the
     * entries from the current week onward.
     */
    private String weekNums[] = { "\u7ed7\ufffd1\u935b\ufffd", "\u7ed7\ufffd2\u935b\ufffd", "\u7ed7\ufffd3\u935b\ufffd",
            "\u7ed7\ufffd4\u935b\ufffd", "\u7ed7\ufffd5\u935b\ufffd", "\u7ed7\ufffd6\u935b\ufffd",
            "\u7ed7\ufffd7\u935b\ufffd", "\u7ed7\ufffd8\u935b\ufffd", "\u7ed7\ufffd9\u935b\ufffd",
            "\u7ed7\ufffd10\u935b\ufffd", "\u7ed7\ufffd11\u935b\ufffd", "\u7ed7\ufffd12\u935b\ufffd",
            "\u7ed7\ufffd13\u935b\ufffd", "\u7ed7\ufffd14\u935b\ufffd", "\u7ed7\ufffd15\u935b\ufffd",
            "\u7ed7\ufffd16\u935b\ufffd", "\u7ed7\ufffd17\u935b\ufffd", "\u7ed7\ufffd18\u935b\ufffd",
            "\u7ed7\ufffd19\u935b\ufffd", "\u7ed7\ufffd20\u935b\ufffd", "\u7ed7\ufffd21\u935b\ufffd",
            "\u7ed7\ufffd22\u935b\ufffd", "\u7ed7\ufffd23\u935b\ufffd", "\u7ed7\ufffd24\u935b\ufffd",
            "\u7ed7\ufffd25\u935b\ufffd" };
    /**
     * Seven entries in the same order as the zero-based currentWeek index.
     */
    private String weeks[] = { "\u93c4\u71b8\u6e61\u6d93\ufffd", "\u93c4\u71b8\u6e61\u6d5c\ufffd",
            "\u93c4\u71b8\u6e61\u6d93\ufffd", "\u93c4\u71b8\u6e61\u9365\ufffd", "\u93c4\u71b8\u6e61\u6d5c\ufffd",
            "\u93c4\u71b8\u6e61\u934f\ufffd", "\u93c4\u71b8\u6e61\u93c3\ufffd" };
    /**
     * Five entries; position p stands for period p * 2 + 1.
     */
    private String sequences[] = { "\u7ed7\ue0ff\u7af4\u6fb6\u0446\u59ad", "\u7ed7\ue0ff\u7c29\u6fb6\u0446\u59ad",
            "\u7ed7\ue0ff\u7b01\u6fb6\u0446\u59ad", "\u7ed7\ue100\u6d13\u6fb6\u0446\u59ad",
            "\u7ed7\ue0ff\u7c32\u6fb6\u0446\u59ad" };
    /**
     * Ten entries; position p means a float window of p + 1 minutes, so position 4 matches the
     * default of 5.
     */
    private String floatTime[] = { "1\u9352\u55db\u6313", "2\u9352\u55db\u6313", "3\u9352\u55db\u6313",
            "4\u9352\u55db\u6313", "5\u9352\u55db\u6313", "6\u9352\u55db\u6313", "7\u9352\u55db\u6313",
            "8\u9352\u55db\u6313", "9\u9352\u55db\u6313", "10\u9352\u55db\u6313" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the init methods below call findViewById.
        initSetContentView(R.layout.activity_course_attendance_teacher_publish);

        initUIHeader();
        initButtonSubmit();

        // Everything that depends on timetable data is set up from here, possibly later once a
        // download finishes.
        initCourseTableData();
    }

    /**
     * 初始化发布签到按钮
     */
    private void initButtonSubmit() {
        // Clicks are re-enabled by publishSignInData itself once the request finishes or the time
        // check fails.
        buttonSubmit = (Button) findViewById(R.id.button_publish);
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publishSignInData();
            }
        });
    }

    /** 初始化UI_Header */
    private void initUIHeader() {
        // 设置标题栏
        setBarTitleText("\u9359\u621d\u7af7\u9470\u51a8\u5adf");
    }

    /** 初始化课程table数据 */
    private void initCourseTableData() {
        sharedPref = AccountManager.getInstance().getPersonalSharedPref();
        // A non-empty cached timetable is used straight away, with no network access.
        if (sharedPref.contains("SHARED_PREFERENCES_KEY_USER_DATA")
                && sharedPref.getString("SHARED_PREFERENCES_KEY_USER_DATA", "").length() > 0) {
            Constants.COURSE_DATA = sharedPref.getString(
                    "SHARED_PREFERENCES_KEY_USER_DATA", "");
            initData();
        } else if (NetworkUtil.isNetworkAvailable(TeacherPublishSignActivity.this)) {
            new AsyncLoadCourseData(this, new AsyncLoadCourseData.OnPostExecute() {
                @Override
                public void onPostExecute(String result) {
                    // An empty or blank download result is ignored and leaves the screen unfilled.
                    if (result != null && !result.trim().equals("")) {
                        Constants.COURSE_DATA = result;
                        SharedPreferences.Editor editor = sharedPref.edit();
                        // clear() wipes every other key in this personal preferences file before
                        // the timetable is stored.
                        editor.clear();
                        editor.putString("SHARED_PREFERENCES_KEY_USER_DATA", result);
                        editor.commit();
                        initData();
                    }
                }
            }).execute("2", AccountManager.getInstance().getLoginConfig().getUserName());
        }
    }

    /** 初始化数据 */
    private void initData() {
        // The JSON in Constants.COURSE_DATA is parsed afresh on each call; the first calendar
        // entry drives both the week count and later timestamps.
        table = JsonUtil.toObj(new TypeToken<PhoneCourseTable>() {
        }, Constants.COURSE_DATA);
        phoneCalendar = table.getCalendarList().get(0);
        courseMap = CourseDataUtil.mapWeekMap(table.getCourseList());

        int[] currentDate = DateTimeUtil.getCurrentDate();
        // The week count is derived from that calendar and the current month and day taken from
        // getCurrentDate.
        currentWeekCount = CourseDataUtil.getCurrentWeekCount(table.getCalendarList().get(0), currentDate[1],
                currentDate[2]);
        // Remembered so the week spinner position can be turned back into a week count.
        startWeekCount = currentWeekCount;
        currentWeek = DateTimeUtil.getCurrentWeek();
        // Maps a returned weekday value of 0 to index 6 and any other value v to v - 1, so 1
        // becomes 0 and 3 becomes 2.
        currentWeek = currentWeek == 0 ? 6 : currentWeek - 1;
        currentSequence = Constants.getSequence();

        // Order matters: initCourseInfoData writes to the views found by initCourseInfoUI and
        // initSignInTimesUI, so it runs last.
        initSpinners();
        initCourseInfoUI();
        initSignInTimesUI();
        initCourseInfoData();
    }

    /** 初始化数据选择Spinner */
    private void initSpinners() {

        // 初始化Spinner(周数)
        spinnerWeekNum = (Spinner) findViewById(R.id.spinner_week_num);
        List<String> valueWeekNum = new LinkedList<String>();
        // Starts at index currentWeekCount - 1, so a current week of 3 lists entries 2..24, 23
        // items, with position 0 standing for week 3.
        for (int i = currentWeekCount - 1; i < weekNums.length; i++) {
            valueWeekNum.add(weekNums[i]);
        }
        ArrayAdapter<String> adapterWeekNum = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                valueWeekNum);
        spinnerWeekNum.setAdapter(adapterWeekNum);
        spinnerWeekNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Position 4 with startWeekCount 3 selects week count 7.
                currentWeekCount = startWeekCount + arg2;
                initCourseInfoData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // 初始化Spinner(星期)
        spinnerWeek = (Spinner) findViewById(R.id.spinner_week);
        ArrayAdapter<String> adapterWeek = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, weeks);
        spinnerWeek.setAdapter(adapterWeek);
        // Preselects today's weekday using the index computed in initData.
        spinnerWeek.setSelection(currentWeek, true);
        spinnerWeek.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                currentWeek = arg2;
                initCourseInfoData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // 初始化Spinner(节数)
        spinnerSequence = (Spinner) findViewById(R.id.spinner_sequence);
        ArrayAdapter<String> adapterSequence = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                sequences);
        spinnerSequence.setAdapter(adapterSequence);
        // Turns a period into a position by integer division: 1 gives 0, 5 gives 2, 9 gives 4.
        spinnerSequence.setSelection((currentSequence - 1) / 2, true);
        spinnerSequence.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Position 2 gives period 5, the reverse of the mapping used for the initial
                // selection.
                currentSequence = arg2 * 2 + 1;
                initCourseInfoData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // 初始化Spinner(时间)
        spinnerTime = (Spinner) findViewById(R.id.spinner_float_time);
        ArrayAdapter<String> adapterFloatTime = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                floatTime);
        spinnerTime.setAdapter(adapterFloatTime);
        // Position 4 is 5 minutes, matching the default of selectedFloatTime.
        spinnerTime.setSelection(4, true);
        spinnerTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Only stored here; the window is read at submit time, so the course info need not
                // be rebuilt.
                selectedFloatTime = arg2 + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /** 初始化课程详细信息UI */
    private void initCourseInfoUI() {
        layoutCourse = (LinearLayout) findViewById(R.id.layout_course);
        textViewCourseName = (TextView) findViewById(R.id.textView_course_name);
        textViewCourseTime = (TextView) findViewById(R.id.textView_course_time);
        textViewCourseAddr = (TextView) findViewById(R.id.textView_course_addr);
        textViewCourseClass = (TextView) findViewById(R.id.textView_course_class);
        textViewTip = (TextView) findViewById(R.id.textView_tip);
        // Underlines the tip text shown when the slot has no course.
        textViewTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /** 初始化签到次数和时间UI */
    private void initSignInTimesUI() {
        radioGroupTime = (RadioGroup) findViewById(R.id.radio_group_time);
        radioGroupTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Changing the choice updates signInType on the current courseSignIn and picks the
                // matching stored times.
                switchSignInTimesAndTime(checkedId);
            }
        });
    }

    /** 初始化课程签到信息数据 */
    private void initCourseInfoData() {
        // 加载课程数据
        loadCurrentCourse();
        // 课表未录入或者无课
        if (currentCourse == null) {
            layoutCourse.setVisibility(View.GONE);
            textViewTip.setVisibility(View.VISIBLE);
            return;
        } else {
            layoutCourse.setVisibility(View.VISIBLE);
            textViewTip.setVisibility(View.GONE);
        }

        // 设置默认签到方式
        RadioButton radioButton = (RadioButton) findViewById(R.id.rb_one);
        radioButton.setChecked(true);

        // 初始化课程表信息UI
        textViewCourseName.setText(currentCourse.getCourseName());
        textViewCourseAddr.setText(currentCourse.getClassroom() == null ? "" : currentCourse.getClassroom());
        textViewCourseClass.setText(currentCourse.getAllClass() == null ? "" : currentCourse.getAllClass());
        // Campus code "02" selects the BC time tables, any other code the HQ ones; an index of
        // (period + 1) / 2 maps period 1 to 1 and period 9 to 5.
        if (currentCourse.getCampusCode().equals("02")) {
            textViewCourseTime.setText(Constants.BC_COURSE_TIME_BIG[(currentSequence + 1) / 2]);
        } else {
            textViewCourseTime.setText(Constants.HQ_COURSE_TIME_BIG[(currentSequence + 1) / 2]);
        }

        // 初始化课程签到信息
        initCourseSignIn();

        // 初始化签到次数和签到时间
        switchSignInTimesAndTime(R.id.rb_one);
    }

    /** 初始化签到信息 */
    private void switchSignInTimesAndTime(int checkedId) {
        // Same campus split as the displayed time: code "02" uses the BC arrays, anything else the
        // HQ arrays.
        if (currentCourse.getCampusCode().equals("02")) {
            switch (checkedId) {
            case R.id.rb_one: { // 1次签到
                courseSignIn.setSignInType(1);
                // 设定本节课签到时间
                switch (currentSequence) {
                case 1:
                    courseTime1 = Constants.BC_SIGN_IN_ONE_TIME[0];
                    break;
                case 3:
                    courseTime1 = Constants.BC_SIGN_IN_ONE_TIME[1];
                    break;
                case 5:
                    courseTime1 = Constants.BC_SIGN_IN_ONE_TIME[2];
                    break;
                case 7:
                    courseTime1 = Constants.BC_SIGN_IN_ONE_TIME[3];
                    break;
                case 9:
                    courseTime1 = Constants.BC_SIGN_IN_ONE_TIME[4];
                    break;
                }
            }
                break;
            case R.id.rb_two: { // 2次签到
                courseSignIn.setSignInType(2);
                // 设定本节课签到时间
                switch (currentSequence) {
                case 1:
                    courseTime1 = Constants.BC_SIGN_IN_TWO_TIME[0];
                    courseTime2 = Constants.BC_SIGN_IN_TWO_TIME[1];
                    break;
                case 3:
                    courseTime1 = Constants.BC_SIGN_IN_TWO_TIME[2];
                    courseTime2 = Constants.BC_SIGN_IN_TWO_TIME[3];
                    break;
                case 5:
                    courseTime1 = Constants.BC_SIGN_IN_TWO_TIME[4];
                    courseTime2 = Constants.BC_SIGN_IN_TWO_TIME[5];
                    break;
                case 7:
                    courseTime1 = Constants.BC_SIGN_IN_TWO_TIME[6];
                    courseTime2 = Constants.BC_SIGN_IN_TWO_TIME[7];
                    break;
                case 9:
                    courseTime1 = Constants.BC_SIGN_IN_TWO_TIME[8];
                    courseTime2 = Constants.BC_SIGN_IN_TWO_TIME[9];
                    break;
                }
            }
                break;
            }
        } else {
            switch (checkedId) {
            case R.id.rb_one: { // 1次签到
                courseSignIn.setSignInType(1);
                // 设定本节课签到时间
                switch (currentSequence) {
                case 1:
                    courseTime1 = Constants.HQ_SIGN_IN_ONE_TIME[0];
                    break;
                case 3:
                    courseTime1 = Constants.HQ_SIGN_IN_ONE_TIME[1];
                    break;
                case 5:
                    courseTime1 = Constants.HQ_SIGN_IN_ONE_TIME[2];
                    break;
                case 7:
                    courseTime1 = Constants.HQ_SIGN_IN_ONE_TIME[3];
                    break;
                case 9:
                    courseTime1 = Constants.HQ_SIGN_IN_ONE_TIME[4];
                    break;
                }
            }
                break;
            case R.id.rb_two: { // 2次签到
                courseSignIn.setSignInType(2);
                // 设定本节课签到时间
                switch (currentSequence) {
                case 1:
                    courseTime1 = Constants.HQ_SIGN_IN_TWO_TIME[0];
                    courseTime2 = Constants.HQ_SIGN_IN_TWO_TIME[1];
                    break;
                case 3:
                    courseTime1 = Constants.HQ_SIGN_IN_TWO_TIME[2];
                    courseTime2 = Constants.HQ_SIGN_IN_TWO_TIME[3];
                    break;
                case 5:
                    courseTime1 = Constants.HQ_SIGN_IN_TWO_TIME[4];
                    courseTime2 = Constants.HQ_SIGN_IN_TWO_TIME[5];
                    break;
                case 7:
                    courseTime1 = Constants.HQ_SIGN_IN_TWO_TIME[6];
                    courseTime2 = Constants.HQ_SIGN_IN_TWO_TIME[7];
                    break;
                case 9:
                    courseTime1 = Constants.HQ_SIGN_IN_TWO_TIME[8];
                    courseTime2 = Constants.HQ_SIGN_IN_TWO_TIME[9];
                    break;
                }
            }
                break;
            }
        }
    }

    /** 初始化课签到信息对象 */
    private void initCourseSignIn() {
        courseSignIn = new SignIn();

        // The name joins the trimmed course name with week count, day 1..7 and period, so week 7,
        // index 2, period 5 gives "(7-3-5)".
        courseSignIn.setSignInName(String.format("%s\u7487\u60e7\u721e\u9470\u51a8\u5adf(%s-%s-%s)",
                currentCourse.getCourseName().trim(), currentWeekCount, currentWeek + 1, currentSequence));
        courseSignIn.setClassrooms(currentCourse.getClassroom());
        // The user id comes from the logged-in account, while the user code comes from the
        // course's teacher code.
        courseSignIn.setUserId(AccountManager.getInstance().getLoginConfig().getUserId());
        courseSignIn.setUserCode(currentCourse.getTeacherCode());
        courseSignIn.setCampusCode(currentCourse.getCampusCode());
        courseSignIn.setCourseCode(currentCourse.getCourseCode());
        courseSignIn.setCourseName(currentCourse.getCourseName());
        courseSignIn.setCourseClass(currentCourse.getAllClass());
        // Year and term are stored as strings in the calendar and parsed here; non-numeric text
        // throws NumberFormatException.
        courseSignIn.setYear(Integer.valueOf(phoneCalendar.getYear()));
        courseSignIn.setTerm(Integer.valueOf(phoneCalendar.getTerm()));
        courseSignIn.setWeek(currentWeekCount);
        courseSignIn.setDate(currentWeek + 1);
        courseSignIn.setPeriod(currentSequence);
    }

    /** 提交签到信息到服务器 */
    private void publishSignInData() {
        // Blocks repeat taps while this submission is in progress.
        buttonSubmit.setClickable(false);
        // 设定起始时间
        courseSignIn.setStartTime(
                CourseDataUtil.getCourseTimeByCampusCodeWeekDayAndTime(phoneCalendar, currentWeekCount,
                        currentWeek + 1, courseTime1, CourseDataUtil.getCalendar(phoneCalendar))
                        - selectedFloatTime * 60L * 1000L);
        // 时间已过
        if (courseSignIn.getStartTime() + selectedFloatTime * 60L * 2000L < System.currentTimeMillis()) {
            ToastUtil.showToast(TeacherPublishSignActivity.this, "\u93c3\u5815\u68ff\u95ab\u590b\u5ae8\u93c8\u590e\ue1e4");
            buttonSubmit.setClickable(true);
            return;
        }

        // 设定浮动分钟数
        courseSignIn.setFloatLimit(selectedFloatTime);

        // 根据签到次数，设置签到时间，和截止时间
        switch (courseSignIn.getSignInType()) {
        // One sign-in: deadline is time1 plus the window, so 10:00 with 5 minutes gives 10:05.
        case 1:
            courseSignIn.setTime1(CourseDataUtil.getCourseTimeByCampusCodeWeekDayAndTime(phoneCalendar,
                    currentWeekCount, currentWeek + 1, courseTime1, CourseDataUtil.getCalendar(phoneCalendar)));
            courseSignIn.setDeadTime(
                    CourseDataUtil.getCourseTimeByCampusCodeWeekDayAndTime(phoneCalendar, currentWeekCount,
                            currentWeek + 1, courseTime1, CourseDataUtil.getCalendar(phoneCalendar))
                            + selectedFloatTime * 60L * 1000L);
            break;
        // Two sign-ins: deadline follows the second time, so a second sign-in at 11:30 with 5
        // minutes gives 11:35.
        case 2:
            courseSignIn.setTime1(CourseDataUtil.getCourseTimeByCampusCodeWeekDayAndTime(phoneCalendar,
                    currentWeekCount, currentWeek + 1, courseTime1, CourseDataUtil.getCalendar(phoneCalendar)));
            courseSignIn.setTime2(CourseDataUtil.getCourseTimeByCampusCodeWeekDayAndTime(phoneCalendar,
                    currentWeekCount, currentWeek + 1, courseTime2, CourseDataUtil.getCalendar(phoneCalendar)));
            courseSignIn.setDeadTime(
                    CourseDataUtil.getCourseTimeByCampusCodeWeekDayAndTime(phoneCalendar, currentWeekCount,
                            currentWeek + 1, courseTime2, CourseDataUtil.getCalendar(phoneCalendar))
                            + selectedFloatTime * 60L * 1000L);
            break;
        }
        courseSignIn.setValid(0);

        new AsyncTask<Void, Void, SignIn>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                MyProgressDialog.startProgressDialog(TeacherPublishSignActivity.this,
                        "\u59dd\uff45\u6e6a\u93bb\u612a\u6c26\u93c1\u7248\u5d41\u951b\u5c83\ue1ec\u7ecb\u5d85\u6097...");
            }

            @Override
            protected SignIn doInBackground(Void... params) {
                // Runs off the UI thread; a null result is treated as failure in onPostExecute.
                return BaseService.publishCourseSign(courseSignIn);
            }

            @Override
            protected void onPostExecute(SignIn result) {
                MyProgressDialog.stopProgressDialog();
                // Clicks come back on both outcomes, so a failed publish can be retried.
                buttonSubmit.setClickable(true);
                if (result != null) {
                    ToastUtil.showToast(TeacherPublishSignActivity.this, "\u9359\u621d\u7af7\u93b4\u612c\u59db");
                    // Tells any registered list to reload before this screen hands the returned
                    // SignIn to the status screen and closes.
                    sendBroadcast(new Intent("REFRESH_TEACHER_SIGN_IN_LIST"));
                    // 查看签到进度Activity
                    startActivity(new Intent(TeacherPublishSignActivity.this, StatusResultActivity.class).putExtra(
                            "signIn", result));
                    finish();
                } else {
                    ToastUtil.showToast(TeacherPublishSignActivity.this, "\u9359\u621d\u7af7\u6fb6\u8fab\u89e6");
                }
            }

        }.execute();
    }

    /** 加载本节课程数据 */
    private void loadCurrentCourse() {
        // Cleared first so any missing level of the lookup leaves it null rather than keeping the
        // previous slot's course.
        currentCourse = null;
        if (courseMap != null && courseMap.size() > 0) {
            weekMap = courseMap.get(currentWeekCount);
            if (weekMap != null && weekMap.size() > 0) {
                // The day key is 1..7, one more than the spinner index.
                dayCourses = weekMap.get(currentWeek + 1);
                if (dayCourses != null && dayCourses.length > 0) {
                    // The array is indexed by the period number itself, so period 5 reads element
                    // 5.
                    currentCourse = dayCourses[currentSequence];
                }
            }
        }
    }
}
