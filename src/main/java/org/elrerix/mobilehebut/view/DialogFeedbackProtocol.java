package org.elrerix.mobilehebut.view;

import android.content.Context;

/**
 * <p>classname:DialogFeedbackProtocol</p>
 * <p>description:意见反馈的发布协议对话框，同意后才能发布。监听器：0 = 不同意/关闭，1 = 同意</p>
 */
public class DialogFeedbackProtocol extends MyDialog {

	public interface OnCustomDialogListener extends MyDialog.OnCustomDialogListener {
	}

	public DialogFeedbackProtocol(Context context, int theme,
			OnCustomDialogListener customDialogListener, String content) {
		super(context, theme, customDialogListener, "发布协议", content, "同意", "不同意");
	}
}
