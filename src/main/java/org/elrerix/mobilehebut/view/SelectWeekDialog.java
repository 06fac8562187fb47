/*
 * Lets the user pick teaching weeks 1 to 20 with twenty check boxes or with three radio buttons
 * for all, even or odd weeks, then reports the choice through OnCustomDialogListener. A radio
 * click flips its flag in onClick and posts message 21, 22 or 23. The Handler then checks or
 * clears the boxes. A check box click runs modifyRadioGroup to find the radio that matches the
 * boxes, then copies the radio states back into the flags. Confirm encodes the boxes as a
 * 24-character string of '1' and '0' and passes it with YES. Cancel passes NO.
 */
package org.elrerix.mobilehebut.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

import org.elrerix.mobilehebut.R;

/**
 * 对话框的实现，选择上课周
 */

public class SelectWeekDialog extends Dialog implements OnClickListener {
	private OnCustomDialogListener customDialogListener;
	/**
	 * Sent as the keyCode argument of back(): 1 means the weeks were confirmed and 0 means the
	 * dialog was cancelled.
	 */
	private static final int YES = 1;
	private static final int NO = 0;
	/**
	 * Filled by createWeekStr only when the user confirms. The cancel path passes the value as it
	 * stands, which is empty unless an earlier confirm built it.
	 */
	private String courseWeek = "";

	private Button buttonYes;
	private Button buttonNo;
	/**
	 * checkBoxN stands for week N and becomes character N-1 of courseWeek.
	 */
	private CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5,
			checkBox6, checkBox7, checkBox8, checkBox9, checkBox10,
 checkBox11,
			checkBox12, checkBox13, checkBox14, checkBox15, checkBox16,
 checkBox17,
			checkBox18, checkBox19, checkBox20;

	private RadioButton radioButtonAll, radioButtonEven, radioButtonOdd;

	/**
	 * Each flag flips on every click of its radio button and follows its radio after a check box
	 * click, so clicking a radio that is already on turns it off and clears all twenty weeks.
	 */
	private boolean isAllChecked;
	private boolean isEvenChecked;
	private boolean isOddChecked;

	/**
	 * Defers the radio-driven box changes to a later message on the UI thread.
	 */
	private Handler handler;

	public SelectWeekDialog(Context context) {
		super(context);

	}

	/**
	 * The only constructor that sets the listener. Both dialog buttons call back() on it, so it
	 * must not be null when they are pressed.
	 */
	public SelectWeekDialog(Context context, int theme,
			OnCustomDialogListener customDialogListener) {
		super(context, theme);
		this.customDialogListener = customDialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first because every find method looks its views up in it. All
		// views and the handler are bound before any click can reach onClick or handleMessage.
		setContentView(R.layout.select_course_week_dialog);
		initHandler();
		findButtonAndSetListener();
		findCheckBoxAndSetListener();
		findRadioAndSetListener();

	}

