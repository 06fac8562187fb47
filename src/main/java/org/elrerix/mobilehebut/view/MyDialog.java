/*
 * A dialog with a title, a message and two buttons whose labels come from the caller. The
 * constructor stores the texts. onCreate, run on first show, puts them into the layout and binds
 * both buttons to one listener, which reports the choice and then dismisses the dialog.
 */
package org.elrerix.mobilehebut.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.elrerix.mobilehebut.R;

/**
 * <p>classname:MyDialog</p>
 * <p>description:自定义Dialog-标题、内容、两个按钮</p>
 */
public class MyDialog extends Dialog {

	/**
	 * Values passed to back(): YES for button_yes and NO for any other button.
	 */
	private static final int YES = 1;
	private static final int NO = 0;

	private OnCustomDialogListener customDialogListener;
	private String title, content, yes, no;

	/**
	 * 自定义Dialog监听器：1 = 左边(确定)按钮，0 = 右边(取消)按钮
	 */
	public interface OnCustomDialogListener {
		void back(int type);
	}

	public MyDialog(Context context, int theme, OnCustomDialogListener customDialogListener,
			String title, String content, String yes, String no) {
		super(context, theme);
		this.customDialogListener = customDialogListener;
		this.title = title;
		this.content = content;
		this.yes = yes;
		this.no = no;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_dialog);
		((TextView) findViewById(R.id.textView_title)).setText(title);
		((TextView) findViewById(R.id.textView_content)).setText(content);
		Button buttonYes = (Button) findViewById(R.id.button_yes);
		Button buttonNo = (Button) findViewById(R.id.button_no);
		buttonYes.setText(yes);
		buttonNo.setText(no);
		buttonYes.setOnClickListener(clickListener);
		buttonNo.setOnClickListener(clickListener);
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * onCreate binds it.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			customDialogListener.back(v.getId() == R.id.button_yes ? YES : NO);
			// Dismissal follows the callback, so the listener runs while the dialog is still
			// showing. The listener must be non-null.
			dismiss();
		}
	};
}
