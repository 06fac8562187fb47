/*
 * Binds TeacherStatisticsItem rows to a list layout that shows two blocks of per-status counts for
 * one sign-in, and makes each count open MemberResultActivity. getView reuses or inflates the row,
 * fills in the class name and the counts, and gives each clickable count its own listener. Each
 * listener builds a CounselorStatisticsItem from the block number (n), a status code and the row's
 * sign-in id, and sends it in the intent extras. signInType is fixed when the adapter is built,
 * and the value 1 hides the second block. The total count is shown in both blocks and has no
 * listener.
 */
package org.elrerix.courseattendance.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.elrerix.courseattendance.MemberResultActivity;
import org.elrerix.courseattendance.json.CounselorStatisticsItem;
import org.elrerix.courseattendance.json.TeacherStatisticsItem;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.utils.ViewHolder;

/**
 * The constructor passes no list to ArrayAdapter, so the adapter starts empty and rows arrive
 * through ArrayAdapter's own add methods.
 */
public class StatusResultAdapter extends ArrayAdapter<TeacherStatisticsItem> {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Set once per adapter and read on every getView; the value 1 collapses the second block.
	 */
	private int signInType;
	
	/**
	 * The layout id given to super is the one getView inflates. Because getView is overridden,
	 * ArrayAdapter's default view creation is never used.
	 */
	public StatusResultAdapter(Context context,int signInType) {		
		super(context, R.layout.item_for_course_attendance_teacher_search_result);
		mContext = context;
		this.signInType = signInType;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuse the recycled row when ListView offers one. Inflating with attachToRoot false
		// applies the parent's layout params without adding the view, which ListView does itself.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_for_course_attendance_teacher_search_result, parent, false);
		}
		
		// These locals are final so the anonymous listeners below can capture them. Listeners are
		// replaced on every call, so a recycled row always carries the current item's id and class
		// name.
		final TeacherStatisticsItem statusResult = getItem(position);
		final Long signId = statusResult.getSignInId();
		final String classname = statusResult.getClassName();
		// Child views are looked up by id through ViewHolder.get, so each of these ids must exist
		// in the item layout.
		LinearLayout sign_two = (LinearLayout) ViewHolder.get(convertView,R.id.ll_sign_two);
		View lineTwo = ViewHolder.get(convertView, R.id.line_two);
		
		TextView tv_sign_classname = (TextView) ViewHolder.get(convertView, R.id.sign_show_class_name);
		TextView tv_classname = (TextView) ViewHolder.get(convertView, R.id.class_name);
		TextView tv1_wq = (TextView) ViewHolder.get(convertView, R.id.textview1_wq);
		TextView tv1_yq = (TextView) ViewHolder.get(convertView, R.id.textview1_yq);
		TextView tv1_zs = (TextView) ViewHolder.get(convertView, R.id.textview1_zs);
		TextView tv1_yc = (TextView) ViewHolder.get(convertView, R.id.textview1_yc);
		TextView tv1_qj = (TextView) ViewHolder.get(convertView, R.id.textview1_qj);
		TextView tv2_wq = (TextView) ViewHolder.get(convertView, R.id.textview2_wq);
		TextView tv2_yq = (TextView) ViewHolder.get(convertView, R.id.textview2_yq);
		TextView tv2_zs = (TextView) ViewHolder.get(convertView, R.id.textview2_zs);
		TextView tv2_yc = (TextView) ViewHolder.get(convertView, R.id.textview2_yc);
		TextView tv2_qj = (TextView) ViewHolder.get(convertView, R.id.textview2_qj);
		
		// signInType is the same for every row, so the hidden state never has to be undone on a
		// recycled row. Other types leave visibility as the layout defines it.
		if(this.signInType==1){
			sign_two.setVisibility(View.GONE);
			lineTwo.setVisibility(View.GONE);
		}
		
