/*
 * Dialog with an edit box and two buttons whose labels the caller provides. A tap hands NO (0) or
 * YES (1), along with the EditText itself, to the listener, which can read the entered text; the
 * dialog then dismisses.
 */
package org.elrerix.mobilehebut.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.elrerix.mobilehebut.R;

/**
 * <p>classname:MyEditTextDialog</p>
 * <p> description:带有编辑框的dialog</p>
 */
public class MyEditTextDialog extends Dialog {

	private OnCustomDialogListener customDialogListener;
	private String yes, no;
	/**
	 * Assigned in onCreate, so it is null until the dialog has been created.
	 */
	private EditText editTextSmsContent;//短信内容编辑框

	private static final int NO = 0;
	private static final int YES = 1;

	public interface OnCustomDialogListener {
		void back(int type, EditText editText);
	}

	public MyEditTextDialog(Context context) {
		super(context);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param theme
	 * @param customDialogListener
	 * @param yes
	 *            确定按钮
	 * @param no
	 *            取消按钮
	 */
	public MyEditTextDialog(Context context, int theme,
			OnCustomDialogListener customDialogListener, String yes, String no) {
		super(context, theme);
		// The only place the listener is set; the click handler calls it without a null check.
		this.customDialogListener = customDialogListener;
		this.yes = yes;
		this.no = no;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_edittext_dialog);
		Button buttonYes = (Button) findViewById(R.id.button_yes);
		Button buttonNo = (Button) findViewById(R.id.button_no);
		editTextSmsContent = (EditText) findViewById(R.id.editText_sms_content);
		buttonYes.setOnClickListener(clickListener);
		buttonNo.setOnClickListener(clickListener);
		buttonYes.setText(yes);
		buttonNo.setText(no);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Only the two buttons are registered with this listener, so one of the cases matches
			// on every click.
			switch (v.getId()) {
			case (R.id.button_no):
				customDialogListener.back(NO,editTextSmsContent);
				break;
			case (R.id.button_yes):
				customDialogListener.back(YES,editTextSmsContent);
				break;
			}
			// Dismissing after the callback keeps the EditText and its text available while the
			// listener runs.
			dismiss();
		}
	};
}
