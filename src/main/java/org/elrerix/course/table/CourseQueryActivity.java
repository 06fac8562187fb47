/*
 * Lets the user pick a class by cascading five spinners (school, college, subject, grade, class)
 * and then asks the course-table screen to load that class. Each spinner's adapter starts with a
 * placeholder at index 0, and each listener ignores position 0. A real selection clears every
 * spinner below it and refills the next one. Schools and colleges are appended by background
 * loaders. One loader fetches a college's whole subject→grade→class map at once and caches it by
 * college name. The subject and grade listeners then only walk that nested map through
 * subjectValueMap and gradeValueMap. The button confirms through a dialog, broadcasts the chosen
 * class name and closes the screen.
 */
package org.elrerix.course.table;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.elrerix.course.table.db.ClassWrapped;
import org.elrerix.course.table.helper.BaseService;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.utils.NetworkUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MyDialog;
import org.elrerix.mobilehebut.view.MyProgressDialog;

/**
 * 按学校、学院、专业、年级、班级级联选择并查询课表
 */
public class CourseQueryActivity extends AnalyzeActivity {

	/**
	 * Passed as the first argument to every background loader.
	 */
	private static final String HEBUT_CODE = "10080";

	private Spinner spinnerSchool, spinnerCollege, spinnerSubject, spinnerGrade, spinnerClass;
	private Button buttonCollegeClass;

	// 缓存的存储
	private final Map<String, Map<String, Map<String, Map<String, List<ClassWrapped>>>>> cached = new WeakHashMap<String, Map<String, Map<String, Map<String, List<ClassWrapped>>>>>();
	// 学校数据的临时存储信息
	private List<String> valuesCollege;
	/**
	 * Subject map of the college currently selected, read by the subject listener; it stays null
	 * until a college's data has arrived.
	 */
	private Map<String, Map<String, Map<String, List<ClassWrapped>>>> subjectValueMap = null;
	/**
	 * Grade map of the subject currently selected, read by the grade listener; it becomes null
	 * when the chosen subject has no entry.
	 */
	private Map<String, Map<String, List<ClassWrapped>>> gradeValueMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initSetContentView(R.layout.activity_course_table_query);
		initUIHeader();

		spinnerSchool = (Spinner) findViewById(R.id.spinner_School);
		spinnerCollege = (Spinner) findViewById(R.id.spinner_College);
		spinnerSubject = (Spinner) findViewById(R.id.spinner_Specialty);
		spinnerGrade = (Spinner) findViewById(R.id.spinner_Year);
		spinnerClass = (Spinner) findViewById(R.id.spinner_Class);

		initButtonCollegeClass();

		initSpinner(0, null);
		initSpinner(1, null);
		initSpinner(2, null);
		initSpinner(3, null);
		initSpinner(4, null);

		initSpinnerCascadeSelectEvent();

