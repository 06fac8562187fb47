/*
 * Form for submitting one feedback entry: title, content, a department picked from a spinner, and
 * two checkboxes for anonymity and openness. onCreate reads the feedback type from the launching
 * intent to set the header, binds the views, wires the listeners, then fetches the department list
 * in the background to fill the spinner. Submitting validates the text, maps the checkboxes to
 * numeric codes and posts everything on a background task. isClickable blocks new submissions
 * while one is running. On success it broadcasts REFRESH_LISTVIIEW and closes the screen.
 */
package org.elrerix.feedback;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.elrerix.feedback.entity.DepartmentListJson;
import org.elrerix.feedback.helper.BaseService;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyProgressDialog;

/**
 * 反馈界面
 * 
 */
public class FeedbackActivity extends AnalyzeActivity {
	private EditText editTextTitle;
	private EditText editTextContent;
	private Spinner spinnerDept;
	private CheckBox checkBoxAnonymous;
	private CheckBox checkBoxOpenDegree;
	private int anonymous; // 是否匿名
	private int opennessDegree; // 公开程度
	private int totalOpenDegree; // 总公开程度
	private int feedbackType; // 反馈类型 1：我要建言 2：我要提问 其他：意见反馈
	private String fbContent;
	private String fbTitle;
	/**
	 * Set only when a real spinner entry is chosen. It stays null until then and keeps its last
	 * value if the prompt entry is picked again.
	 */
	private String deptId;
	/**
	 * Filled by loadDepartment. Spinner position p maps to index p - 1 here because position 0 is
	 * the prompt.
	 */
	private List<DepartmentListJson.Depart> listDept;
	/**
	 * False from the start of a submission until its result arrives, so submit ignores taps in
	 * between.
	 */
	private boolean isClickable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initUIHeader();
		findView();
		setOnClickListener();
		loadDepartment();
	}

	/**
	 * 初始化标题栏
	 */
	private void initUIHeader() {
		View title = findViewById(R.id.title);
		this.setView(title);
		TextView txtLeft = (TextView) title.findViewById(R.id.textView_left);
		TextView txtTitle = (TextView) title.findViewById(R.id.textView_title);
		TextView txtRight = (TextView) title.findViewById(R.id.textView_right);
		txtLeft.setText("返回");

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getInt returns 0 when the extra is absent, which falls to the default 意见反馈 header. The
		// same value is later sent as the feedback type.
		feedbackType = bundle.getInt("FEEDBACK_TYPE");
		switch (feedbackType) {
		case 1:
			txtTitle.setText("我要建言");
			break;
		case 2:
			txtTitle.setText("我要提问");
			break;
		default:
			txtTitle.setText("意见反馈");
		}

		txtRight.setText("提交");
		txtRight.setVisibility(View.VISIBLE);
		txtLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FeedbackActivity.this.onBackPressed();
			}
		});
		txtRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * 提交反馈按键操作
	 */
	private void submit() {
		// 用变量控制，防止多次点击
		if (isClickable) {
			if (NetworkUtil.isNetworkAvailable(this)) {
				fbTitle = editTextTitle.getText().toString().trim();
				fbContent = editTextContent.getText().toString().trim();
				int titleNum = fbTitle.length();
				int contentNum = fbContent.length();
				// Lengths are counted after trimming. A title that is 12 characters with padding
				// but 9 after trim is rejected, while 10 through 25 inclusive passes. Content must
				// be 1 to 600 characters.
				if (titleNum >= 10 && titleNum <= 25) {
					if (contentNum <= 600 && contentNum > 0) {
						if (checkBoxAnonymous.isChecked()) {
							anonymous = 1; // 匿名
						} else {
							anonymous = 2; // 不匿名
						}
						// A checked openness box gives 2 for both opennessDegree and
						// totalOpenDegree, and unchecked gives 3 for both, so the two values are
						// always equal.
						if (checkBoxOpenDegree.isChecked()) {
							opennessDegree = 2;
							totalOpenDegree = 2;
						} else {
							opennessDegree = 3;
							totalOpenDegree = 3;
						}
						submitFeedback();
					} else {
						ToastUtil.showToast(FeedbackActivity.this, "内容不能为空且字数在600字之内！");
					}
				} else {
					ToastUtil.showToast(FeedbackActivity.this, "标题字数在10到25字之间！");
				}
			} else {
				ToastUtil.showToast(this, "网络异常");
			}
		}
	}

	/**
	 * 注册各键的监听
	 */
	private void setOnClickListener() {
		// The two checkboxes exclude each other: checking one unchecks the other. Both may be left
		// unchecked, which gives anonymous 2 and openness 3.
		checkBoxAnonymous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkBoxAnonymous.isChecked()) {
					checkBoxOpenDegree.setChecked(false);
				}
			}
		});
		checkBoxOpenDegree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkBoxOpenDegree.isChecked()) {
					checkBoxAnonymous.setChecked(false);
				}
			}
		});
		spinnerDept.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
				// position=0 为提示项

				if (position != 0) {
					// Relies on listDept having the same order as the spinner entries after the
					// prompt, which holds because initSpinner builds them from that same list.
					deptId = listDept.get(position - 1).getDepartId();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * 根据id查找控件
	 */
	private void findView() {
		editTextTitle = (EditText) findViewById(R.id.editText_title);
		editTextContent = (EditText) findViewById(R.id.editText_content);
		checkBoxAnonymous = (CheckBox) findViewById(R.id.checkBox_anonymous);
		checkBoxOpenDegree = (CheckBox) findViewById(R.id.checkBox_open_degree);
		spinnerDept = (Spinner) findViewById(R.id.spinner_depat);
		editTextTitle = (EditText) findViewById(R.id.editText_title);;
		editTextContent = (EditText) findViewById(R.id.editText_content);;
	}

	/**
	 * 提交反馈
	 */
	private void submitFeedback() {
		// 异步提交反馈内容
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Set on the UI thread before the background call, so a second tap on 提交 finds it
				// false. onPostExecute resets it after both success and failure.
				isClickable = false;
				MyProgressDialog.startProgressDialog(FeedbackActivity.this, "请稍等，正在提交反馈内容...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// Reads the values that submit captured just before starting the task. The
				// returned flag decides which toast onPostExecute shows.
				return BaseService.createFeedback(AccountManager.getInstance().getLoginConfig().getUserId(), deptId, 
						fbTitle, fbContent, anonymous, opennessDegree, totalOpenDegree, feedbackType, "");
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				MyProgressDialog.stopProgressDialog();
				isClickable = true;
				if (result) {
					ToastUtil.showToast(FeedbackActivity.this, "反馈成功！");
					// The action string matches the receiver in the my-feedback list, which
					// refreshes on it.
					sendBroadcast(new Intent("REFRESH_LISTVIIEW")); // 发送更新广播
					finish();
				} else {
					ToastUtil.showToast(FeedbackActivity.this, "反馈失败！");
				}
			}

		}.execute();
	}

	private void loadDepartment() {
		new AsyncTask<Void, Void, List<DepartmentListJson.Depart>>() {
			@Override
			protected List<DepartmentListJson.Depart> doInBackground(Void... params) {
				// Any exception from loading is caught, including a null response. listDept then
				// stays an empty list and the failure toast is shown, as for a null list from
				// getList.
				listDept = new ArrayList<DepartmentListJson.Depart>();
				try {
					listDept = BaseService.loadDepartList().getList();
				} catch (Throwable e) {
					e.printStackTrace();
					return null;
				}
				return listDept;
			}

			@Override
			protected void onPostExecute(List<DepartmentListJson.Depart> result) {
				super.onPostExecute(result);
				// When not null, result is the same list object as listDept, so spinner positions
				// and listDept indices stay aligned.
				if (result != null) {
					initSpinner(result);
				} else {
					ToastUtil.showToast(FeedbackActivity.this, "部门读取失败！");
				}
			}

		}.execute();
	}

	/**
	 * 初始化部门下拉列表
	 * 
	 * @param result
	 */
	protected void initSpinner(List<DepartmentListJson.Depart> result) {
		// An empty list yields a spinner holding only the prompt entry, so no department can be
		// chosen.
		int num = result.size();
		List<String> _values = new LinkedList<String>();
		_values.add("-请选择部门－");
		if (result != null && num > 0) {
			for (int i = 0; i < num; i++) {
				_values.add(result.get(i).getDepartName());
			}
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, _values);
		spinnerDept.setAdapter(adapter);
	}
}
