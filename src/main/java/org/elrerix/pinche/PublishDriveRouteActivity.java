/*
 * Lets a driver create or edit a carpool drive route (start point, destination, date, time, seat
 * count and car) and send it to a server in the background. onCreate reads the clock, then
 * branches on whether the launching intent has extras. With no extras it starts a new route at the
 * current time, and submit calls publish. Otherwise it fills the fields from the route in the
 * extras, and submit calls update with that route's id. Picker dialogs write back into shared
 * fields that publish and update read: the date and time fields, remainingSeatNum and carNum.
 * Typed places are added to a comma-separated history in the personal SharedPreferences and
 * offered as autocomplete suggestions.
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
import org.elrerix.pinche.json.MyDriveRouteListJson;

public class PublishDriveRouteActivity extends AnalyzeActivity {
	
	/**
	 * Ids passed to showDialog. onCreateDialog and onPrepareDialog switch on them, so they must
	 * stay distinct.
	 */
	private static final int DATE_DIALOG_ID = 1;
	private static final int TIME_DIALOG_ID = 2;
	private static final int SET_SEAT_NUM_DIALOG = 3;
	private static final int SELECT_CAR_DIALOG = 4;
	
	/**
	 * Captured from the clock in onCreate (or the edited route's time) and used to seed the date
	 * and time pickers; picking a value updates them along with the text views.
	 */
	private int year, month, day,hour,minute;
	/**
	 * date and hourAndMinute hold the exact text shown in the date and time views. At submit they
	 * are joined with a space into time, so month index 2, day 5, hour 8 and minute 7 give
	 * "…-03-05 08:07".
	 */
	private String date, time, hourAndMinute;
	private LinearLayout llPickDate, llPickTime, llSetSeatNum, llPickCar;
	private TextView textViewDate, textViewTime, textViewSeat, textViewCar;
	private ImageButton imageButtonSwitch;
	/**
	 * Stays 0 until a seat count is picked or loaded from the edited route. publish and update
	 * treat 0 as not set.
	 */
	private int remainingSeatNum;
	private AutoCompleteTextView autoCompleteTextViewStartPoint,autoCompleteTextViewEndPoint;
	/**
	 * carNum is null until a car is chosen or loaded, and TextUtils.isEmpty catches that before
	 * submit.
	 */
	private String startPoint, destination,driverCode,carNum;
	
	private TextView txtRight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_pinche_drive);
		
		initUIHeader();
		initBodyUI();
		
		// get the current date
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		
		// No extras means a new route. Any extras are cast as a MyDriveRoute stored under
		// "DRIVE_ROUTE".
		if(getIntent().getExtras()==null){
			setTitle("发布驾车路线");
			initDateAndTime();
			initAutoComplete("history", autoCompleteTextViewStartPoint);
			initAutoComplete("history", autoCompleteTextViewEndPoint);
			
			txtRight.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					saveHistory("history", autoCompleteTextViewStartPoint, autoCompleteTextViewEndPoint);
					// Disabling the button before submitting stops a second tap from starting a
					// duplicate request. Every validation or server failure in publish makes it
					// clickable again.
					txtRight.setClickable(false);
					publish();
				}
			});
		}else{
			final MyDriveRouteListJson.MyDriveRoute myDriveRoute = (MyDriveRouteListJson.MyDriveRoute)getIntent().getExtras().get("DRIVE_ROUTE");
			setTitle("编辑驾车路线");
			autoCompleteTextViewStartPoint.setText(myDriveRoute.getStartPoint());
			autoCompleteTextViewEndPoint.setText(myDriveRoute.getDestination());
			
			textViewSeat.setText(myDriveRoute.getRemainingSeatNum()+"人");
			remainingSeatNum = myDriveRoute.getRemainingSeatNum();
		
			textViewCar.setText(myDriveRoute.getCar().toString());
			carNum = myDriveRoute.getCar().getCarNum();
			
			textViewDate.setText(DateTimeUtil.format_2.format(myDriveRoute.getTime()));
			// The date and time fields are read back from the views, so an unchanged edit submits
			// the formatter's output rather than text built by updateDateDisplay. initDateAndTime
			// is not called in this branch.
			date = textViewDate.getText().toString();
			
			textViewTime.setText(DateTimeUtil.format_3.format(myDriveRoute.getTime()));
			hourAndMinute = textViewTime.getText().toString();
			// Reloading the picker fields from the route's millisecond timestamp makes the date
			// and time dialogs open on the route's time instead of now.
			c.setTimeInMillis(myDriveRoute.getTime());
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
			
			txtRight.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					saveHistory("history", autoCompleteTextViewStartPoint, autoCompleteTextViewEndPoint);
					txtRight.setClickable(false);
					update(myDriveRoute.getId());
				}
			});
		}
	}
	
	private void initDateAndTime(){
		// display the current date
		updateDateDisplay(year, month, day);	
		updateTimeDisplay(hour, minute);	
	}
	
	private void initUIHeader(){
		txtRight = getTitleTextViewRight();
		txtRight.setText("提交");
		// The bar title is fixed here. setTitle in onCreate then sets the activity title
		// separately for each branch.
		setBarTitleText("发布路线");
		txtRight.setVisibility(View.VISIBLE);
	}
	
	private void initBodyUI(){
		autoCompleteTextViewStartPoint = (AutoCompleteTextView)this.findViewById(R.id.auto_complete_textView_start);
		autoCompleteTextViewEndPoint = (AutoCompleteTextView)this.findViewById(R.id.auto_complete_textView_end);
		llPickDate = (LinearLayout)this.findViewById(R.id.ll_pick_date);
		llPickTime = (LinearLayout)this.findViewById(R.id.ll_pick_time);
		llSetSeatNum = (LinearLayout)this.findViewById(R.id.ll_pick_seat);
		llPickCar = (LinearLayout)this.findViewById(R.id.ll_pick_car);
		textViewDate = (TextView)this.findViewById(R.id.textView_date);
		textViewTime = (TextView)this.findViewById(R.id.textView_time);
		textViewSeat = (TextView)this.findViewById(R.id.textView_seat_num);
		textViewCar = (TextView)this.findViewById(R.id.textView_car);
		imageButtonSwitch = (ImageButton)this.findViewById(R.id.imageButton_switch);
		
		llPickDate.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		llPickTime.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_ID);
			}
		});
		
		llSetSeatNum.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showDialog(SET_SEAT_NUM_DIALOG);
			}
		});
		
		llPickCar.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showDialog(SELECT_CAR_DIALOG);
			}
		});
		
		// Swaps the two place fields. Both values come out trimmed, since the start text is
		// trimmed into temp as well.
		imageButtonSwitch.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String temp = autoCompleteTextViewStartPoint.getText().toString().trim();
				autoCompleteTextViewStartPoint.setText(autoCompleteTextViewEndPoint.getText().toString().trim());
				autoCompleteTextViewEndPoint.setText(temp);
			}
		});
	}
	
	private DatePickerDialog.OnDateSetListener mDateSetListener =
		new DatePickerDialog.OnDateSetListener() {
		
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
		
			updateDateDisplay(year, monthOfYear, dayOfMonth);
		}
	};
	
	/**
	 * Month arrives zero-based, and both parts are zero-padded to two digits, so (month 0, day 9)
	 * shows "-01-09". Storing the values back lets onPrepareDialog reopen the picker on the last
	 * choice.
	 */
	private void updateDateDisplay(int year, int month, int day){
		textViewDate.setText(
                new StringBuilder()
                        // Month is 0 based so add 1
                        .append(year).append("-")
                        .append((month+1)<10 ? ("0"+(month + 1)): (month + 1)).append("-")
                        .append((day<10 ? ("0"+day) : (day))));
		date = textViewDate.getText().toString();
		this.year = year;
		this.month = month;
		this.day = day;
	}
	
	private TimePickerDialog.OnTimeSetListener mTimeSetListener =
        new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            	updateTimeDisplay(hourOfDay, minute);
            }
        };
        
     /**
      * Pads to HH:mm, so hour 8 and minute 7 show "08:07". The values are kept for
      * onPrepareDialog.
      */
     private void updateTimeDisplay(int hour, int minute){
     	textViewTime.setText(
     			new StringBuilder()
     			.append((hour<10 ? ("0"+hour) : (hour))).append(":")
     			.append((minute<10 ? ("0"+minute) : (minute))));
     	hourAndMinute = textViewTime.getText().toString();
     	this.hour = hour;
     	this.minute = minute;
     }
     @Override
 	protected Dialog onCreateDialog(int id) {
 		// Labels for seat counts 1 to 6. The tapped index arg1 maps to arg1 + 1 seats, so the
 		// third item (index 2) sets 3.
 		final String[] seatNum = {"1","2","3","4","5","6"};
 		AlertDialog dialog = null;
 		switch (id) {
 		case DATE_DIALOG_ID:
 			dialog = new DatePickerDialog(this, 
 					mDateSetListener, 
 					year, month, day);
 			break;
 		case TIME_DIALOG_ID:
 			dialog = new TimePickerDialog(this,
 					mTimeSetListener, hour, minute, true);
 			break;
 		case SET_SEAT_NUM_DIALOG:
 			AlertDialog.Builder builder = new AlertDialog.Builder(this);
 			builder.setTitle("设置座位数");
 			builder.setItems(seatNum, new DialogInterface.OnClickListener() {
 				
 				@Override
 				public void onClick(DialogInterface arg0, int arg1) {
 					textViewSeat.setText(seatNum[arg1]+"人");
 					remainingSeatNum = arg1 + 1;
 				}
 			});
 			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
 				
 				@Override
 				public void onClick(DialogInterface arg0, int arg1) {
 					dismissDialog(SET_SEAT_NUM_DIALOG);
 				}
 			});
 			dialog = builder.create();
 			break;
 		case SELECT_CAR_DIALOG:
 			// Car labels are built in the order of the static PinCheMainActivity.carList. Index
 			// arg1 in the click handler therefore refers to the same list entry when carNum is
 			// read.
 			final String[] cars = new String[PinCheMainActivity.carList.size()];
 			for(int i=0;i<cars.length;i++){
 				cars[i] = PinCheMainActivity.carList.get(i).toString();
 			}
 			AlertDialog.Builder builderCar = new AlertDialog.Builder(this);
 			builderCar.setTitle("选择车辆");
 			builderCar.setItems(cars, new DialogInterface.OnClickListener() {
 				
 				@Override
 				public void onClick(DialogInterface arg0, int arg1) {
 					textViewCar.setText(cars[arg1]);
 					carNum = PinCheMainActivity.carList.get(arg1).getCarNum();
 				}
 			});
 			builderCar.setNegativeButton("取消", new DialogInterface.OnClickListener() {
 				
 				@Override
 				public void onClick(DialogInterface arg0, int arg1) {
 					dismissDialog(SELECT_CAR_DIALOG);
 				}
 			});
 			dialog = builderCar.create();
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
 	
 	/*
 	 * 保存历史记录
 	 */
 	private void saveHistory(String field,AutoCompleteTextView autoCompleteTextViewStart,AutoCompleteTextView autoCompleteTextViewEnd){
	    	String startPoint=autoCompleteTextViewStart.getText().toString();
	    	String destination = autoCompleteTextViewEnd.getText().toString();
	    	
	    	SharedPreferences sp = AccountManager.getInstance().getPersonalSharedPref();
	    	// History is stored as comma-terminated entries such as "A,B,". Adding a leading comma
	    	// lets ",entry," also match the first entry: ",A,B," contains ",A,". Empty fields are
	    	// skipped.
	    	String longhistory = sp.getString(field, "");
		    	 StringBuilder sb = new StringBuilder(longhistory);
		    	 
		    	 //判断是否已经存在,不存在则保存
		    	 if (startPoint.length() > 0 && !("," + longhistory).contains("," + startPoint + ",")) {
		    		 sb.append(startPoint+",");
		    	 }
		    	 if(destination.length() > 0 && !("," + longhistory).contains("," + destination + ",")){
		    		 sb.append(destination+",");
		    	 }
		    	 // commit writes synchronously before the submit request starts.
		    	 sp.edit().putString("history", sb.toString()).commit();
	     }
	
	/**
	 * 自动补全输入框绑定适配器
	 */
	 
	    private void initAutoComplete(String field,AutoCompleteTextView autoCompleteTextView) {
	    	
			SharedPreferences sp = AccountManager.getInstance().getPersonalSharedPref();
	        final String longhistory = sp.getString("history", "");//获取所有的历史记录
	        // Splitting an empty history yields one empty string, so the adapter gets a single
	        // blank entry. The trailing comma produces no blank.
	        String[] histories = longhistory.split(",");
	        // Only the last 50 entries are offered, and since new entries are appended at the
	        // end, these are the newest.
	        if(histories.length>50){
	        	String[] newHistories = new String[50];
	        	// With 60 entries, copying starts at index 10, keeping entries 10 to 59.
	        	System.arraycopy(histories, histories.length - 50, newHistories, 0, 50);
	        	ArrayAdapter<String> adapter = new ArrayAdapter<String>(PublishDriveRouteActivity.this,
		                R.layout.item_for_auto_text, R.id.textView_content,newHistories);
		        autoCompleteTextView.setAdapter(adapter);
	        }else{
	        	ArrayAdapter<String> adapter = new ArrayAdapter<String>(PublishDriveRouteActivity.this,
		                R.layout.item_for_auto_text, R.id.textView_content,histories);
		        autoCompleteTextView.setAdapter(adapter);
	        }
	        //为输入框添加点击的时候自动显示，也就无需手动下拉/回车了
	        autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() 
	            {
	                // The list drops down on focus only when some history exists, so an empty
	                // store shows nothing.
	                public void onFocusChange(View v, boolean hasFocus) {
	                	AutoCompleteTextView view = (AutoCompleteTextView) v;
	                    if (longhistory.trim().length()>0 && hasFocus) {
	                    	view.showDropDown();
	                    }
	                }
	            });
	    }
	

