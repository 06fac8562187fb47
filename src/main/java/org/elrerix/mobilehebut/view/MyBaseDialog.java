/*
 * Dialog in the MyDialog style that shows a title, two text buttons and an optional caller layout
 * inside a scroll view. onCreate builds the views from the fields the full constructor stored.
 * Either button reports NO (0) or YES (1), plus the inflated layout, to the listener and then
 * dismisses the dialog.
 */
package org.elrerix.mobilehebut.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import org.elrerix.mobilehebut.R;

/**
 * <p>classname:MyBaseDialog</p>
 * <p> description:自定义Dialog</p>
 */
public class MyBaseDialog extends Dialog {

	/**
	 * Null until onCreate inflates a non-zero layoutResId; when there is no layout, the listener
	 * receives null.
	 */
	private View myLayout;
	private  OnCustomDialogListener customDialogListener;
	private String title, yes, no;
	private int layoutResId;
	private Context mContext;

	private static final int NO = 0;
	private static final int YES = 1;

	/**
	 * 自定义Dialog监听器
	 * 
	 */
	public interface OnCustomDialogListener {
		void back(int type, View view);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public MyBaseDialog(Context context) {
		// Only the six-argument constructor sets the layout, listener and texts; without them the
		// dialog shows its empty frame and a click only dismisses it.
		super(context);
		this.mContext = context;
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param layoutResId
	 *            嵌入的布局资源
	 * @param customDialogListener
	 *            回调接口
	 * @param title
	 *            Dialog标题
	 * @param yes
	 *            左边选项内容
	 * @param no
	 *            右边选项内容
	 */
	public MyBaseDialog(Context context, int layoutResId, OnCustomDialogListener customDialogListener,
			String title, String yes, String no) {
		super(context, R.style.MyDialog);
		this.layoutResId = layoutResId;
		this.customDialogListener = customDialogListener;
		this.title = title;
		this.mContext = context;
		this.yes = yes;
		this.no = no;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_base_dialog);
		TextView buttonYes = (TextView) findViewById(R.id.button_yes);
		TextView buttonNo = (TextView) findViewById(R.id.button_no);
		TextView textViewTitle = (TextView) findViewById(R.id.textView_title);
		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView_dialog);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (layoutResId != 0) {
			// Inflating with a null root drops the layout root's own layout parameters, so the
			// scroll view applies its default ones.
			myLayout = inflater.inflate(layoutResId, null);
			scrollView.addView(myLayout);
		}
		buttonYes.setOnClickListener(clickListener);
		buttonNo.setOnClickListener(clickListener);
		textViewTitle.setText(title);
		buttonYes.setText(yes);
		buttonNo.setText(no);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// With no listener the switch key is 0. Generated resource ids are non-zero, so 0
			// matches neither button and the click only dismisses.
			switch (customDialogListener == null ? 0 : v.getId()) {
			case R.id.button_no:
				customDialogListener.back(NO,myLayout);
				break;
			case R.id.button_yes:
				customDialogListener.back(YES,myLayout);
				break;
			default:
				break;
			}
			// Dismissal comes after the callback, so the listener sees the views while they are
			// still attached.
			dismiss();
		}
	};
}
