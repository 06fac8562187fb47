/*
 * Keeps at most one modal progress dialog in a static field. Starting a new one first dismisses
 * the old one, and only stopProgressDialog closes it, because back and outside taps are disabled.
 */
package org.elrerix.mobilehebut.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的进度对话框
 */
public class MyProgressDialog {

	private static ProgressDialog progressDialog;

	public static void startProgressDialog(Context context, String msg) {
		stopProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public static void stopProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
}
