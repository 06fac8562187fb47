/*
 * Lets the user pick a date and a time, starting from the current moment. Tapping the date row or
 * the time text calls showDialog. That builds each picker once in onCreateDialog and, before every
 * showing, loads mYear through mMinute into it in onPrepareDialog. The listeners write the chosen
 * values back to those fields and re-render the text views, whose strings are also kept in date
 * and hourAndMinute. The header shows a visible right-hand title text.
 */
package org.elrerix.courseattendance;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;

public class CounselorReleaseActivity extends AnalyzeActivity {
	private LinearLayout llDate;
	private LinearLayout llTime;
	private LinearLayout llClass;
	private TextView txtDate;
	private TextView txtTime;
	private TextView txtClass;
	private TextView txtRight;
	private TextView txtTitle;
	private TextView txtLeft;
	
	private String date;  // 用于存放所选日期
	private String hourAndMinute; // 用于存放所选的具体时间
	private String time;
	
    private int mYear;  
    private int mMonth;  
    private int mDay; 
    /**
     * Distinct ids let onCreateDialog and onPrepareDialog tell the two dialogs apart.
     */
    private static final int DATE_DIALOG_ID = 1;  
	
    private int mHour;  
    private int mMinute;
    private static final int TIME_DIALOG_ID = 2;  
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_course_attendance_counselor_release);
		initUIHeader();
		// Must run before initDateAndTime, whose update methods write into txtDate and txtTime
		// found here.
		initView();
		/*1. 初始化数据  
		* 调用Calendar来获取年月日，并更新
		*/  
		final Calendar c = Calendar.getInstance();  
		mYear = c.get(Calendar.YEAR);  
		// Calendar.MONTH is 0-based, so updateDateDisplay adds 1 when rendering.
		mMonth = c.get(Calendar.MONTH);  
		mDay = c.get(Calendar.DAY_OF_MONTH);  
		mHour = c.get(Calendar.HOUR_OF_DAY);  
		mMinute = c.get(Calendar.MINUTE);
		initDateAndTime();

	}
	
	private void initDateAndTime() {
		updateDateDisplay(mYear, mMonth, mDay);
		updateTimeDisplay(mHour, mMinute);
	}

	private void initView() {
		llClass = (LinearLayout) findViewById(R.id.ll_class);
		llDate = (LinearLayout) findViewById(R.id.ll_date);
		llTime = (LinearLayout) findViewById(R.id.ll_time);

		txtDate = (TextView) findViewById(R.id.textView_date);
		txtTime = (TextView) findViewById(R.id.textView_time);
		txtClass = (TextView) findViewById(R.id.textView_class);

		llClass.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		llDate.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		// Only the time text itself opens the time picker, while the whole date row opens the date
		// picker.
		txtTime.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_ID);
			}
		});
	}

	// 日期的显示
	private void updateDateDisplay(int mYear, int mMonth, int mDay) {
		// Month and day are zero-padded: mMonth 2 and mDay 5 render as "-03-05" after the year.
		txtDate.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-")
				.append((mDay < 10) ? "0" + mDay : mDay));
		date = txtDate.getText().toString();
	}
	
	// 时间的显示
		private void updateTimeDisplay(int mHour, int mMinute) {
			// Hour and minute are zero-padded: 9 and 7 render as "09:07".
			txtTime.setText(new StringBuilder().append(
					(mHour < 10 ? "0" + mHour : mHour)).append(":")
					.append((mMinute < 10) ? "0" + mMinute : mMinute));
			hourAndMinute = txtTime.getText().toString();
		}

	// 弹出日期选择对话框的监听事件  
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {  
		// The fields are updated so the next onPrepareDialog shows this choice.
		@Override  
		public void onDateSet(DatePicker view, int year, int monthOfYear,  
				int dayOfMonth) {  
			// 把日期显示到Date文本框中  
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay(year, monthOfYear, dayOfMonth);  
		}
	};

	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {  
		@Override  
		public void onTimeSet(TimePicker view, int hour, int minute) {  
			mHour = hour;
			mMinute = minute;
			updateTimeDisplay(hour, minute);
		}  
	};  
   
	// 创建时的初始化Dialog  
	@Override  
	protected Dialog onCreateDialog(int id) {  
		// DatePickerDialog and TimePickerDialog both extend AlertDialog; an unknown id leaves this
		// null.
		AlertDialog dialog = null;  
		switch (id) {  
		case DATE_DIALOG_ID:
		// 创建DatePickerDialog对象并返回：
		// 后三个参数为传入该对话框的年月日
		dialog = new DatePickerDialog(this, mDateSetListener, mYear,  
                mMonth, mDay);  
	break;

		case TIME_DIALOG_ID:  
			// true selects the 24-hour picker, matching the HH:mm text.
			dialog = new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, true);
		break;
		}  
		return dialog;  
	}	
	
	// 每次Dialog显示前的调用更新Dialog  
	@Override  
	protected void onPrepareDialog(int id, Dialog dialog) {  
		// Needed because the managed dialog from onCreateDialog is reused; without this it would
		// show the values it was first created with.
		switch (id) {  
		case DATE_DIALOG_ID:  
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);  
			break;

		case TIME_DIALOG_ID:  
			((TimePickerDialog) dialog).updateTime(mHour, mMinute);  
		 break;

		}  
	}  
    
	private void initUIHeader() {
		txtRight = getTitleTextViewRight();
		setBarTitleText("\u9359\u621d\u7af7\u9470\u51a8\u5adf");
		txtRight.setText("\u93bb\u612a\u6c26");
		txtRight.setVisibility(View.VISIBLE);
	}
}