	/**
	 * 消息 21：全部周，22：双周，23：单周
	 */
	private void initHandler() {
		// The no-argument Handler binds to the looper of the thread running onCreate.
		// handleMessage therefore runs after onClick has returned.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Example: the flag was false and All is clicked, so the flag becomes true.
				// setOddChecked and setEvenChecked then check all twenty boxes, and isAllSelected
				// holds at the end. No clear is needed first, since every box ends up checked.
				case 21:
					if (isAllChecked) {
						isEvenChecked = false;
						isOddChecked = false;
						setOddChecked();
						setEvenChecked();
						radioButtonAll.setChecked(true);
					} else {
						radioButtonAll.setChecked(false);
						setUnchecked();
					}
					break;
				case 22:
					if (isEvenChecked) {
						isAllChecked = false;
						isOddChecked = false;
						// Clears first so that odd weeks left from an earlier choice do not
						// remain. setEvenChecked's call to modifyRadioGroup then sees exactly the
						// even weeks.
						setUnchecked();
						setEvenChecked();
						radioButtonEven.setChecked(true);
					} else {
						radioButtonEven.setChecked(false);
						setUnchecked();
					}
					break;
				case 23:
					if (isOddChecked) {
						isAllChecked = false;
						isEvenChecked = false;
						setUnchecked();
						setOddChecked();
						radioButtonOdd.setChecked(true);
					} else {
						radioButtonOdd.setChecked(false);
						setUnchecked();
					}
					break;
				}

			}
		};
	}

	/**
	 * 找到确定和取消的按钮，并设置监听响应事件
	 */
	private void findButtonAndSetListener() {
		buttonYes = (Button) findViewById(R.id.button_yes);
		buttonNo = (Button) findViewById(R.id.button_no);
		buttonYes.setOnClickListener(clickListener);
		buttonNo.setOnClickListener(clickListener);
	}

	private void findRadioAndSetListener() {
		radioButtonAll = (RadioButton) findViewById(R.id.radioButton_all);
		radioButtonEven = (RadioButton) findViewById(R.id.radioButton_even);
		radioButtonOdd = (RadioButton) findViewById(R.id.radioButton_odd);

		radioButtonOdd.setOnClickListener(this);
		radioButtonEven.setOnClickListener(this);
		radioButtonAll.setOnClickListener(this);
	}

	/**
	 * Checks the odd weeks without touching the even ones. modifyRadioGroup then picks the radio
	 * from the resulting mix, which is Odd only if no even week is checked.
	 */
	private void setOddChecked() {
		checkBox1.setChecked(true);
		checkBox3.setChecked(true);
		checkBox5.setChecked(true);
		checkBox7.setChecked(true);
		checkBox9.setChecked(true);
		checkBox11.setChecked(true);
		checkBox13.setChecked(true);
		checkBox15.setChecked(true);
		checkBox17.setChecked(true);
		checkBox19.setChecked(true);
		modifyRadioGroup();

	}

	/**
	 * Unlike setOddChecked and setEvenChecked, this does not call modifyRadioGroup. Each caller
	 * sets the radio itself.
	 */
	private void setUnchecked() {
		checkBox1.setChecked(false);
		checkBox3.setChecked(false);
		checkBox5.setChecked(false);
		checkBox7.setChecked(false);
		checkBox9.setChecked(false);
		checkBox11.setChecked(false);
		checkBox13.setChecked(false);
		checkBox15.setChecked(false);
		checkBox17.setChecked(false);
		checkBox19.setChecked(false);
		checkBox2.setChecked(false);
		checkBox4.setChecked(false);
		checkBox6.setChecked(false);
		checkBox8.setChecked(false);
		checkBox10.setChecked(false);
		checkBox12.setChecked(false);
		checkBox14.setChecked(false);
		checkBox16.setChecked(false);
		checkBox18.setChecked(false);
		checkBox20.setChecked(false);

	}

	private void setEvenChecked() {
		checkBox2.setChecked(true);
		checkBox4.setChecked(true);
		checkBox6.setChecked(true);
		checkBox8.setChecked(true);
		checkBox10.setChecked(true);
		checkBox12.setChecked(true);
		checkBox14.setChecked(true);
		checkBox16.setChecked(true);
		checkBox18.setChecked(true);
		checkBox20.setChecked(true);
		modifyRadioGroup();
	}

	/**
	 * 找到复选按钮，并设置监听响应事件
	 */
	private void findCheckBoxAndSetListener() {
		checkBox1 = (CheckBox) findViewById(R.id.checkBox_1);
		checkBox2 = (CheckBox) findViewById(R.id.checkBox_2);
		checkBox3 = (CheckBox) findViewById(R.id.checkBox_3);
		checkBox4 = (CheckBox) findViewById(R.id.checkBox_4);
		checkBox5 = (CheckBox) findViewById(R.id.checkBox_5);
		checkBox6 = (CheckBox) findViewById(R.id.checkBox_6);
		checkBox7 = (CheckBox) findViewById(R.id.checkBox_7);
		checkBox8 = (CheckBox) findViewById(R.id.checkBox_8);
		checkBox9 = (CheckBox) findViewById(R.id.checkBox_9);
		checkBox10 = (CheckBox) findViewById(R.id.checkBox_10);
		checkBox11 = (CheckBox) findViewById(R.id.checkBox_11);
		checkBox12 = (CheckBox) findViewById(R.id.checkBox_12);
		checkBox13 = (CheckBox) findViewById(R.id.checkBox_13);
		checkBox14 = (CheckBox) findViewById(R.id.checkBox_14);
		checkBox15 = (CheckBox) findViewById(R.id.checkBox_15);
		checkBox16 = (CheckBox) findViewById(R.id.checkBox_16);
		checkBox17 = (CheckBox) findViewById(R.id.checkBox_17);
		checkBox18 = (CheckBox) findViewById(R.id.checkBox_18);
		checkBox19 = (CheckBox) findViewById(R.id.checkBox_19);
		checkBox20 = (CheckBox) findViewById(R.id.checkBox_20);

		checkBox1.setOnClickListener(this);
		checkBox2.setOnClickListener(this);
		checkBox3.setOnClickListener(this);
		checkBox4.setOnClickListener(this);
		checkBox5.setOnClickListener(this);
		checkBox6.setOnClickListener(this);
		checkBox7.setOnClickListener(this);
		checkBox8.setOnClickListener(this);
		checkBox9.setOnClickListener(this);
		checkBox10.setOnClickListener(this);
		checkBox11.setOnClickListener(this);
		checkBox12.setOnClickListener(this);
		checkBox13.setOnClickListener(this);
		checkBox14.setOnClickListener(this);
		checkBox15.setOnClickListener(this);
		checkBox16.setOnClickListener(this);
		checkBox17.setOnClickListener(this);
		checkBox18.setOnClickListener(this);
		checkBox19.setOnClickListener(this);
		checkBox20.setOnClickListener(this);

	}

	/**
	 * 对话框关闭时回调该接口，传递参数。
	 */
	public interface OnCustomDialogListener {
		public void back(int keyCode, String weeks);
	}

	/**
	 * 对确定和取消按钮进行监听响应的函数
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_yes:
				// Builds the string from the current boxes before the listener receives it.
				createWeekStr();
				customDialogListener.back(YES, courseWeek);
				dismiss();
				break;
			case R.id.button_no:
				// No string is built here, so courseWeek is passed as it stands.
				customDialogListener.back(NO, courseWeek);
				dismiss();
				break;
			}
		}
	};

	/**
	 * 确定按钮对应的监听响应函数，生成上课周的表示方式： 如果为第一周上课，则courseWeek的第一个字符为1，其它周类似 相反，
	 * 如果第一周不上课则第一个字符为0，其它周类似 前20个字符分别代表第1,2,...,20周，末尾再补4个0
	 */
	private void createWeekStr() {
		appendCourseWeekStr(checkBox1);
		appendCourseWeekStr(checkBox2);
		appendCourseWeekStr(checkBox3);
		appendCourseWeekStr(checkBox4);
		appendCourseWeekStr(checkBox5);
		appendCourseWeekStr(checkBox6);
		appendCourseWeekStr(checkBox7);
		appendCourseWeekStr(checkBox8);
		appendCourseWeekStr(checkBox9);
		appendCourseWeekStr(checkBox10);
		appendCourseWeekStr(checkBox11);
		appendCourseWeekStr(checkBox12);
		appendCourseWeekStr(checkBox13);
		appendCourseWeekStr(checkBox14);
		appendCourseWeekStr(checkBox15);
		appendCourseWeekStr(checkBox16);
		appendCourseWeekStr(checkBox17);
		appendCourseWeekStr(checkBox18);
		appendCourseWeekStr(checkBox19);
		appendCourseWeekStr(checkBox20);
		// Example: with weeks 1 and 3 checked, the calls above append "1", "0", "1" and then
		// seventeen "0"s for weeks 4 to 20. This padding brings the length to 24.
		courseWeek += "0000";

	}

	/**
	 * createWeekStr的辅助函数
	 * 
	 * @param chb
	 *            当前周对应的复选按钮
	 */
	private void appendCourseWeekStr(CheckBox chb) {
		// Appends one character per call, so the order of calls in createWeekStr fixes each week's
		// position.
		if (chb.isChecked())
			courseWeek += "1";
		else
			courseWeek += "0";
	}

	/**
	 * 判断是否恰好选中了所有单周
	 */
	private boolean isAllOddSelected() {
		// True only for the exact odd set: every odd week checked and every even week unchecked.
		return checkBox1.isChecked() && checkBox3.isChecked()
				&& checkBox5.isChecked() && checkBox7.isChecked()
				&& checkBox9.isChecked() && checkBox11.isChecked()
				&& checkBox13.isChecked() && checkBox15.isChecked()
				&& checkBox17.isChecked() && checkBox19.isChecked()
				&& !checkBox2.isChecked() && !checkBox4.isChecked()
				&& !checkBox6.isChecked() && !checkBox8.isChecked()
				&& !checkBox10.isChecked() && !checkBox12.isChecked()
				&& !checkBox14.isChecked() && !checkBox16.isChecked()
				&& !checkBox18.isChecked() && !checkBox20.isChecked();

	}

	private boolean isAllEvenSelected() {
		return checkBox2.isChecked() && checkBox4.isChecked()
				&& checkBox6.isChecked() && checkBox8.isChecked()
				&& checkBox10.isChecked() && checkBox12.isChecked()
				&& checkBox14.isChecked() && checkBox16.isChecked()
				&& checkBox18.isChecked() && checkBox20.isChecked()
				&& !checkBox1.isChecked() && !checkBox3.isChecked()
				&& !checkBox5.isChecked() && !checkBox7.isChecked()
				&& !checkBox9.isChecked() && !checkBox11.isChecked()
				&& !checkBox13.isChecked() && !checkBox15.isChecked()
				&& !checkBox17.isChecked() && !checkBox19.isChecked();

	}

	/**
	 * True only when all twenty weeks are checked.
	 */
	private boolean isAllSelected() {
		return checkBox1.isChecked() && checkBox3.isChecked()
				&& checkBox5.isChecked() && checkBox7.isChecked()
				&& checkBox9.isChecked() && checkBox11.isChecked()
				&& checkBox13.isChecked() && checkBox15.isChecked()
				&& checkBox17.isChecked() && checkBox19.isChecked()
				&& checkBox2.isChecked() && checkBox4.isChecked()
				&& checkBox6.isChecked() && checkBox8.isChecked()
				&& checkBox10.isChecked() && checkBox12.isChecked()
				&& checkBox14.isChecked() && checkBox16.isChecked()
				&& checkBox18.isChecked() && checkBox20.isChecked();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radioButton_all:
			// Flips rather than reads the radio, so a second click turns the selection off. The
			// handler applies the new value.
			isAllChecked = !isAllChecked;
			handler.sendEmptyMessage(21);
			break;
		case R.id.radioButton_even:
			isEvenChecked = !isEvenChecked;
			handler.sendEmptyMessage(22);
			break;
		case R.id.radioButton_odd:
			isOddChecked = !isOddChecked;
			handler.sendEmptyMessage(23);
			break;
		default:
			// Check box click. The radios are first set from the boxes, and the flags are then
			// copied from the radios. Example: after Even, unchecking week 4 clears every radio
			// and flag. A later Even click then sets the flag true and selects the even weeks
			// again rather than clearing them.
			modifyRadioGroup();
			isAllChecked = radioButtonAll.isChecked();
			isEvenChecked = radioButtonEven.isChecked();
			isOddChecked = radioButtonOdd.isChecked();
			break;
		}

	}

	private void modifyRadioGroup() {
		// At most one test can hold, since each requires a different exact set of boxes. When none
		// holds, all three radios are turned off.
		if (isAllSelected())
			radioButtonAll.setChecked(true);
		else if (isAllEvenSelected())
			radioButtonEven.setChecked(true);
		else if (isAllOddSelected())
			radioButtonOdd.setChecked(true);
		else {
			radioButtonAll.setChecked(false);
			radioButtonEven.setChecked(false);
			radioButtonOdd.setChecked(false);
		}
	}

}
