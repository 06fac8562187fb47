/*
 * Shows a form that adds one course to a PhoneCourseTable received through the launching intent.
 * The table's role decides whether the user types a teacher name (student) or a teaching class
 * (teacher). Time and weeks are chosen through two dialogs whose callbacks fill fields. On submit
 * the input is checked, and a Course is built and appended to the table. The whole table is then
 * written as JSON into SharedPreferences named after the logged-in user, a refresh broadcast
 * carries the same JSON, and the activity finishes.
 */
package org.elrerix.course.table;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.elrerix.course.table.db.PhoneCourseTable;
import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.utils.CourseDataUtil;
import org.elrerix.mobilehebut.utils.JsonUtil;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.SelectTimeDialog;
import org.elrerix.mobilehebut.view.SelectWeekDialog;

public class CourseAddActivity extends AnalyzeActivity{

    private Button buttonAdd;

    private EditText editTextCourseName;
    private EditText editTextTeacherName;
    private EditText editTextTeachingClass;
    private EditText editTextCourseAddress;
    private TextView textViewCourseTime;
    private TextView textViewCourseWeek;

    private LinearLayout llTeacher;
    private LinearLayout llClass;

    private String courseName;
    private String teacherName;
    private String teachingClass;
    private String courseAddr;
    /**
     * week, sequence and lastNum hold one-based numbers as strings, filled only by the time
     * dialog. courseWeek holds the week dialog's raw string. All four stay null until their dialog
     * reports type 1.
     */
    private String week;
    private String sequence;
    private String lastNum;
    private String courseWeek;

    private SharedPreferences sharedPref;
    private PhoneCourseTable table = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSetContentView(R.layout.activity_course_table_add_course);

        initUIHeader();

        // The intent must carry extras with a "TABLE" entry holding a PhoneCourseTable, or this
        // line fails. Every role check below reads this object.
        table = (PhoneCourseTable) this.getIntent().getExtras().get("TABLE");

        llTeacher = (LinearLayout) this.findViewById(R.id.ll_teacher);
        llClass = (LinearLayout) this.findViewById(R.id.ll_class);

        buttonAdd = (Button) this.findViewById(R.id.button_add);

        // For a role other than "student" or "teacher", neither row's visibility is changed. The
        // add button then shows nothing after the shared checks pass.
        if(table.getRole().trim().equals("student")){
            llTeacher.setVisibility(View.VISIBLE);
            llClass.setVisibility(View.GONE);
        }else if(table.getRole().trim().equals("teacher")){
            llTeacher.setVisibility(View.GONE);
            llClass.setVisibility(View.VISIBLE);
        }

        editTextCourseName = (EditText) this
                .findViewById(R.id.editText_course_name);
        editTextTeacherName = (EditText) this
                .findViewById(R.id.editText_teacher_name);
        editTextTeachingClass = (EditText) this
                .findViewById(R.id.editText_teaching_class);
        editTextCourseAddress = (EditText) this
                .findViewById(R.id.editText_course_address);
        textViewCourseTime = (TextView) this
                .findViewById(R.id.textView_course_time);
        textViewCourseWeek = (TextView) this
                .findViewById(R.id.textView_course_week);

        textViewCourseTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                final SelectTimeDialog dialog = new SelectTimeDialog(
                        CourseAddActivity.this, R.style.MyDialog,
                        new SelectTimeDialog.OnCustomDialogListener() {

                            @Override
                            public void back(int type, int week, int sequence,
                                             int last) {
                                // Only callback type 1 is handled, and other types leave the
                                // fields unchanged. The dialog returns zero-based indices. For
                                // example, week=0, sequence=2, last=1 displays "周一,第三节,持续2节" and
                                // stores week "1", sequence "3", lastNum "2".
                                switch (type) {
                                    case 1:
                                        textViewCourseTime.setText(WEEK[week] + ","
                                                + SEQUENCE[sequence] + ",持续"
                                                + LASTNUM[last] + "节");
                                        CourseAddActivity.this.week = String
                                                .valueOf(week + 1);
                                        CourseAddActivity.this.sequence = String
                                                .valueOf(sequence + 1);
                                        CourseAddActivity.this.lastNum = String
                                                .valueOf(last + 1);
                                        break;
                                }
                            }
                        });
                dialog.show();
            }

        });

        textViewCourseWeek.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                final SelectWeekDialog dialog = new SelectWeekDialog(
                        CourseAddActivity.this, R.style.MyDialog,
                        new SelectWeekDialog.OnCustomDialogListener() {

                            @Override
                            public void back(int type, String week) {
                                switch (type) {
                                    case 1:
                                        // The label shows the week string as formatted by
                                        // CourseDataUtil.dealCourseWeek. The unformatted string is
                                        // what is stored and saved with the course.
                                        textViewCourseWeek.setText(CourseDataUtil
                                                .dealCourseWeek(week));
                                        CourseAddActivity.this.courseWeek = week;
                                        break;
                                }
                            }

                        });
                dialog.show();
            }

        });

        buttonAdd.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Every field is trimmed, so input made only of spaces counts as empty in the
                // checks below.
                courseName = editTextCourseName.getText().toString().trim();
                courseAddr = editTextCourseAddress.getText().toString().trim();
                teacherName = editTextTeacherName.getText().toString().trim();
                teachingClass = editTextTeachingClass.getText().toString().trim();


                // These six values are required for every role. A missing time or week selection
                // also fails here, since those fields stay null until a dialog answers.
                if(courseName == null || courseName.equals("")
                        || courseAddr == null || courseAddr.equals("")
                        || week == null || week.equals("")
                        || sequence == null || sequence.equals("")
                        || lastNum == null || lastNum.equals("")
                        || courseWeek == null || courseWeek.equals("")){
                    ToastUtil.showToast(CourseAddActivity.this, "请确保信息填写完整再提交！");

                }else if(table.getRole().trim().equals("student")){
                    if(teacherName == null || teacherName.equals(""))
                        ToastUtil.showToast(CourseAddActivity.this, "请确保信息填写完整再提交！");
                    else
                        addCourse();
                }else if(table.getRole().trim().equals("teacher")){
                    if(teachingClass == null || teachingClass.equals(""))
                        ToastUtil.showToast(CourseAddActivity.this, "请确保信息填写完整再提交！");
                    else
                        addCourse();
                }
            }

            // This copies the form values into a new Course, appends it to the table received at
            // startup, and persists and broadcasts the updated table.
            private void addCourse(){
                PhoneCourseTable.Course courseAdd = new PhoneCourseTable.Course();
                courseAdd.setClassroom(courseAddr);
                courseAdd.setCourseName(courseName);
                courseAdd.setCourseWeek(courseWeek);
                // For a teacher, the teacher code and name come from the logged-in account and
                // ignore the hidden teacher field. For a student, the typed teacher name is used.
                if(table.getRole().trim().equals("teacher")){
                    courseAdd.setTeacherCode(AccountManager.getInstance()
                            .getLoginConfig().getUserName());
                    courseAdd.setTeacherName(AccountManager.getInstance()
                            .getUserRealName());
                }else
                    courseAdd.setTeacherName(teacherName);

                // The class field is stored for every role. For a student it holds whatever the
                // hidden field contains, normally empty.
                courseAdd.setAllClass(teachingClass);
                courseAdd.setWeek(week);
                courseAdd.setCampusCode("02");
                courseAdd.setSequence(sequence);
                courseAdd.setLastNum(lastNum);

                // The course is appended to the list the table returns, and the list is then set
                // back on the table.
                List<PhoneCourseTable.Course> list = table.getCourseList();
                list.add(courseAdd);
                table.setCourseList(list);

                // The preferences file is named after the login user name. clear() removes every
                // other key in that file before the table JSON is written under
                // SHARED_PREFERENCES_KEY_USER_DATA.
                sharedPref = getSharedPreferences(AccountManager
                                .getInstance().getLoginConfig().getUserName(),
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.clear();
                editor.putString("SHARED_PREFERENCES_KEY_USER_DATA",
                        JsonUtil.toJson(table));
                editor.commit();
                // The broadcast carries the same JSON that was just saved, so receivers of
                // REFRESH_COURSE_TABLE can redraw without reading preferences.
                CourseAddActivity.this.sendBroadcast(new Intent(
                        "REFRESH_COURSE_TABLE").putExtra(
                        "CURRENT_USER_DATA", JsonUtil.toJson(table)));
                ToastUtil.showToast(CourseAddActivity.this, "添加成功");
                finish();
            }

        });

    }

    private void initUIHeader(){
        setBarTitleText("添加课程");
    }

    /**
     * The arrays are indexed directly by the time dialog's zero-based values. Their lengths of 7,
     * 9 and 4 bound the indices the dialog may return. Instance fields are set at construction, so
     * they are ready before onCreate runs.
     */
    private String[] WEEK = { "周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private String[] SEQUENCE = { "第一节", "第二节", "第三节", "第四节", "第五节", "第六节",
            "第七节", "第八节", "第九节" };
    private String[] LASTNUM = { "1", "2", "3", "4" };

}
