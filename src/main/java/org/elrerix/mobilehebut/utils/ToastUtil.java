/*
 * Shows a long-duration toast centred on the screen and offset 350 pixels downward.
 */
package org.elrerix.mobilehebut.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * 创建消息提示框
	 * @param context
	 * @param msg
	 */
	public static void showToast(Context context,String msg) {
		Toast toast = Toast.makeText(context, msg,
				Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 350);
		toast.show();
	}
}
