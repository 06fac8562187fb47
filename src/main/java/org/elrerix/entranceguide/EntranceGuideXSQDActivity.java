/*
 * Lists the students of one class with their sign-in status, and opens a student's detail screen
 * when a row is tapped. onCreate reads the class name from the intent and wires the click handler,
 * then loadData fetches the list on a background thread. On success, studentSignList and the new
 * MyAdapter are given the same list object. Because of this, the row position the click handler
 * receives indexes the same data the row shows.
 */
package org.elrerix.entranceguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.elrerix.entranceguide.entity.SignStudentDTO;
import org.elrerix.entranceguide.helper.BaseService;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyProgressDialog;

/**
 * 学生签到情况
 * 
 * @ClassName: EntranceGuideXSQDActivity
 */
public class EntranceGuideXSQDActivity extends AnalyzeActivity {

	private ListView listViewSign;
	/**
	 * Starts empty and is replaced with the fetched list. The click handler reads it by row
	 * position, so it has to stay the same list the adapter displays.
	 */
	private List<SignStudentDTO> studentSignList = new ArrayList<SignStudentDTO>();
	private MyAdapter adapter;
	private String className;

	private void initUIHeader() {
		setTitle("签到情况");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entrance_guide_xsqd);
		initUIHeader();
		// getStringExtra returns null when the extra is absent, and that null is passed on to
		// BaseService.loadStudentWithClassInfor.
		className = getIntent().getStringExtra("CLASS_NAME");
		listViewSign = (ListView) findViewById(R.id.listview_signed_student);
		listViewSign.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(EntranceGuideXSQDActivity.this, EntranceGuideGRXXActivity.class);
				// The tapped student's id is passed under "STUDENT_ID" to
				// EntranceGuideGRXXActivity.
				intent.putExtra("STUDENT_ID", studentSignList.get(position).getStudentId());
				startActivity(intent);
			}
		});
		loadData();
	}

	private void loadData() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			new AsyncTask<Void, Void, List<SignStudentDTO>>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					MyProgressDialog.startProgressDialog(EntranceGuideXSQDActivity.this, "正在加载数据...");
				}

				@Override
				protected List<SignStudentDTO> doInBackground(Void... params) {
					return BaseService.loadStudentWithClassInfor(className);

				}

				@Override
				protected void onPostExecute(List<SignStudentDTO> result) {
					super.onPostExecute(result);
					MyProgressDialog.stopProgressDialog(); // 关闭加载动画
					// An empty list is handled like a failed load. It shows the failure toast and
					// leaves the ListView with whatever adapter it already had, which is none on
					// the first load.
					if (result != null && result.size() > 0) {
						studentSignList = result;
						adapter = new MyAdapter(EntranceGuideXSQDActivity.this, result);
						listViewSign.setAdapter(adapter);
					} else {
						ToastUtil.showToast(EntranceGuideXSQDActivity.this, "加载数据失败");
					}
				}

			}.execute();
		} else {
			ToastUtil.showToast(this, "网络不可用");
		}
	}

	/**
	 * Builds one row per SignStudentDTO showing name, student id and a coloured status label. It
	 * inflates a new row view on every getView call rather than reusing convertView.
	 */
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		/**
		 * This is separate from the activity field of the same name. The constructor sets it, and
		 * getItem and getCount read it.
		 */
		private List<SignStudentDTO> studentSignList;

		private MyAdapter(Context context, List<SignStudentDTO> list) {
			mInflater = LayoutInflater.from(context);
			studentSignList = list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SignStudentDTO signStudentDTO = (SignStudentDTO) getItem(position);
			View view = mInflater.inflate(R.layout.item_for_entrance_student_listview, null);
			TextView textViewName = (TextView) view.findViewById(R.id.textView01);
			textViewName.setText(signStudentDTO.getStudentName());
			TextView textViewStudentId = (TextView) view.findViewById(R.id.textView02);
			textViewStudentId.setText(signStudentDTO.getStudentId());
			TextView textViewStatus = (TextView) view.findViewById(R.id.textView03);
			// 1：未签到，2：已签到，3：完成迎新
			switch (signStudentDTO.getStatus()) {
			case 1:
				String status = "未签到";
				textViewStatus.setText(status);
				textViewStatus.setTextColor(Color.RED);
				break;
			case 2:
				status = "已签到";
				textViewStatus.setText(status);
				textViewStatus.setTextColor(Color.BLUE);
				break;
			case 3:
				status = "完成迎新";
				textViewStatus.setText(status);
				textViewStatus.setTextColor(Color.GREEN);
				break;
			// Any status code other than 2 or 3 is shown exactly like code 1, with the same red
			// "not signed in" label.
			default:
				status = "未签到";
				textViewStatus.setText(status);
				textViewStatus.setTextColor(Color.RED);
				break;
			}
			return view;
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id, and the click handler relies on the
			// position alone.
			return position;
		}

		@Override
		public Object getItem(int position) {
			return studentSignList.get(position);
		}

		@Override
		public int getCount() {
			return studentSignList.size();
		}

	}
}