// ********************次代码用于服务器功能实现********************

	private void publish(){
		// The driver is identified by the logged-in account's user name.
		driverCode = AccountManager.getInstance().getLoginConfig().getUserName();
		startPoint = autoCompleteTextViewStartPoint.getText().toString().trim();
		destination = autoCompleteTextViewEndPoint.getText().toString().trim();
		// time is built from the displayed strings, not from the year, month, day, hour and minute
		// fields.
		time = date + " " + hourAndMinute;
		
		// The checks run in a fixed order. The first one that fails shows its toast, re-enables
		// the button and stops; no request is sent.
		if(TextUtils.isEmpty(startPoint)){
			txtRight.setClickable(true);
			ToastUtil.showToast(PublishDriveRouteActivity.this, "请设置出发地点");
		}else if(TextUtils.isEmpty(destination)){
			txtRight.setClickable(true);
			ToastUtil.showToast(PublishDriveRouteActivity.this, "请设置目的地点");
		}else if(TextUtils.isEmpty(carNum)){
			txtRight.setClickable(true);
			ToastUtil.showToast(PublishDriveRouteActivity.this, "请选择车辆");
		}else if(remainingSeatNum == 0){
			txtRight.setClickable(true);
			ToastUtil.showToast(PublishDriveRouteActivity.this, "请设置座位数");
		}else{
			// The network call runs off the UI thread. onPostExecute runs on the UI thread, so it
			// can touch views and finish the activity.
			new AsyncTask<Void, Void, Boolean>(){
				@Override
				protected Boolean doInBackground(Void... arg0) {
					return BaseService.publishDriveRoute(driverCode, startPoint, destination, carNum, remainingSeatNum, time);
				}
				
				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					if(result){
						ToastUtil.showToast(PublishDriveRouteActivity.this, "发布成功");
						// RESULT_OK tells the starting activity that a route was published.
						setResult(Activity.RESULT_OK);
						finish();
					}else{
						txtRight.setClickable(true);
						ToastUtil.showToast(PublishDriveRouteActivity.this, "发布失败");
					}
				}
			}.execute();
		}
	}
	
	/**
	 * Validates and submits exactly as publish does, but sends the existing route id. On success
	 * it broadcasts instead of setting a result.
	 */
	private void update(final long id){
		driverCode = AccountManager.getInstance().getLoginConfig().getUserName();
		startPoint = autoCompleteTextViewStartPoint.getText().toString().trim();
		destination = autoCompleteTextViewEndPoint.getText().toString().trim();
		time = date + " " + hourAndMinute;
		
		if(TextUtils.isEmpty(startPoint)){
			txtRight.setClickable(true);
			ToastUtil.showToast(PublishDriveRouteActivity.this, "请设置出发地点");
		}else if(TextUtils.isEmpty(destination)){
			txtRight.setClickable(true);
			ToastUtil.showToast(PublishDriveRouteActivity.this, "请设置目的地点");
		}else if(TextUtils.isEmpty(carNum)){
			txtRight.setClickable(true);
			ToastUtil.showToast(PublishDriveRouteActivity.this, "请选择车辆");
		}else if(remainingSeatNum == 0){
			txtRight.setClickable(true);
			ToastUtil.showToast(PublishDriveRouteActivity.this, "请设置座位数");
		}else{
			new AsyncTask<Void, Void, Boolean>(){
				@Override
				protected Boolean doInBackground(Void... arg0) {
					return BaseService.updateDriveRoute(id, driverCode, startPoint, destination, carNum, remainingSeatNum, time);
				}
				
				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					if(result){
						// Receivers of "REFRSH_MY_DRIVE_ROUTE" are notified to reload, then the
						// screen closes without a toast.
						sendBroadcast(new Intent("REFRSH_MY_DRIVE_ROUTE"));
						finish();
					}else{
						txtRight.setClickable(true);
						ToastUtil.showToast(PublishDriveRouteActivity.this, "修改失败");
					}
				}
			}.execute();
		}
	}
}
