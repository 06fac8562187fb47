/*
 * Entry screen for attendance that routes the user by role. A user who is not logged in is first
 * sent to the login screen. The role check then runs either right away or after the login screen
 * returns RESULT_OK, and it checks counselor first, then teacher, and otherwise opens the student
 * list.
 */
package org.elrerix.courseattendance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.elrerix.mobilehebut.AnalyzeActivity;
import org.elrerix.mobilehebut.AppLoginActivity;
import org.elrerix.mobilehebut.auth.AccountManager;

/**
 * 考勤助手主页面（跳转入口）
 * 
 * 登录过以后都会直接过渡
 */
public class CourseAttendanceMainActivity extends AnalyzeActivity {

	private static final int TO_LOGIN_ACTIVITY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//判断是否登录
		if (!AccountManager.getInstance().isLogin()) {
			// If login returns any result other than RESULT_OK, no screen is opened and this blank
			// activity stays in place.
			startActivityForResult(new Intent(CourseAttendanceMainActivity.this, AppLoginActivity.class), TO_LOGIN_ACTIVITY);
		}else{
			pageDispatcher();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == TO_LOGIN_ACTIVITY && resultCode == Activity.RESULT_OK) {
			pageDispatcher();
		}
	}

	/**
	 * A user with both roles goes to the counselor screen, because that role is checked first. The
	 * finish call after each launch keeps this entry screen off the back stack.
	 */
	private void pageDispatcher() {
		if (AccountManager.getInstance().isContainRole("counselor")) {
			startActivity(new Intent(CourseAttendanceMainActivity.this,
					CounselorMainActivity.class));
			finish();
		} else if (AccountManager.getInstance().isContainRole("teacher")) {
			startActivity(new Intent(CourseAttendanceMainActivity.this,
					TeacherSignListActivity.class));
			finish();
		} else {
			startActivity(new Intent(CourseAttendanceMainActivity.this,
					StudentSignInListActivity.class));
			finish();
		}
	}
}
