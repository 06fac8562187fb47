package org.elrerix.mobilehebut.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.elrerix.mobilehebut.R;

/**
 * <p>classname:DialogFeedbackProtocol</p>
 * <p>description:意见反馈的发布协议对话框，同意后才能发布</p>
 */
public class DialogFeedbackProtocol extends Dialog {

	private static final int DISAGREE = 0;
	private static final int AGREE = 1;

	private OnCustomDialogListener customDialogListener;
	private String content;

	/**
	 * 监听器：0 = 不同意/关闭，1 = 同意
	 */
	public interface OnCustomDialogListener {
		void back(int type);
	}

	public DialogFeedbackProtocol(Context context, int theme,
			OnCustomDialogListener customDialogListener, String content) {
		super(context, theme);
		this.customDialogListener = customDialogListener;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_dialog);
		((TextView) findViewById(R.id.textView_title)).setText("发布协议");
		((TextView) findViewById(R.id.textView_content)).setText(content);
		Button buttonYes = (Button) findViewById(R.id.button_yes);
		Button buttonNo = (Button) findViewById(R.id.button_no);
		buttonYes.setText("同意");
		buttonNo.setText("不同意");
		buttonYes.setOnClickListener(clickListener);
		buttonNo.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			customDialogListener.back(v.getId() == R.id.button_yes ? AGREE : DISAGREE);
			dismiss();
		}
	};
}
