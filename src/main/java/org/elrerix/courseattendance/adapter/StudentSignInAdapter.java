/*
 * Shows each StudentSignIn as a row with its name, course time, classroom and a status badge, and
 * lets the student tap the badge to sign in. The badge depends on the current clock and the
 * sign-in's time windows. Each window runs from floatLimit minutes before a time to floatLimit
 * minutes after it: type 1 has one window around time1, and type 2 adds a second around time2.
 * getView picks the badge drawable, and the click handler repeats the same comparisons at tap
 * time, calling sign only when the sign count allows it. sign starts AsyncSign, which calls
 * BaseService in the background and broadcasts REFRESH_STUDENT_SIGNIN on success.
 */
package org.elrerix.courseattendance.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.elrerix.courseattendance.helper.BaseService;
import org.elrerix.courseattendance.json.StudentSignIn;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.constants.Constants;
import org.elrerix.mobilehebut.utils.DateTimeUtil;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.utils.ViewHolder;

/**
 * mContext serves for inflating rows, loading drawables, toasts and the refresh broadcast. Rows
 * are added through ArrayAdapter's own methods.
 */
public class StudentSignInAdapter extends ArrayAdapter<StudentSignIn> {
	private LayoutInflater mInflater;
	private Context mContext;	

	public StudentSignInAdapter(Context context) {
		super(context, R.layout.item_for_course_attendance_student );
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflate only when no recycled row is offered, without attaching it to the parent.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_for_course_attendance_student,
					parent, false);
		}

		TextView signinName = (TextView) ViewHolder.get(convertView,
				R.id.textView_signin_name);
		TextView signType = (TextView) ViewHolder.get(convertView,
				R.id.textView_sign_type);
		TextView courseTime = (TextView) ViewHolder.get(
				convertView, R.id.textView_course_time);
		TextView courseAddr = (TextView) ViewHolder.get(
				convertView, R.id.textView_course_addr);
		TextView courseStatus = (TextView) ViewHolder.get(
				convertView, R.id.textView_sign_status);
		
		
		// Final so the badge listener can capture it. The listener is replaced on each call, so it
		// always refers to this position's item.
		final StudentSignIn studentSignIn = getItem(position);
		
		signinName.setText(studentSignIn.getSignInName());
		// getCampusCode must not be null, since equals is called on it. Both tables are indexed by
		// (period+1)/2 with integer division: periods 1 and 2 give index 1, and 3 and 4 give index
		// 2. The period must yield an index inside the chosen array.
		if(studentSignIn.getCampusCode().equals(""))
			courseTime.setText(Constants.BC_COURSE_TIME_BIG[((studentSignIn.getPeriod()+1)/2)]);
		else 
			courseTime.setText(Constants.HQ_COURSE_TIME_BIG[((studentSignIn.getPeriod()+1)/2)]);
		
		
		courseAddr.setText(studentSignIn.getClassrooms());
		
		// floatLimit is in minutes, turned into milliseconds by *60*1000. Example with time1=10:00
		// and floatLimit=5: before 9:55 the row gets tobesign, from 9:55 up to just before 10:05
		// it gets signing, and after that signed. Types other than 1 and 2 match no case, so the
		// badge is left as it was.
		switch(studentSignIn.getSignInType()){
		case 1:
			signType.setText("");
			if(System.currentTimeMillis() < studentSignIn.getTime1() - studentSignIn.getFloatLimit()*60*1000)
			{
				courseStatus.setText(DateTimeUtil.longTimeToStrDate(studentSignIn.getTime1() - studentSignIn.getFloatLimit()*60*1000,DateTimeUtil.format_3)
						+"" + DateTimeUtil.longTimeToStrDate(studentSignIn.getTime1() + studentSignIn.getFloatLimit()*60*1000,DateTimeUtil.format_3) 
						+"");
				courseStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tobesign));
				// Text size is set only in the states that show a time range.
				courseStatus.setTextSize(12);
			}
			else if(System.currentTimeMillis() < studentSignIn.getTime1() + studentSignIn.getFloatLimit()*60*1000)
			{
				courseStatus.setText(DateTimeUtil.longTimeToStrDate(studentSignIn.getTime1() - studentSignIn.getFloatLimit()*60*1000,DateTimeUtil.format_3)
						+"" + DateTimeUtil.longTimeToStrDate(studentSignIn.getTime1() + studentSignIn.getFloatLimit()*60*1000,DateTimeUtil.format_3) 
						+"");
				courseStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.signing));
				courseStatus.setTextSize(12);
			}
			else
			{
				// Reached once the last window of the sign-in has closed.
				courseStatus.setText("");
				courseStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.signed));
			}
			break;
		// Type 2 checks four boundaries in time order. Example with time1=10:00, time2=11:00 and
		// floatLimit=5: at 10:30 the third branch applies, and the badge shows tobesign with the
		// second window's range, 10:55 to 11:05.
		case 2:
			signType.setText("");
			if(System.currentTimeMillis() < studentSignIn.getTime1() - studentSignIn.getFloatLimit()*60*1000)
			{
				courseStatus.setText(DateTimeUtil.longTimeToStrDate(studentSignIn.getTime1() - studentSignIn.getFloatLimit()*60*1000,DateTimeUtil.format_3)
						+"" + DateTimeUtil.longTimeToStrDate(studentSignIn.getTime1() + studentSignIn.getFloatLimit()*60*1000,DateTimeUtil.format_3) 
						+"");
				courseStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tobesign));
				courseStatus.setTextSize(12);
			}
			else if(System.currentTimeMillis() < studentSignIn.getTime1() + studentSignIn.getFloatLimit()*60*1000)
			{
				courseStatus.setText(DateTimeUtil.longTimeToStrDate(studentSignIn.getTime1() - studentSignIn.getFloatLimit()*60*1000,DateTimeUtil.format_3)
						+"" + DateTimeUtil.longTimeToStrDate(studentSignIn.getTime1() + studentSignIn.getFloatLimit()*60*1000,DateTimeUtil.format_3) 
						+"");
				courseStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.signing));
				courseStatus.setTextSize(12);
			}
			else if(System.currentTimeMillis() < studentSignIn.getTime2() - studentSignIn.getFloatLimit()*60*1000)
			{
				courseStatus.setText(DateTimeUtil.longTimeToStrDate(studentSignIn.getTime2() - studentSignIn.getFloatLimit()*60*1000,DateTimeUtil.format_3)
						+"" + DateTimeUtil.longTimeToStrDate(studentSignIn.getTime2() + studentSignIn.getFloatLimit()*60*1000,DateTimeUtil.format_3) 
						+"");
				courseStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tobesign));
				courseStatus.setTextSize(12);
			}
			else if(System.currentTimeMillis() < studentSignIn.getTime2() + studentSignIn.getFloatLimit()*60*1000)
			{
				courseStatus.setText(DateTimeUtil.longTimeToStrDate(studentSignIn.getTime2() - studentSignIn.getFloatLimit()*60*1000,DateTimeUtil.format_3)
						+"" + DateTimeUtil.longTimeToStrDate(studentSignIn.getTime2() + studentSignIn.getFloatLimit()*60*1000,DateTimeUtil.format_3) 
						+"");
				courseStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.signing));
				courseStatus.setTextSize(12);
			}
			else
			{
				courseStatus.setText("");
				courseStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.signed));
			}
			break;
		}
		
		
		// The handler reads the clock again at tap time instead of trusting the badge. A row that
		// has not been redrawn since a window opened or closed still acts by the current time.
		courseStatus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(studentSignIn.getSignInType()){
				case 1:
					if(System.currentTimeMillis() < studentSignIn.getTime1() - studentSignIn.getFloatLimit()*60*1000)
					{
						ToastUtil.showToast(mContext, "");
					}
					else if(System.currentTimeMillis() < studentSignIn.getTime1() + studentSignIn.getFloatLimit()*60*1000)
					{
						// Inside the first window a sign is sent only while signCount is 0, with
						// n=1.
						if(studentSignIn.getSignCount()<1)
							sign(studentSignIn,1);
						else
							ToastUtil.showToast(mContext, "");
					}
					else
					{
						ToastUtil.showToast(mContext, "");
					}
					break;
				case 2:
					if(System.currentTimeMillis() < studentSignIn.getTime1() - studentSignIn.getFloatLimit()*60*1000)
					{
						ToastUtil.showToast(mContext, "");
					}
					else if(System.currentTimeMillis() < studentSignIn.getTime1() + studentSignIn.getFloatLimit()*60*1000)
					{
						if(studentSignIn.getSignCount()<1)
							sign(studentSignIn,1);
						else
							ToastUtil.showToast(mContext, "");
					}
					else if(System.currentTimeMillis() < studentSignIn.getTime2() - studentSignIn.getFloatLimit()*60*1000)
					{
						ToastUtil.showToast(mContext, "");
					}
					else if(System.currentTimeMillis() < studentSignIn.getTime2() + studentSignIn.getFloatLimit()*60*1000)
					{
						// The second window accepts a sign while signCount is 0 or 1, so a missed
						// first sign does not block the second.
						if(studentSignIn.getSignCount()<2)
							sign(studentSignIn,2);
						else
							ToastUtil.showToast(mContext, "");
					}
					else
					{
						ToastUtil.showToast(mContext, "");
					}					
					break;
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Collects the member id, the sign-in id, the window number n and the Wi-Fi BSSID from
	 * NetworkUtil, passed as macAddress. Each call starts a new AsyncSign.
	 */
	private void sign(StudentSignIn signIn, int n) {
		AsyncSign as = new AsyncSign(signIn.getSignInMemberId(),signIn.getId(),n, NetworkUtil.getWifiBssid(mContext));
		as.execute();
	}
	
	/**
	 * A non-static inner class, so onPostExecute can reach the adapter's mContext.
	 */
	class AsyncSign extends AsyncTask<Void, Void, Boolean> {
		long signInMemberId;
		long signInId;
		String macAddress;
		int n;
		
		public AsyncSign(long signInMemberId,long signInId,int n, String macAddress) {
			this.signInMemberId = signInMemberId;
			this.n = n;
			this.macAddress = macAddress;
			this.signInId = signInId;
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {

			// Runs on a background thread, keeping the BaseService call off the UI thread. Its
			// Boolean result is handed to onPostExecute.
			return BaseService.studentSignIn(signInMemberId,signInId,macAddress,n);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Runs on the UI thread. On success the broadcast goes to any receiver registered for
			// that action. The adapter itself never changes the item's sign count, which the click
			// checks rely on.
			if (result) {		
				mContext.sendBroadcast(new Intent("REFRESH_STUDENT_SIGNIN"));		
				ToastUtil.showToast(mContext, "");
			} else {
				ToastUtil.showToast(mContext, "");
			}
		}
	}
}
