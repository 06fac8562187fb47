/*
 * Binds each MemberResult to a list row showing the student's name, class and student code, with
 * alternating row backgrounds.
 */
package org.elrerix.courseattendance.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.elrerix.courseattendance.json.MemberResult;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.utils.ViewHolder;

public class SignInMemberAdapter extends ArrayAdapter<MemberResult> {

	private Context mContext;

	private LayoutInflater mInflater;

	public SignInMemberAdapter(Context context) {
		super(context, R.layout.item_for_course_sign_member_list);

		this.mContext = context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView when the list supplies one and inflates a new row only when there is
		// none to recycle.
		View view = convertView;

		if (view == null) {
			view = mInflater.inflate(R.layout.item_for_course_sign_member_list,
					parent, false);
		}

		LinearLayout root = ViewHolder.get(view, R.id.root);
		final TextView studentName = ViewHolder.get(view,
				R.id.textView_student_name);
		final TextView className = ViewHolder.get(view,
				R.id.textView_class_name);
		final TextView studentCode = ViewHolder.get(view,
				R.id.textView_student_code);


		MemberResult signInResult = getItem(position);

		studentName.setText(signInResult.getStudentName());
		studentCode.setText(signInResult.getStudentCode());
		className.setText(signInResult.getClassName() );

		// Both branches set a color, so a recycled view never keeps the previous row's stripe.
		// Even positions (0, 2, 4 …) are white and odd positions are light gray.
		if (position % 2 == 0) {
			root.setBackgroundColor(Color.WHITE);
		} else {
			root.setBackgroundColor(0xFFEEEEEE);
		}

		return view;
	}

}
