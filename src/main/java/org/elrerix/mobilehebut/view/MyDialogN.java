/*
 * One-button dialog that shows content text and a button label given at construction; tapping the
 * button only dismisses it.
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
 * <p>
 * classname:MyDialogN
 * </p>
 * <p>
 * description: 自定义Dialog-一个按钮
 * </p>
 * 
 */
public class MyDialogN extends Dialog {

	/**
	 * Set only by the four-argument constructor; with the single-argument one, both are still null
	 * when onCreate applies them.
	 */
	private String content, yes;

	/**
	 * 自定义Dialog监听器
	 * 
	 */
	public interface OnCustomDialogListener {
		void back(int type);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public MyDialogN(Context context) {
		super(context);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param theme
	 * @param content
	 *            显示的内容
	 * @param yes
	 *            按钮名称
	 */
	public MyDialogN(Context context, int theme, String content, String yes) {
		// The caller chooses the theme; unlike MyBaseDialog, no style is fixed here.
		super(context, theme);
		this.content = content;
		this.yes = yes;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_dialog_n);
		Button buttonYes = (Button) findViewById(R.id.button_yes);
		TextView textViewContent = (TextView) findViewById(R.id.textView_content);
		buttonYes.setOnClickListener(clickListener);
		textViewContent.setText(content);
		buttonYes.setText(yes);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		// No callback is made; the button's only effect is closing the dialog.
		public void onClick(View v) {
			dismiss();
		}
	};
}
