/*
 * Binds SignIn records to rows of the teacher's sign-in list, showing the name, class, classroom,
 * a course-time label and a status that depends on the current time. Status windows are derived
 * from the start time and floatLimit, which is treated as minutes. Type 1 has one window; type 2
 * adds a second window centered on time2. Each state sets its own text, text size and background,
 * so a recycled row takes the styling of its current state.
 */
package org.elrerix.courseattendance.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.elrerix.courseattendance.entity.SignIn;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.constants.Constants;
import org.elrerix.mobilehebut.utils.DateTimeUtil;
import org.elrerix.mobilehebut.utils.ViewHolder;

public class SignInAdapter extends ArrayAdapter<SignIn> {

	private Context mContext;
	private LayoutInflater mInflater;

	public SignInAdapter(Context context) {
		super(context, R.layout.item_for_course_sign_teacher_list);
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when the list supplies one and inflates a new row only
		// otherwise.
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(
					R.layout.item_for_course_sign_teacher_list, parent, false);
		}

		TextView signinName = ViewHolder.get(view,
				R.id.textView_signin_name);
		TextView signType = ViewHolder.get(view,
				R.id.textView_sign_type);
		TextView courseClass = ViewHolder.get(view,
				R.id.textView_course_class);
		TextView courseTime = ViewHolder.get(view,
				R.id.textView_course_time);
		TextView courseAddr = ViewHolder.get(view,
				R.id.textView_course_addr);
		TextView courseStatus = ViewHolder.get(view,
				R.id.textView_sign_status);
		LinearLayout signShow = ViewHolder.get(view, R.id.ll_sign_show);
		SignIn signIn = getItem(position);

		signinName.setText(signIn.getSignInName().trim());

		courseClass.setText((signIn).getCourseClass());

		// One of two lookup tables is chosen by campus code. The index (period + 1) / 2 pairs
		// consecutive periods into one slot: periods 3 and 4 both give 4 / 2 = 2 and 5 / 2 = 2.
		if (signIn.getCampusCode().equals("")) {
			courseTime.setText(Constants.BC_COURSE_TIME_BIG[(signIn.getPeriod() + 1) / 2]);
		} else {
			courseTime.setText(Constants.HQ_COURSE_TIME_BIG[(signIn.getPeriod() + 1) / 2]);
		}

		courseAddr.setText(signIn.getClassrooms());

		// For type 1 the window runs from startTime to startTime plus 2 × floatLimit minutes. With
		// floatLimit 5 that is 5 × 60 × 1000 × 2 = 600000 ms, so the window lasts ten minutes.
		switch (signIn.getSignInType()) {
		case 1:
			signType.setText("");
			// Before the window opens, the row shows the window's start and end with one
			// background. Inside the window it shows the same times with a second background.
			// After the window closes it shows a larger 16sp status with a third background.
			if (System.currentTimeMillis() < signIn.getStartTime()) {
				courseStatus
						.setText(DateTimeUtil.longTimeToStrDate(
								signIn.getStartTime(), DateTimeUtil.format_3)
								+ ""
								+ DateTimeUtil.longTimeToStrDate(
										signIn.getStartTime()
												+ signIn.getFloatLimit() * 60
												* 1000 * 2,
										DateTimeUtil.format_3) + "");
				courseStatus.setTextSize(12f);
				signShow.setBackgroundDrawable(mContext.getResources()
						.getDrawable(
								com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_back));
			} else if (System.currentTimeMillis() < signIn.getStartTime()
					+ signIn.getFloatLimit() * 60 * 1000 * 2) {
				courseStatus
						.setText(DateTimeUtil.longTimeToStrDate(
								signIn.getStartTime(), DateTimeUtil.format_3)
								+ ""
								+ DateTimeUtil.longTimeToStrDate(
										signIn.getStartTime()
												+ signIn.getFloatLimit() * 60
												* 1000 * 2,
										DateTimeUtil.format_3) + "");
				courseStatus.setTextSize(12f);
				signShow.setBackgroundDrawable(mContext.getResources()
						.getDrawable(
								com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_branch_center));
			} else {
				courseStatus.setTextSize(16f);
				courseStatus.setText("");
				signShow.setBackgroundDrawable(mContext.getResources()
						.getDrawable(
								com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_card_enter));
			}
			break;
		// Type 2 begins with the same first window as type 1, then adds a second window from time2
		// − floatLimit to time2 + floatLimit minutes. With floatLimit 5 and time2 at 10:00, the
		// second window runs from 09:55 to 10:05.
		case 2:
			signType.setText("");
			if (System.currentTimeMillis() < signIn.getStartTime()) {
				long startTime = signIn.getStartTime();
				courseStatus
						.setText(DateTimeUtil.longTimeToStrDate(startTime,
								DateTimeUtil.format_3)
								+ ""
								+ DateTimeUtil.longTimeToStrDate(startTime
										+ signIn.getFloatLimit() * 60 * 1000 * 2,
										DateTimeUtil.format_3) + "");
				courseStatus.setTextSize(12f);
				signShow.setBackgroundDrawable(mContext.getResources()
						.getDrawable(
								com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_back));
			} else if (System.currentTimeMillis() < signIn.getStartTime()
					+ signIn.getFloatLimit() * 60 * 1000 * 2) {
				courseStatus
						.setText(DateTimeUtil.longTimeToStrDate(
								signIn.getStartTime(), DateTimeUtil.format_3)
								+ ""
								+ DateTimeUtil.longTimeToStrDate(
										signIn.getStartTime()
												+ signIn.getFloatLimit() * 60
												* 1000 * 2,
										DateTimeUtil.format_3) + "");
				courseStatus.setTextSize(12f);
				signShow.setBackgroundDrawable(mContext.getResources()
						.getDrawable(
								com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_branch_center));
			} else if (System.currentTimeMillis() < signIn.getTime2()
					- signIn.getFloatLimit() * 60 * 1000) {
				courseStatus.setText(DateTimeUtil.longTimeToStrDate(
						signIn.getTime2() - signIn.getFloatLimit() * 60 * 1000,
						DateTimeUtil.format_3)
						+ ""
						+ DateTimeUtil.longTimeToStrDate(
								signIn.getTime2() + signIn.getFloatLimit() * 60
										* 1000, DateTimeUtil.format_3) + "");
				courseStatus.setTextSize(12f);
				signShow.setBackgroundDrawable(mContext.getResources()
						.getDrawable(
								com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_back));
			} else if (System.currentTimeMillis() < signIn.getTime2()
					+ signIn.getFloatLimit() * 60 * 1000) {
				courseStatus.setText(DateTimeUtil.longTimeToStrDate(
						signIn.getTime2() - signIn.getFloatLimit() * 60 * 1000,
						DateTimeUtil.format_3)
						+ ""
						+ DateTimeUtil.longTimeToStrDate(
								signIn.getTime2() + signIn.getFloatLimit() * 60
										* 1000, DateTimeUtil.format_3) + "");
				signShow.setBackgroundDrawable(mContext.getResources()
						.getDrawable(
								com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_branch_center));
				courseStatus.setTextSize(12f);
			} else {
				courseStatus.setTextSize(16f);
				courseStatus.setText("");
				signShow.setBackgroundDrawable(mContext.getResources()
						.getDrawable(
								com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_card_enter));
			}
			break;
		default:
		}
		return view;
	}
}