		tv_classname.setText(classname);
		// String concatenation turns a null classname into the text "null" here, while the line
		// above passes null to setText as is.
		tv_sign_classname.setText(classname+"");
		// String.valueOf turns the count into text. A bare int passed to setText would be taken as
		// a string resource id.
		tv1_wq.setText(String.valueOf(statusResult.getWqOne()));
		//未签的OnClick
		tv1_wq.setOnClickListener(new View.OnClickListener() {
			
			// Every first-block listener follows this pattern. n=1 marks the first block, the
			// status code picks the group (0 here, beside the getWqOne count), and signId ties it
			// to this row. The item goes under "StatusResult" and the class name under
			// "classname", the keys the launched activity receives.
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				CounselorStatisticsItem s = new CounselorStatisticsItem();
				s.setN(1);
				s.setStatus(0);
				s.setSignInId(signId);
				bundle.putString("classname", classname);
				bundle.putSerializable("StatusResult", s);
				Intent intent = new Intent(mContext,
						MemberResultActivity.class).putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		tv1_yq.setText(String.valueOf(statusResult.getZcOne()));
		tv1_yq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same as above with status 1, beside the count from getZcOne.
				Bundle bundle = new Bundle();
				CounselorStatisticsItem s = new CounselorStatisticsItem();
				s.setN(1);
				s.setStatus(1);
				s.setSignInId(signId);
				bundle.putString("classname", classname);
				bundle.putSerializable("StatusResult", s);
				Intent intent = new Intent(mContext,
						MemberResultActivity.class).putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		tv1_yc.setText(String.valueOf(statusResult.getYcOne()));
		tv1_yc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Status 2, beside the count from getYcOne.
				Bundle bundle = new Bundle();
				CounselorStatisticsItem s = new CounselorStatisticsItem();
				s.setN(1);
				s.setStatus(2);
				s.setSignInId(signId);
				bundle.putString("classname", classname);
				bundle.putSerializable("StatusResult", s);
				Intent intent = new Intent(mContext,
						MemberResultActivity.class).putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		//请假的OnClick
		tv1_qj.setText(String.valueOf(statusResult.getQjOne()));
		tv1_qj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Status 3, beside the count from getQjOne.
				Bundle bundle = new Bundle();
				CounselorStatisticsItem s = new CounselorStatisticsItem();
				s.setN(1);
				s.setStatus(3);
				s.setSignInId(signId);
				bundle.putString("classname", classname);
				bundle.putSerializable("StatusResult", s);
				Intent intent = new Intent(mContext,
						MemberResultActivity.class).putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		// The total is display only; no listener is attached.
		tv1_zs.setText(String.valueOf(statusResult.getStudentCount()));
		
		//下半部分
		tv2_wq.setText(String.valueOf(statusResult.getWqTwo()));
		//未签的OnClick
		tv2_wq.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// n=2, status 0, beside the getWqTwo count.
				Bundle bundle = new Bundle();
				CounselorStatisticsItem s = new CounselorStatisticsItem();
				s.setN(2);
				s.setStatus(0);
				s.setSignInId(signId);
				bundle.putString("classname", classname);
				bundle.putSerializable("StatusResult", s);
				Intent intent = new Intent(mContext,
						MemberResultActivity.class).putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		tv2_yq.setText(String.valueOf(statusResult.getZcTwo()));
		tv2_yq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// n=2, status 1, beside the getZcTwo count.
				Bundle bundle = new Bundle();
				CounselorStatisticsItem s = new CounselorStatisticsItem();
				s.setN(2);
				s.setStatus(1);
				s.setSignInId(signId);
				bundle.putString("classname", classname);
				bundle.putSerializable("StatusResult", s);
				Intent intent = new Intent(mContext,
						MemberResultActivity.class).putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		tv2_yc.setText(String.valueOf(statusResult.getYcTwo()));
		tv2_yc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// n=2, status 2, beside the getYcTwo count.
				Bundle bundle = new Bundle();
				CounselorStatisticsItem s = new CounselorStatisticsItem();
				s.setN(2);
				s.setStatus(2);
				s.setSignInId(signId);
				bundle.putString("classname", classname);
				bundle.putSerializable("StatusResult", s);
				Intent intent = new Intent(mContext,
						MemberResultActivity.class).putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		//请假的OnClick
		tv2_qj.setText(String.valueOf(statusResult.getQjTwo()));
		tv2_qj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// n=2, status 3, beside the getQjTwo count.
				Bundle bundle = new Bundle();
				CounselorStatisticsItem s = new CounselorStatisticsItem();
				s.setN(2);
				s.setStatus(3);
				s.setSignInId(signId);
				bundle.putString("classname", classname);
				bundle.putSerializable("StatusResult", s);
				Intent intent = new Intent(mContext,
						MemberResultActivity.class).putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		
		// The second block shows the same student count as the first.
		tv2_zs.setText(String.valueOf(statusResult.getStudentCount()));
		
		return convertView;
	}

	
	
}
