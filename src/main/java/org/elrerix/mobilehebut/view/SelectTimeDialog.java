/*
 * Lets the user pick a class time with three spinners: weekday, starting period and number of
 * periods. On either button the listener gets the button choice and the three selected positions,
 * and then the dialog closes.
 */
package org.elrerix.mobilehebut.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import org.elrerix.mobilehebut.R;

/**
 * 对话框的实现，选择上课时间：星期几、第几节、持续几节
 */
public class SelectTimeDialog extends Dialog {

	/**
	 * Spinner labels; their lengths keep the reported indexes within 0-6, 0-8 and 0-3.
	 */
	private static final String[] WEEK = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	private static final String[] SEQUENCE = { "第一节", "第二节", "第三节", "第四节", "第五节", "第六节",
			"第七节", "第八节", "第九节" };
	private static final String[] LASTNUM = { "1节", "2节", "3节", "4节" };

	private final OnCustomDialogListener customDialogListener;
	private Spinner spinnerWeek, spinnerSequence, spinnerLast;

	/**
	 * type为1(确定)或0(取消)；week 0-6，sequence 0-8，last 0-3 均为下标
	 */
	public interface OnCustomDialogListener {
		public void back(int type, int week, int sequence, int last);
	}

	public SelectTimeDialog(Context context, int theme, OnCustomDialogListener customDialogListener) {
		super(context, theme);
		this.customDialogListener = customDialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_course_time_dialog);
		spinnerWeek = spinner(R.id.spinner_week, WEEK);
		spinnerSequence = spinner(R.id.spinner_sequence, SEQUENCE);
		spinnerLast = spinner(R.id.spinner_last, LASTNUM);
		// Sets the length spinner to index 1, the two-period entry; the other spinners start at
		// index 0.
		spinnerLast.setSelection(1);
		findViewById(R.id.button_yes).setOnClickListener(clickListener);
		findViewById(R.id.button_no).setOnClickListener(clickListener);
	}

	/**
	 * Binds a spinner in the loaded layout to a simple adapter over the labels. It must run after
	 * setContentView so the ids resolve.
	 */
	private Spinner spinner(int id, String[] items) {
		Spinner spinner = (Spinner) findViewById(id);
		spinner.setAdapter(new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, items));
		return spinner;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The positions are sent for both buttons, so on cancel the listener still gets the
			// current selections along with type 0.
			customDialogListener.back(v.getId() == R.id.button_yes ? 1 : 0,
					spinnerWeek.getSelectedItemPosition(),
					spinnerSequence.getSelectedItemPosition(),
					spinnerLast.getSelectedItemPosition());
			dismiss();
		}
	};
}
