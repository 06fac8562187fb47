/*
 * Loads a course table off the UI thread and reports the result on it. onPreExecute shows a
 * progress dialog, doInBackground calls a BaseService loader chosen by a numeric mode in params[0]
 * with params[1] as its argument, and onPostExecute closes the dialog. A thrown error becomes null
 * and a network-failure toast, a blank result opens a "no course table" dialog, and any other text
 * goes to the optional callback.
 */
package org.elrerix.course.table.async;

import android.app.Activity;
import android.os.AsyncTask;

import org.elrerix.course.table.helper.BaseService;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyDialogN;
import org.elrerix.mobilehebut.view.MyProgressDialog;

public class AsyncLoadCourseData extends
		AsyncTask<String, String, String> {

	public interface OnPostExecute {
		void onPostExecute(String courseTable);
	}

	private final Activity context;
	private final OnPostExecute onPost;

	public AsyncLoadCourseData(Activity context, OnPostExecute onPost) {
		super();
		this.context = context;
		this.onPost = onPost;
	}

	@Override
	protected void onPreExecute() {
		MyProgressDialog.startProgressDialog(context,
				"请稍等，正在努力加载数据...");
	}

	@Override
	protected void onPostExecute(String result) {
		MyProgressDialog.stopProgressDialog();
		if (result == null) {
			ToastUtil.showToast(context, "加载失败，请检查网络连接是否正常。");
		} else if (result.trim().equals("")) {
			MyDialogN dialog = new MyDialogN(context, R.style.MyDialog,
					"很遗憾没有您的课程表,如有需要请与我们联系，QQ：123456789。", "确定");
			dialog.show();
		} else {
			if (onPost != null) {
				onPost.onPostExecute(result);
			}
		}
	}

	@Override
	protected String doInBackground(String... params) {
		String data = "";
		try {
			// Mode 0 queries by teacher job number, 1 by class name and 2 by login name. Any other
			// mode leaves data as "", which ends in the "no course table" dialog. A missing or
			// non-numeric params[0] throws and is caught below as a failure.
			switch (Integer.parseInt(params[0].trim())) {
			case 0:
				data = BaseService.loadCourseTableForTeacher(
						"10080", params[1]);
				break;
			case 1:
				data = BaseService.loadCourseTableForStudent(
						"10080", params[1]);
				break;
			case 2:
				data = BaseService
				.loadCourseTableByLogin(params[1]); 
			default:
				break;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

}
