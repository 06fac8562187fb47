/*
 * Shows four service queues for today or tomorrow and lets a logged-in user take a number today or
 * reserve one for tomorrow. Opening the screen first makes sure of login, then wires views and
 * loads today's queue figures. Queue lists and number requests come from `WebServiceUtil` inside
 * `AsyncTask` subclasses, whose `onPostExecute` fills the shared `TextView` fields on the UI
 * thread. The `flag` field is set only after a queue list loads successfully, and it decides
 * whether a queue button takes a number now or makes a reservation. A menu on the title bar opens
 * a popup that starts `CaiwuAboutMeActivity` for today or tomorrow.
 */
package org.elrerix.hebutcwc;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.elrerix.hebutcwc.entity.TQueue;
import org.elrerix.hebutcwc.entity.TValuerecord;
import org.elrerix.hebutcwc.webservice.util.WebServiceUtil;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.AppLoginActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.DateTimeUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyDialogN;
import org.elrerix.mobilehebut.view.MyProgressDialog;

public class CaiwcMainActivity extends AnalyzeActivity{
	private TextView textViewUserCode;
	private TextView textViewDate;
	private TextView textViewYyyHbgd;
	private TextView textViewYyyCsxy;
	private TextView textViewYyyXfyw;
	private TextView textViewYyyHkyw;
	private TextView textViewSyHbgd;
	private TextView textViewSyCsxy;
	private TextView textViewSyXfyw;
	private TextView textViewSyHkyw;
	private TextView textViewDqHbgd;
	private TextView textViewDqCsxy;
	private TextView textViewDqXfyw;
	private TextView textViewDqHkyw;
	private LinearLayout linearLayoutDqbzhHbgd;
	private LinearLayout linearLayoutDqbzhCsxy;
	private LinearLayout linearLayoutDqbzhXfyw;
	private LinearLayout linearLayoutDqbzhHkyw;
	private LinearLayout layoutYqhHbgd;
	private LinearLayout layoutYqhCsxy;
	private LinearLayout layoutYqhXfyw;
	private LinearLayout layoutYqhHkyw;
	private ImageButton imageButtonHbgd;
	private ImageButton imageButtonCsxy;
	private ImageButton imageButtonXfyw;
	private ImageButton imageButtonHkyw;
	private PopupWindow popupWindow;
	private RadioGroup switchDate;
	/**
	 * TOMORROW (2) and TODAY (3) serve as the mode held in `flag` and as the "TODAY_OR_TOMORROW"
	 * extra passed to `CaiwuAboutMeActivity`.
	 */
	private final static int TOMORROW=2;
	private final static int TODAY=3;
	/**
	 * Starts at TODAY, so a button tapped before any load completes takes a number for today.
	 */
	private int flag=TODAY;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView(R.layout.activity_hebut_caiwu_main);
		// When the user is not logged in, view lookup and data loading wait for the login screen's
		// result, so the fields below stay null until `onActivityResult` runs.
		if (!AccountManager.getInstance().isLogin()) {
			startActivityForResult(new Intent(this, AppLoginActivity.class), 1);
		} else {
			initUIHeader();
			initUI();
			initData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the login launch in `onCreate`. Only RESULT_OK sets up the
		// screen; any other result leaves the layout without listeners or data.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				initUIHeader();
				initUI();
				initData();
			}
		}
	}

	private void initUIHeader() {
		TextView txtTitle = getTitleTextView();
		TextView txtRight = getTitleTextViewRight();
		txtTitle.setText("预约报账");
		txtRight.setText("我的");
		// The right-hand title text opens the popup menu anchored beneath it.
		txtRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showPopWindowMore();
			}
		});
	}

	private void initUI() {
		textViewUserCode=(TextView)findViewById(R.id.textView_user);
		textViewDate=(TextView)findViewById(R.id.textView_date);
		textViewYyyHbgd=(TextView)findViewById(R.id.textView_yyy_hbgd);
		textViewYyyCsxy=(TextView)findViewById(R.id.textView_yyy_csxy);
		textViewYyyXfyw=(TextView)findViewById(R.id.textView_yyy_xfyw);
		textViewYyyHkyw=(TextView)findViewById(R.id.textView_yyy_hkyw);
		textViewSyHbgd=(TextView)findViewById(R.id.textView_sy_hbgd);
		textViewSyCsxy=(TextView)findViewById(R.id.textView_sy_csxy);
		textViewSyXfyw=(TextView)findViewById(R.id.textView_sy_xfyw);
		textViewSyHkyw=(TextView)findViewById(R.id.textView_sy_hkyw);
		textViewDqHbgd=(TextView)findViewById(R.id.textView_dqba_hbgd);
		textViewDqHkyw=(TextView)findViewById(R.id.textView_dqba_hkyw);
		textViewDqCsxy=(TextView)findViewById(R.id.textView_dqba_csxy);
		textViewDqXfyw=(TextView)findViewById(R.id.textView_dqba_xfyw);
		imageButtonHbgd=(ImageButton)findViewById(R.id.hegongda_baoxiao);
		imageButtonCsxy=(ImageButton)findViewById(R.id.chengshi_baoxiao);
		imageButtonXfyw=(ImageButton)findViewById(R.id.tuition);
		imageButtonHkyw=(ImageButton)findViewById(R.id.bank_remit);
		linearLayoutDqbzhHbgd=(LinearLayout)findViewById(R.id.layout_textview1);
		linearLayoutDqbzhCsxy=(LinearLayout)findViewById(R.id.layout_textview2);
		linearLayoutDqbzhXfyw=(LinearLayout)findViewById(R.id.layout_textview3);
		linearLayoutDqbzhHkyw=(LinearLayout)findViewById(R.id.layout_textview4);
		layoutYqhHbgd=(LinearLayout)findViewById(R.id.layout_yqh_hbgd);
		layoutYqhCsxy=(LinearLayout)findViewById(R.id.layout_yqh_csxy);
		layoutYqhXfyw=(LinearLayout)findViewById(R.id.layout_yqh_xfyw);
		layoutYqhHkyw=(LinearLayout)findViewById(R.id.layout_yqh_yhhk);
		
		// Each button sends a queue code from "1" to "4". Its own views are filled from list index
		// code minus one in the load tasks, so "1" pairs with `result.get(0)`.
		imageButtonHbgd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// `flag` reflects the last list that loaded successfully, so the action follows
				// the date on screen: AsyncReceive for today, AsyncReservation for tomorrow. Any
				// other value does nothing.
				if(flag==TODAY){
					new AsyncReceive("1").execute();
				}else if(flag==TOMORROW){
					new AsyncReservation("1").execute();
				}
			}
		});
		imageButtonCsxy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(flag==TODAY){
					new AsyncReceive("2").execute();
				}else if(flag==TOMORROW){
					new AsyncReservation("2").execute();
				}
			}
		});
		imageButtonXfyw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(flag==TODAY){
					new AsyncReceive("3").execute();
				}else if(flag==TOMORROW){
					new AsyncReservation("3").execute();
				}
			}
		});
		imageButtonHkyw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(flag==TODAY){
					new AsyncReceive("4").execute();
				}else if(flag==TOMORROW){
					new AsyncReservation("4").execute();
				}
			}
		});

		initRidaoGroup();

	}
	private void showPopWindowMore() {
		LayoutInflater layoutInflater  = LayoutInflater.from(this);
		LinearLayout layout = (LinearLayout)layoutInflater.inflate(R.layout.pop_window_caiwu_order, null);
		TextView todayOrder = (TextView)layout.findViewById(R.id.ll_today_order);//今日排队队列
		TextView tomorrowOrder = (TextView)layout.findViewById(R.id.ll_tomorrow_order);//明日排队队列
		// A new `PopupWindow` is built on each open, and the field keeps the latest one so the
		// item listeners below can dismiss it.
		popupWindow = new PopupWindow(this);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mark));
		popupWindow.setContentView(layout);
		//将PopupWindow显示在指定控件的下方
		popupWindow.showAsDropDown(getTitleTextViewRight(), 0, 0);
		
		todayOrder.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(CaiwcMainActivity.this, CaiwuAboutMeActivity.class);
			// The extra carries TODAY (3) so the started activity knows which day's records to
			// show. The popup is dismissed after the launch.
			CaiwcMainActivity.this.startActivity(intent.putExtra("TODAY_OR_TOMORROW", TODAY));
			CaiwcMainActivity.this.popupWindow.dismiss();
		}
		});
		tomorrowOrder.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CaiwcMainActivity.this, CaiwuAboutMeActivity.class);
				CaiwcMainActivity.this.startActivity(intent.putExtra("TODAY_OR_TOMORROW", TOMORROW));
				CaiwcMainActivity.this.popupWindow.dismiss();
			}
		});
		
	}
	private void initData() {
			// The queue load runs in the background while the user label is set at once, so the
			// label appears before the queue figures arrive.
			new AsyncLoadQueueReceive().execute();
		textViewUserCode.setText("  "+AccountManager.getInstance().getLoginConfig().getUserName()+"/"+AccountManager.getInstance().getLoginConfig().getUserRealName()+"  ");
	}

	private void initRidaoGroup() {
		switchDate = (RadioGroup)findViewById(R.id.radio_group_driver);
		// Choosing a tab only starts a reload. `flag` and the date change later, in the task's
		// `onPostExecute`, and only when the list arrives non-empty.
		switchDate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				switch (arg1) {
				case R.id.rb_tab_ride_request:
					new AsyncLoadQueueReceive().execute();
					break;
				case R.id.rb_tab_my_route:
					new AsyncLoadQueueReservation().execute();
					break;
				default:
					break;
				}	
			}
		});
	}

	private class AsyncLoadQueueReceive extends
			AsyncTask<Void, Void, List<TQueue>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			MyProgressDialog.startProgressDialog(CaiwcMainActivity.this,
					"正在加载数据。。。");
		}
		@Override
		protected List<TQueue> doInBackground(Void... arg0) {
			// Runs on a worker thread, because Android does not allow a network call on the main
			// thread.
			return WebServiceUtil.geGetQueueReceive();
		}

		@Override
		protected void onPostExecute(List<TQueue> result) {
			super.onPostExecute(result);
			// The progress dialog is closed before the result is checked, so it also closes on
			// failure.
			MyProgressDialog.stopProgressDialog();
			// The list is read at indices 0 to 3, one per queue, so a non-empty result needs at
			// least four entries. On a null or empty list the views keep their earlier values and
			// `flag` stays unchanged.
			if (result != null && result.size() != 0) {
				textViewYyyHbgd.setText(String.valueOf(result.get(0).getAllQueueCount()));//预约中
				textViewSyHbgd.setText(String.valueOf(result.get(0).getCount3()));//剩余
				textViewDqHbgd.setText(result.get(0).getCurrentClientno());//当前办理号
				textViewYyyCsxy.setText(String.valueOf(result.get(1).getAllQueueCount()));//预约中
				textViewSyCsxy.setText(String.valueOf(result.get(1).getCount3()));//剩余
				textViewDqCsxy.setText(result.get(1).getCurrentClientno());//当前办理号
				textViewYyyXfyw.setText(String.valueOf(result.get(2).getAllQueueCount()));//预约中
				textViewSyXfyw.setText(String.valueOf(result.get(2).getCount3()));//剩余
				textViewDqXfyw.setText(result.get(2).getCurrentClientno());//当前办理号
				textViewYyyHkyw.setText(String.valueOf(result.get(3).getAllQueueCount()));//预约中
				textViewSyHkyw.setText(String.valueOf(result.get(3).getCount3()));//剩余
				textViewDqHkyw.setText(result.get(3).getCurrentClientno());//当前办理号
				
				// Switching the date label and row visibility after the figures are filled also
				// sets `flag` to TODAY, so the buttons then take numbers for today.
				showDateToday();
			} else {
				ToastUtil.showToast(CaiwcMainActivity.this, "读取数据失败");
			}
		}
	}

	/**
	 * Mirrors AsyncLoadQueueReceive but loads tomorrow's reservation queues, and on success
	 * switches the screen and `flag` to tomorrow.
	 */
	private class AsyncLoadQueueReservation extends
			AsyncTask<Void, Void, List<TQueue>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			MyProgressDialog.startProgressDialog(CaiwcMainActivity.this,
					"正在加载数据。。。");
		}
		@Override
		protected List<TQueue> doInBackground(Void... arg0) {
			return WebServiceUtil.geGetQueueReservation();
		}

		@Override
		protected void onPostExecute(List<TQueue> result) {
			super.onPostExecute(result);
			MyProgressDialog.stopProgressDialog();
			if (result != null && result.size() != 0) {
				textViewYyyHbgd.setText(String.valueOf(result.get(0).getAllQueueCount()));//预约中
				textViewSyHbgd.setText(String.valueOf(result.get(0).getCount3()));//剩余
				textViewDqHbgd.setText(result.get(0).getCurrentClientno());//当前办理号
				textViewYyyCsxy.setText(String.valueOf(result.get(1).getAllQueueCount()));//预约中
				textViewSyCsxy.setText(String.valueOf(result.get(1).getCount3()));//剩余
				textViewDqCsxy.setText(result.get(1).getCurrentClientno());//当前办理号
				textViewYyyXfyw.setText(String.valueOf(result.get(2).getAllQueueCount()));//预约中
				textViewSyXfyw.setText(String.valueOf(result.get(2).getCount3()));//剩余
				textViewDqXfyw.setText(result.get(2).getCurrentClientno());//当前办理号
				textViewYyyHkyw.setText(String.valueOf(result.get(3).getAllQueueCount()));//预约中
				textViewSyHkyw.setText(String.valueOf(result.get(3).getCount3()));//剩余
				textViewDqHkyw.setText(result.get(3).getCurrentClientno());//当前办理号
				
				// Sets `flag` to TOMORROW, so the queue buttons then make reservations.
				showDateTomorrow();
			} else {
				ToastUtil.showToast(CaiwcMainActivity.this, "读取数据失败");
			}
		}
	}

	/**
	 * Asks the service to give the logged-in user a number in the queue given by `codequeue` ("1"
	 * to "4"). Only the first returned record is used.
	 */
	private class AsyncReceive extends AsyncTask<Void, Void, TValuerecord> {
		private String codequeue;

		public AsyncReceive(String codequeue) {
			this.codequeue = codequeue;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			MyProgressDialog.startProgressDialog(CaiwcMainActivity.this,
					"正在加载数据。。。");
		}

		@Override
		protected TValuerecord doInBackground(Void... arg0) {

			// The user name and real name are read from `AccountManager` at run time, so a login
			// change before the tap is reflected.
			List<TValuerecord> TValuerecords = WebServiceUtil.receive(
					AccountManager.getInstance().getLoginConfig().getUserName(),
					AccountManager.getInstance().getLoginConfig()
							.getUserRealName(), codequeue);
			// A null or empty reply becomes null, which `onPostExecute` shows as a failure toast.
			if (TValuerecords != null && TValuerecords.size() != 0) {
				return TValuerecords.get(0);
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(TValuerecord result) {
			super.onPostExecute(result);
			MyProgressDialog.stopProgressDialog();
			if (result != null) {
				// `isState` marks success. On success, today's list is reloaded so the counts
				// include the new number, and a dialog shows the user's number, the number now
				// being served and the waiting count. On failure, the server's message is shown.
				if (result.isState()) {
					new AsyncLoadQueueReceive().execute();
					MyDialogN dialog = new MyDialogN(CaiwcMainActivity.this, R.style.MyDialog, String.format("%s，您好，预约%s成功，号码为：%s，当前报账号：%s，等待人数：%s", result.getUsername(),result.getName(), result.getClientno(),result.getCurrentClientno(), result.getWaitNum()), "确定");
					dialog.show();
				} else {
					MyDialogN dialog = new MyDialogN(CaiwcMainActivity.this, R.style.MyDialog, result.getMessage(), "确定");
					dialog.show();
				}
			} else {
				ToastUtil.showToast(CaiwcMainActivity.this, "读取数据失败");
			}

		}
	}

	/**
	 * Same flow as AsyncReceive, but books a number in tomorrow's queue for `codequeue`.
	 */
	private class AsyncReservation extends
			AsyncTask<Void, Void, TValuerecord> {
		private String codequeue;

		public AsyncReservation(String codequeue) {
			this.codequeue = codequeue;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			MyProgressDialog.startProgressDialog(CaiwcMainActivity.this,
					"正在加载数据。。。");
		}

		@Override
		protected TValuerecord doInBackground(Void... arg0) {
			List<TValuerecord> records = WebServiceUtil.reservation(
					AccountManager.getInstance().getLoginConfig().getUserName(),
					AccountManager.getInstance().getLoginConfig()
							.getUserRealName(), codequeue);
			if (records != null && records.size() != 0) {
				return records.get(0);
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(TValuerecord result) {
			super.onPostExecute(result);
			MyProgressDialog.stopProgressDialog();
			// A null record means the call failed or returned nothing, so the method shows a toast
			// and stops before reading any fields.
			if (result == null) {
				ToastUtil.showToast(CaiwcMainActivity.this, "读取数据失败");
				return;
			}
			if (result.isState()) {
				// On success the tomorrow list is reloaded, which keeps the screen and `flag` on
				// tomorrow. The dialog shows the user name, queue name and booked number.
				new AsyncLoadQueueReservation().execute();
				MyDialogN dialog = new MyDialogN(CaiwcMainActivity.this, R.style.MyDialog, String.format("%s，您好，预约%s成功，号码为：%s", result.getUsername(),result.getName(), result.getClientno(),result.getCurrentClientno(), result.getWaitNum()), "确定");
				dialog.show();
			} else {
				MyDialogN dialog = new MyDialogN(CaiwcMainActivity.this, R.style.MyDialog, result.getMessage(), "确定");
				dialog.show();
			}
		}
	}
	/**
	 * Prints today's date with `DateTimeUtil.format_2`, shows the rows for the number now being
	 * served, hides the tomorrow-only rows, then records TODAY in `flag`.
	 */
	private void showDateToday() {
		textViewDate.setText("  " + DateTimeUtil.calendarToStrDate(Calendar.getInstance(), DateTimeUtil.format_2)+"  ");
		linearLayoutDqbzhHbgd.setVisibility(View.VISIBLE);
		linearLayoutDqbzhCsxy.setVisibility(View.VISIBLE);
		linearLayoutDqbzhXfyw.setVisibility(View.VISIBLE);
		linearLayoutDqbzhHkyw.setVisibility(View.VISIBLE);
		layoutYqhHbgd.setVisibility(View.GONE);
		layoutYqhCsxy.setVisibility(View.GONE);
		layoutYqhXfyw.setVisibility(View.GONE);
		layoutYqhHkyw.setVisibility(View.GONE);
		
		flag=TODAY;
	}
	private void showDateTomorrow() {
		// Tomorrow is now plus 24*60*60*1000 = 86,400,000 ms. This product fits in an int and is
		// then added to the long time, so a 10:00 read gives 10:00 of the next day before
		// formatting. The visibility switch below is the reverse of `showDateToday`.
		textViewDate.setText("  "+DateTimeUtil.longTimeToStrDate(Calendar.getInstance().getTime().getTime()+24*60*60*1000, DateTimeUtil.format_2)+"  ");
		linearLayoutDqbzhHbgd.setVisibility(View.GONE);
		linearLayoutDqbzhCsxy.setVisibility(View.GONE);
		linearLayoutDqbzhXfyw.setVisibility(View.GONE);
		linearLayoutDqbzhHkyw.setVisibility(View.GONE);
		layoutYqhHbgd.setVisibility(View.VISIBLE);
		layoutYqhCsxy.setVisibility(View.VISIBLE);
		layoutYqhXfyw.setVisibility(View.VISIBLE);
		layoutYqhHkyw.setVisibility(View.VISIBLE);
		flag=TOMORROW;
	}
}