		// init
		if (NetworkUtil.isNetworkAvailable(this)) {
			new AsyncLoadSchool().execute(HEBUT_CODE);
		}
	}


	private void initUIHeader() {
		setBarTitleText("查找课表");
	}

	private void initButtonCollegeClass() {
		buttonCollegeClass = (Button) findViewById(R.id.button_Student_Enter);
		buttonCollegeClass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 无网络时不处理
				if(!NetworkUtil.isNetworkAvailable(CourseQueryActivity.this)) {
					return;
				}
				final Object obj = spinnerClass.getSelectedItem();
				// Index 0 of every adapter is the placeholder, so a selection equal to it means no
				// class was chosen yet.
				if(obj == null || obj.toString().trim().equals("-请选择班级-")) {
					ToastUtil.showToast(CourseQueryActivity.this, "请选择班级");
					return;
				}

				// dialog提示
				MyDialog dialog = new MyDialog(CourseQueryActivity.this, R.style.MyDialog, new MyDialog.OnCustomDialogListener() {

					@Override
					public void back(int i) {
						// Only code 1 (confirm) acts; any other code leaves the screen as it is.
						switch(i) {
						// 确定更新
						case 1:
							final String className = obj.toString().trim();
							// Only the trimmed class name is sent; the receiver of this action
							// must resolve it into a course table itself.
							sendBroadcast(new Intent("LOAD_NEW_COURSE_TABLE").putExtra("CLASS_NAME", className));
							finish();
							break;
						}
					}
				}, "温馨提示", "你要查询的是:"+spinnerCollege.getSelectedItem()+"-"+spinnerSubject.getSelectedItem()+"专业-"+spinnerGrade.getSelectedItem()+"级-"+spinnerClass.getSelectedItem()+"班的课表吗？", "是", "否");
				dialog.show();
			}
		});
	}

	/* 初始化各级Spinner */
	private void initSpinner(int type, List<String> values) {
		switch(type) {
		case 0:
			spinnerSchool.setAdapter(newEmptyAdapter("-请选择学校-", values));
			break;
		case 1:
			spinnerCollege.setAdapter(newEmptyAdapter("-请选择学院-", values));
			break;
		case 2:
			spinnerSubject.setAdapter(newEmptyAdapter("-请选择专业-", values));
			break;
		case 3:
			spinnerGrade.setAdapter(newEmptyAdapter("-请选择年级-", values));
			break;
		case 4:
			spinnerClass.setAdapter(newEmptyAdapter("-请选择班级-", values));
			break;
		}
	}
	
	private ArrayAdapter<String> newEmptyAdapter(String initValue, List<String> values) {
		if(initValue == null)
			throw new NullPointerException("initValue is null");
		// A mutable LinkedList is used because ArrayAdapter keeps this list, and the async loaders
		// later call adapter.add on it, which a fixed-size list would reject.
		List<String> _values = new LinkedList<String>();
		_values.add(initValue);
		if(values != null && values.size() > 0)
			_values.addAll(values);
		return new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, _values);
	}

	/** 更新Spinner级联*/
	private void initSpinnerCascadeSelectEvent() {
		initSpinnerSchoolSelectedListener();
		initSpinnerCollegeSelectedListener();
		initSpinnerSubjectSelectedListener();
		initSpinnerGradeSelectedListener();
	}
	/** 学校选择事件*/
	private void initSpinnerSchoolSelectedListener() {
		spinnerSchool.setOnItemSelectedListener(newListener(new OnItemSelected() {
			
			@Override
			public void onSelected(AdapterView<?> parent, int position) {
				// Position 0 is the placeholder, so choosing it never triggers a reload.
				if(position != 0) {
					Object obj = parent.getItemAtPosition(position);
					if(obj != null) {
						// Lower levels are reset before loading so entries from a previously
						// chosen school cannot remain.
						initSpinner(1, null);
						initSpinner(2, null);
						initSpinner(3, null);
						initSpinner(4, null);
						
						String schoolName = obj.toString();
						// When valuesCollege holds a list it is reused without a request;
						// otherwise colleges are fetched, but only if the network is up.
						if(valuesCollege == null) {
							if(NetworkUtil.isNetworkAvailable(CourseQueryActivity.this)) {
								new AsyncLoadCollege().execute(HEBUT_CODE, schoolName);
							}
						} else {
							initSpinner(1, valuesCollege);
						}
					}
				}
			}
		}));
	}
	
	/** 学院选择事件*/
	private void initSpinnerCollegeSelectedListener() {
		spinnerCollege.setOnItemSelectedListener(newListener(new OnItemSelected() {
			
			@Override
			public void onSelected(AdapterView<?> parent, int position) {
				if(position != 0) {
					Object obj = parent.getItemAtPosition(position);
					if(obj != null) {
						initSpinner(2, null);
						initSpinner(3, null);
						initSpinner(4, null);
						
						String collegeName = obj.toString();
						// A cache hit fills the subject spinner straight away; a miss starts
						// AsyncLoadSubject, which fills it and the cache later.
						Map<String, Map<String, Map<String, List<ClassWrapped>>>> map = cached.get(collegeName);
						if(map == null) {
							if(NetworkUtil.isNetworkAvailable(CourseQueryActivity.this)) {
								new AsyncLoadSubject().execute(HEBUT_CODE, collegeName);
							}
						} else {
							// Subject order follows the key iteration order of the loaded map.
							List<String> subjects = new ArrayList<String>(map.keySet());
							initSpinner(2, subjects);
							// Stored so the subject listener can look up the grades for the
							// subject picked next.
							subjectValueMap = map;
						}
					}
				}
			}
		}));
	}
	
	/** 专业选择事件*/
	private void initSpinnerSubjectSelectedListener() {
		spinnerSubject.setOnItemSelectedListener(newListener(new OnItemSelected() {

			@Override
			public void onSelected(AdapterView<?> parent, int position) {
				// Returns early until a college's map exists, so picking a subject before data
				// arrives does nothing.
				if(subjectValueMap == null || subjectValueMap.size() == 0)
					return;
				if(position != 0) {
					Object obj = parent.getItemAtPosition(position);
					if(obj != null) {
						
						initSpinner(3, null);
						initSpinner(4, null);
						
						String key = obj.toString();
						Map<String, Map<String, List<ClassWrapped>>> map = subjectValueMap.get(key);
						// A subject missing from the map gives an empty grade list, so the grade
						// spinner shows only its placeholder.
						Set<String> set = map == null ? new HashSet<String>() : map.keySet();
						List<String> grades = new ArrayList<String>(set);
						initSpinner(3, grades);
						// May be set to null here, in which case the grade listener then returns
						// early.
						gradeValueMap = map;
					}
				}
			}
		}));
	}
	
	/** 年级选择事件*/
	private void initSpinnerGradeSelectedListener() {
		spinnerGrade.setOnItemSelectedListener(newListener(new OnItemSelected() {

			@Override
			public void onSelected(AdapterView<?> parent, int position) {
				if(gradeValueMap == null || gradeValueMap.size() == 0)
					return;
				if(position != 0) {
					Object obj = parent.getItemAtPosition(position);
					if(obj != null) {
						initSpinner(4, null);
						
						String key = obj.toString();
						// Example: with gradeValueMap {"2013": {"1": […], "2": […]}}, choosing
						// "2013" fills the class spinner with "1" and "2" after the placeholder.
						Map<String, List<ClassWrapped>> map = gradeValueMap.get(key);
						Set<String> set = map == null ? new HashSet<String>() : map.keySet();
						List<String> classes = new ArrayList<String>(set);
						initSpinner(4, classes);
					}
				}
			}
		}));
	}
	
	/**
	 * Spinner 回调接口的生成
	 */
	private AdapterView.OnItemSelectedListener newListener(final OnItemSelected onItemSelected) {
		// Wraps a nullable callback and passes on only the parent and position; "nothing selected"
		// events are ignored.
		return new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(onItemSelected != null)
					onItemSelected.onSelected(parent, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		};
	}
	
	public interface OnItemSelected {
		
		void onSelected(AdapterView<?> parent, int position);
	}
	
	/**
	 * Takes the code and school name; yields the college names, or a one-item error list if
	 * loading throws.
	 */
	private class AsyncLoadCollege extends AsyncTask<String, String, List<String>> {

		@Override
		protected void onPreExecute() {
			MyProgressDialog.startProgressDialog(CourseQueryActivity.this, "请稍等，正在努力加载数据...");
		}

		@Override
		protected List<String> doInBackground(String... params) {
			try {
				return BaseService.loadCollege(params[0], params[1]);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// On failure the error text is appended after the placeholder like a normal college,
			// so it is also selectable.
			return Arrays.asList("-数据错误-");
		}

		@Override
		protected void onPostExecute(List<String> result) {
			MyProgressDialog.stopProgressDialog();
			// Appends to the current adapter instead of replacing it, which relies on the school
			// listener having just reset this spinner to the placeholder alone.
			ArrayAdapter<String> adapter = (ArrayAdapter<String>) spinnerCollege.getAdapter();
			for (String college : result) {
				adapter.add(college.trim());
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Takes only the code and appends the trimmed school names to the placeholder adapter created
	 * in onCreate.
	 */
	private class AsyncLoadSchool extends AsyncTask<String, String, List<String>> {

		@Override
		protected void onPreExecute() {
			MyProgressDialog.startProgressDialog(CourseQueryActivity.this, "请稍等，正在努力加载数据...");
		}

		@Override
		protected List<String> doInBackground(String... params) {
			try {
				return BaseService.loadSchool(params[0]);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return Arrays.asList("-数据错误-");
		}

		@Override
		protected void onPostExecute(List<String> result) {
			MyProgressDialog.stopProgressDialog();
			ArrayAdapter<String> adapter = (ArrayAdapter<String>) spinnerSchool.getAdapter();
			for (String school : result) {
				adapter.add(school.trim());
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Takes the code and a college name and loads that college's full subject→grade→class map in a
	 * single request.
	 */
	private class AsyncLoadSubject extends
			AsyncTask<String, String, Map<String, Map<String, Map<String, List<ClassWrapped>>>>> {

		@Override
		protected void onPreExecute() {
			MyProgressDialog.startProgressDialog(CourseQueryActivity.this, "请稍等，正在努力加载数据...");
		}

		@Override
		protected Map<String, Map<String, Map<String, List<ClassWrapped>>>> doInBackground(String... params) {
			Map<String, Map<String, Map<String, List<ClassWrapped>>>> result = null;
			try {
				result = BaseService.loadSubject(params[0], params[1]);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Only a successful result is cached, under the college name, so a failed load is
			// retried on the next selection of that college.
			if (result != null)
				cached.put(params[1], result);
			return result;
		}

		@Override
		protected void onPostExecute(Map<String, Map<String, Map<String, List<ClassWrapped>>>> result) {
			MyProgressDialog.stopProgressDialog();
			// On a null result the subject spinner keeps only its placeholder and subjectValueMap
			// keeps its previous value.
			if (result != null) {
				List<String> subjects = new ArrayList<String>(result.keySet());
				initSpinner(2, subjects);
				subjectValueMap = result;
			}
		}
	}
}
