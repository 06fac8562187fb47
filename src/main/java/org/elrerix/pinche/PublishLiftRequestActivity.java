/*
 * Lets a user fill in and submit a ride request with start point, destination, date, time and seat
 * count, either as a new request or, when the starting intent carries a request under
 * "RIDE_REQUEST", as an edit of that request. Date, time and seat choices go through managed
 * dialogs whose callbacks store both the shown text and the numeric fields the dialogs reopen
 * with. On submit, the entered places are added to a comma-separated history in the personal
 * shared preferences. Then publish or update validates the form and sends it through BaseService
 * on an AsyncTask. In new-request mode, the same history string feeds the suggestion lists of both
 * place fields.
 */
package org.elrerix.pinche;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.DateTimeUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.pinche.helper.BaseService;
import org.elrerix.pinche.json.MyRideRequestListJson;

/**
 * initSetContentView, getTitleTextViewRight and setBarTitleText are not defined here and come from
 * the superclass chain.
 */
public class PublishLiftRequestActivity extends AnalyzeActivity {

	private LinearLayout llPickDate;
	private LinearLayout llPickTime;
	private LinearLayout llSetSeatNum;

	private ImageButton imageButtonSwitch;

	private TextView txtRight;
	private TextView textViewDate;
	private TextView textViewTime;
	private TextView textViewSeat;
	private AutoCompleteTextView autoCompleteTextViewStartPoint = null;
	private AutoCompleteTextView autoCompleteTextViewEndPoint = null;

	/**
	 * These hold the current picker choice. month is zero-based as in Calendar.MONTH, so these
	 * values go straight back into the pickers, while date and hourAndMinute hold the padded
	 * display text.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;

	/**
	 * These display strings are joined into the time value that is sent.
	 */
	private String date;
	private String hourAndMinute;

	/**
	 * publish or update fills these just before its background task starts, and the task then
	 * reads them off the UI thread.
	 */
	private String passengerCode;
	private String startPoint;
	private String destination;
	/**
	 * This is the number of seats chosen. 0 means none has been chosen yet and blocks submission.
	 */
	private int retinueNum;
	private String time;
	/**
	 * Each initAutoComplete call overwrites this with its own split of the history string.
	 */
	private String[] histories;
	/**
	 * These are keys for showDialog. onCreateDialog builds each dialog once, and onPrepareDialog
	 * refreshes the pickers each time they are shown.
	 */
	private static final int DATE_DIALOG_ID = 1;
	private static final int TIME_DIALOG_ID = 2;
	private static final int SET_SEAT_NUM_DIALOG = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_pinche_lift);
		initUIHeader();
		initBodyUI();

		// The pickers default to now. In edit mode they are overwritten below with the stored
		// request time.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);

		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			setTitle("发布搭车请求");
			initDateAndTime();
			initAutoComplete("history", autoCompleteTextViewStartPoint);
			initAutoComplete("history", autoCompleteTextViewEndPoint);
			// This replaces the listener set in initUIHeader. It disables the button so repeated
			// taps cannot send twice; a failed check or request makes it clickable again.
			txtRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// History is saved before validation, so places are stored even when the
					// submit is rejected or fails.
					saveHistory("history", autoCompleteTextViewStartPoint,
							autoCompleteTextViewEndPoint);
					txtRight.setClickable(false);
					publish();
				}
			});
		} else {
			// In edit mode the form is filled from the request passed in, and the suggestion lists
			// are not set up.
			final MyRideRequestListJson.MyRideRequest myRideRequest = (MyRideRequestListJson.MyRideRequest) bundle
					.get("RIDE_REQUEST");
			setTitle("编辑搭车请求");
			autoCompleteTextViewStartPoint.setText(myRideRequest.getStartPoint());
			autoCompleteTextViewEndPoint.setText(myRideRequest.getDestination());
			textViewSeat
					.setText(new StringBuilder().append(myRideRequest.getRetinueNum()).append("人"));
			retinueNum = myRideRequest.getRetinueNum();
			// Here the date and time texts come from DateTimeUtil formats rather than from
			// updateDateDisplay and updateTimeDisplay. They stay in date and hourAndMinute until
			// the user picks again.
			textViewDate.setText(DateTimeUtil.format_2
					.format(Long.valueOf(myRideRequest.getTime())));
			date = textViewDate.getText().toString();
			textViewTime.setText(DateTimeUtil.format_3
					.format(Long.valueOf(myRideRequest.getTime())));
			hourAndMinute = textViewTime.getText().toString();
			// Reusing the calendar sets the picker fields to the stored time, so the dialogs open
			// on it.
			c.setTimeInMillis(Long.valueOf(myRideRequest.getTime()));
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
			txtRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveHistory("history", autoCompleteTextViewStartPoint,
							autoCompleteTextViewEndPoint);
					txtRight.setClickable(false);
					// The update is sent with the id of the request being edited.
					update(myRideRequest.getId());
				}
			});
		}
	}

	private void initDateAndTime() {
		updateDateDisplay(year, month, day);
		updateTimeDisplay(hour, minute);
	}

	private void initUIHeader() {
		txtRight = getTitleTextViewRight();
		setBarTitleText("搭车请求");
		txtRight.setText("提交");
		txtRight.setVisibility(View.VISIBLE);
		txtRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveHistory("history", autoCompleteTextViewStartPoint,
						autoCompleteTextViewEndPoint);
				publish();
				// 点发布的时候写入记忆
			}
		});
	}

	private void initBodyUI() {
		autoCompleteTextViewStartPoint = (AutoCompleteTextView) findViewById(R.id.auto_complete_textView_start);
		autoCompleteTextViewEndPoint = (AutoCompleteTextView) findViewById(R.id.auto_complete_textView_end);
		llPickDate = (LinearLayout) findViewById(R.id.ll_pick_date);
		llPickTime = (LinearLayout) findViewById(R.id.ll_pick_time);
		llSetSeatNum = (LinearLayout) findViewById(R.id.ll_pick_seat);
		textViewDate = (TextView) findViewById(R.id.textView_date);
		textViewTime = (TextView) findViewById(R.id.textView_time);
		textViewSeat = (TextView) findViewById(R.id.textView_seat_num);
		imageButtonSwitch = (ImageButton) findViewById(R.id.imageButton_switch);

		llPickDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		llPickTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_ID);
			}
		});

		llSetSeatNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(SET_SEAT_NUM_DIALOG);
			}
		});

		// 交换出发地点和目的地
		imageButtonSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are trimmed as they are swapped.
				String temp = autoCompleteTextViewStartPoint.getText().toString().trim();
				autoCompleteTextViewStartPoint.setText(autoCompleteTextViewEndPoint
						.getText().toString().trim());
				autoCompleteTextViewEndPoint.setText(temp);
			}
		});
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			updateDateDisplay(year, monthOfYear, dayOfMonth);
		}
	};

	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			updateTimeDisplay(hourOfDay, minute);
		}
	};

	/**
	 * month is zero-based, so month 0 and day 7 display as -01-07 after the year. The text is then
	 * read back into date, and the numbers are kept for the picker.
	 */
	private void updateDateDisplay(int year, int month, int day) {
		textViewDate
				.setText(new StringBuilder().append(year).append("-")
						.append((month + 1) < 10 ? "0" + (month + 1) : (month + 1))
						.append("-").append((day < 10) ? "0" + day : day));
		date = textViewDate.getText().toString();
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/**
	 * Each part is padded to two digits, so hour 9 and minute 5 show as 09:05.
	 */
	private void updateTimeDisplay(int hour, int minute) {
		textViewTime.setText(new StringBuilder()
				.append(hour < 10 ? "0" + hour : hour).append(":")
				.append(minute < 10 ? "0" + minute : minute));
		hourAndMinute = textViewTime.getText().toString();
		this.hour = hour;
		this.minute = minute;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any other id returns null.
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			DatePickerDialog datePicker = new DatePickerDialog(this, mDateSetListener,
					year, month, day);
			dialog = datePicker;
			break;
		case TIME_DIALOG_ID:
			// true selects the 24-hour view, matching the hourOfDay values that updateTimeDisplay
			// shows.
			dialog = new TimePickerDialog(this, mTimeSetListener, hour, minute, true);
			break;
		case SET_SEAT_NUM_DIALOG:
			final String[] seatNum = new String[] { "1", "2", "3", "4", "5", "6" };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("预定座位数");
			builder.setItems(seatNum, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					textViewSeat.setText(new StringBuilder(String.valueOf(seatNum[which]))
							.append("人"));
					// Items start at index 0 for "1", so tapping "3" gives which 2 and retinueNum
					// 3.
					retinueNum = which + 1;
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The dialog is managed, so dismissDialog hides it but keeps it for the next
					// showDialog.
					dismissDialog(SET_SEAT_NUM_DIALOG);
				}
			});

			dialog = builder.create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(year, month, day);
			break;
		case TIME_DIALOG_ID:
			((TimePickerDialog) dialog).updateTime(hour, minute);
			break;
		}
	}

	// 把新添加的记录放到longhistory里
	private void saveHistory(String field,
			AutoCompleteTextView autoCompleteTextViewStart,
			AutoCompleteTextView autoCompleteTextViewEnd) {
		String startPoint = autoCompleteTextViewStart.getText().toString();
		String destination = autoCompleteTextViewEnd.getText().toString();
		SharedPreferences sp = AccountManager.getInstance().getPersonalSharedPref();
		String longhistory = sp.getString(field, "");
		StringBuilder sb = new StringBuilder(longhistory);
		// Only a whole stored entry counts as present. Each new entry ends with ",".
		if (startPoint.length() > 0 && !("," + longhistory).contains("," + startPoint + ",")) {
			sb.append(new StringBuilder(String.valueOf(startPoint)).append(","));
		}
		if (destination.length() > 0 && !("," + longhistory).contains("," + destination + ",")) {
			sb.append(new StringBuilder(String.valueOf(destination)).append(","));
		}
		// commit writes synchronously, so the saved history is in place before the submit
		// continues.
		sp.edit().putString("history", sb.toString()).commit();
	}

	private void publish() {
		// The signed-in user name is sent as the passenger code.
		passengerCode = AccountManager.getInstance().getLoginConfig().getUserName();
		startPoint = autoCompleteTextViewStartPoint.getText().toString().trim();
		destination = autoCompleteTextViewEndPoint.getText().toString().trim();
		// time is date, a space and hourAndMinute, such as the date text followed by 09:05.
		time = new StringBuilder(String.valueOf(date)).append(" ")
				.append(hourAndMinute).toString();
		// Checks run in this order and only the first missing item is reported. Nothing is sent
		// and the button is made clickable again.
		if (TextUtils.isEmpty(startPoint)) {
			txtRight.setClickable(true);
			ToastUtil.showToast(PublishLiftRequestActivity.this, "请设置出发地点");
		} else if (TextUtils.isEmpty(destination)) {
			txtRight.setClickable(true);
			ToastUtil.showToast(PublishLiftRequestActivity.this, "请设置目的地点");
		} else if (retinueNum == 0) {
			txtRight.setClickable(true);
			ToastUtil.showToast(PublishLiftRequestActivity.this, "请设置随行人数");
		} else {
			// The request runs on a background thread, and onPostExecute runs back on the UI
			// thread to show the result.
			AsyncTask<Void, Void, Boolean> publishRideRequestTask = new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					return BaseService.publishRideRequest(passengerCode,
							startPoint, destination, retinueNum, time);
				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					if (result) {
						ToastUtil.showToast(PublishLiftRequestActivity.this, "发布成功");
						// RESULT_OK tells the calling activity that a request was published.
						setResult(Activity.RESULT_OK);
						finish();
					} else {
						// Submit is re-enabled so the user can retry.
						txtRight.setClickable(true);
						ToastUtil.showToast(PublishLiftRequestActivity.this, "发布失败");
					}
				}
			};
			publishRideRequestTask.execute();
		}
	}

	/**
	 * This has the same field filling and validation as publish, but sends the edited request's id
	 * through updateRideRequest. On success it broadcasts REFRSH_MY_RIDE_REQUEST instead of
	 * setting a result, then closes.
	 */
	private void update(final long id) {
		passengerCode = AccountManager.getInstance().getLoginConfig().getUserName();
		startPoint = autoCompleteTextViewStartPoint.getText().toString().trim();
		destination = autoCompleteTextViewEndPoint.getText().toString().trim();
		time = new StringBuilder(String.valueOf(date)).append(" ")
				.append(hourAndMinute).toString();
		if (TextUtils.isEmpty(startPoint)) {
			txtRight.setClickable(true);
			ToastUtil.showToast(PublishLiftRequestActivity.this, "请设置出发地点");
		} else if (TextUtils.isEmpty(destination)) {
			txtRight.setClickable(true);
			ToastUtil.showToast(PublishLiftRequestActivity.this, "请设置目的地点");
		} else if (retinueNum == 0) {
			txtRight.setClickable(true);
			ToastUtil.showToast(PublishLiftRequestActivity.this, "请设置随行人数");
		} else {
			AsyncTask<Void, Void, Boolean> updateRideRequestTask = new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					return BaseService.updateRideRequest(id, passengerCode,
							startPoint, destination, retinueNum, time);
				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					if (result) {
						sendBroadcast(new Intent("REFRSH_MY_RIDE_REQUEST"));
						finish();
					} else {
						txtRight.setClickable(true);
						ToastUtil.showToast(PublishLiftRequestActivity.this, "修改失败");
					}
				}
			};
			updateRideRequestTask.execute();
		}
	}

	// 将搜索历史获取出来并初始化autoCompleteTextView
	private void initAutoComplete(String field,
			AutoCompleteTextView autoCompleteTextView) {
		SharedPreferences sp = AccountManager.getInstance().getPersonalSharedPref();
		final String longhistory = sp.getString("history", "");
		// split drops trailing empty strings, so A,B, gives two entries, while an empty history
		// gives one empty entry.
		histories = longhistory.split(",");
		// Only the last 50 entries are offered. New entries are appended at the end, so these are
		// the newest stored.
		if (histories.length > 50) {
			String[] newHistories = new String[50];
			// With 60 entries, copying starts at index 10 and takes indexes 10 to 59.
			System.arraycopy(histories, histories.length - 50, newHistories, 0, 50);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.item_for_auto_text, R.id.textView_content, newHistories);
			// 只保留最近50条记录
			autoCompleteTextView.setAdapter(adapter);
		} else {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.item_for_auto_text, R.id.textView_content, histories);
			autoCompleteTextView.setAdapter(adapter);
		}
		// The suggestion list opens as soon as the field gains focus rather than waiting for typed
		// text, but only if some history was stored when the screen opened.
		autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AutoCompleteTextView view = (AutoCompleteTextView) v;
				if (longhistory.trim().length() > 0 && hasFocus) {
					view.showDropDown();
				}
			}
		});
	}
}
