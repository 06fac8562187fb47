/*
 * Holds the app's shared fixed values: response-state codes, per-campus class timetables as
 * strings, storage keys, intent action and extra names, Chinese label text and service addresses.
 * The timetable arrays are parallel tables indexed by period number. Slot 0 of each is left empty,
 * so period 1 sits at index 1. getSequence is the only method: it reads the current clock and
 * picks one of those period indexes. COURSE_DATA is the one field that is not final, so it is
 * shared mutable state.
 */
package org.elrerix.mobilehebut.constants;

import java.util.Date;

public class Constants {
	/**
	 * 到登录界面
	 */
	public static final int TO_LOGIN_ACTIVITY = 1;

	/**
	 * Outcome codes, grouped by the existing comments into general, login and sign-in cases. The
	 * two String keys declared inside it are class constants, not enum values.
	 */
	public static enum HttpResponseState {
		REQ_PARAMS_ERR,
		REQ_UNKNOW_ERR,
		REQ_SYSTEM_ERR,
		/**
		 * 登录部分
		 */
		REQ_USERPWD_ERR,
		REGISTER_EXISTENCE,
		REGISTER_NO_USER,
		REQ_USERNAME_ERR,
		REQ_TIMEOUT,
		REQ_VERIFY_ERR, 
		REQ_VERIFY_SUCCESS, 
		REQ_SUCCESS,
		REGISTER_SUCCESS,
		/**
		 * 签到部分
		 */
		ALREADY_SGINED,
		ALREADY_APPLY;
		
		/**
		 * The literal text, spelled "responState" and "responResult", is what acts as the key. Any
		 * code matching on it sees the string, not the field name.
		 */
		public static final String HTTP_RESPONSE_STATE = "responState";
		public static final String HTTP_RESPONSE_RESULT = "responResult";

	}
	/**
	 * BC校区课程时间
	 */
	public static final String BC_COURSE_TIME[] = {
		"",
		"08:30-09:15",
		"09:20-10:05",
		"10:25-11:10",
		"11:15-12:00",
		"14:00-14:45",
		"14:50-15:35",
		"15:55-16:40",
		"16:45-17:30",
		"18:40-19:25",
		"19:30-20:15",
		"20:20-21:05" 
	};
	/**
	 * Five big blocks, each spanning consecutive periods of BC_COURSE_TIME. Block 1 runs from the
	 * start of period 1 (08:30) to the end of period 2 (10:05). Block 5 runs from 18:40 to 21:05,
	 * covering periods 9 to 11.
	 */
	public static final String BC_COURSE_TIME_BIG[] = {
		"",
		"08:30-10:05",
		"10:25-12:00",
		"14:00-15:35",
		"15:55-17:30",
		"18:40-21:05" 
	};
	/**
	 * Each reminder is thirty minutes before the start of the same-index period in BC_COURSE_TIME.
	 * For example, index 5 gives 13:30 for the 14:00 period.
	 */
	public static final String BC_DEFAULT_REMIND_TIME[] = {
		"",
		"08:00",
		"08:50",
		"09:55",
		"10:45",
		"13:30",
		"14:20",
		"15:25",
		"16:15",
		"18:10",
		"19:00",
		"19:50"  
	};
	/**
	 * This array and BC_DEFAULT_COURSE_MINUTE_TIME split each period's start time into hour and
	 * minute. Reading index 6 from both gives "14" and "50", which matches 14:50 in
	 * BC_COURSE_TIME[6]. So the start-time, hour and minute tables have to be edited together.
	 */
	public static final String BC_DEFAULT_COURSE_HOUR_TIME[] = {
		"",
		"08",
		"09",
		"10",
		"11",
		"14",
		"14",
		"15",
		"16",
		"18",
		"19",
		"20"  
	};
	public static final String BC_DEFAULT_COURSE_MINUTE_TIME[] = {
		"",
		"30",
		"20",
		"25",
		"15",
		"00",
		"50",
		"55",
		"45",
		"40",
		"30",
		"20"  
	};
	
	/**
	 * BC校区签到时间
	 */
	public static final String BC_SIGN_IN_ONE_TIME[] = {
		"08:30",
		"10:25",
		"14:00",
		"15:55",
		"18:40"
	};
	/**
	 * Start and end times of each big block, in pairs: entries 0 and 1 give 08:30 and 10:05 for
	 * the first block. BC_SIGN_IN_ONE_TIME holds only the five block starts.
	 */
	public static final String BC_SIGN_IN_TWO_TIME[] = {
		"08:30",
		"10:05",
		"10:25",
		"12:00",
		"14:00",
		"15:35",
		"15:55",
		"17:30",
		"18:40",
		"21:05"	
	};
	/**
	 * Fifteen times in groups of three, one group per big block. Each group starts with that
	 * block's start time: 08:30, 10:25, 14:00, 15:55 and 18:40.
	 */
	public static final String BC_SIGN_IN_THREE_TIME[] = {
			"08:30",
			"09:15",
			"10:05",
			"10:25",
			"11:10",
			"12:00",
			"14:00",
			"14:45",
			"15:35",
			"15:55",
			"16:40",
			"17:30",
			"18:40",
			"19:30",
			"20:20"
	};
	
	/**
	 * HQ校区课程时间
	 */
	public static final String HQ_COURSE_TIME[] = {
		"",
		"08:30-09:15",
		"09:20-10:05",
		"10:25-11:10",
		"11:15-12:00",
		"14:00-14:45",
		"14:50-15:35",
		"15:55-16:40",
		"16:45-17:30",
		"18:40-19:25",
		"19:30-20:15",
		"20:20-21:05" 
	};
	/**
	 * The HQ tables repeat the BC values entry for entry. They are separate arrays, so a change to
	 * one campus's times has to be copied by hand if both should still match.
	 */
	public static final String HQ_COURSE_TIME_BIG[] = {
		"",
		"08:30-10:05",
		"10:25-12:00",
		"14:00-15:35",
		"15:55-17:30",
		"18:40-21:05" 
	};
	public static final String HQ_DEFAULT_REMIND_TIME[] = {
		"",
		"08:00",
		"08:50",
		"09:55",
		"10:45",
		"13:30",
		"14:20",
		"15:25",
		"16:15",
		"18:10",
		"19:00",
		"19:50"  
	};
	public static final String HQ_DEFAULT_COURSE_HOUR_TIME[] = {
		"",
		"08",
		"09",
		"10",
		"11",
		"14",
		"14",
		"15",
		"16",
		"18",
		"19",
		"20"  
	};
	public static final String HQ_DEFAULT_COURSE_MINUTE_TIME[] = {
		"",
		"30",
		"20",
		"25",
		"15",
		"00",
		"50",
		"55",
		"45",
		"40",
		"30",
		"20"  
	};
	
	/**
	 * HQ校区签到时间
	 */
	public static final String HQ_SIGN_IN_ONE_TIME[] = {
		"08:30",
		"10:25",
		"14:00",
		"15:55",
		"18:40"
	};
	public static final String HQ_SIGN_IN_TWO_TIME[] = {
		"08:30",
		"10:05",
		"10:25",
		"12:00",
		"14:00",
		"15:35",
		"15:55",
		"17:30",
		"18:40",
		"21:05"	
	};
	public static final String HQ_SIGN_IN_THREE_TIME[] = {
			"08:30",
			"09:15",
			"10:05",
			"10:25",
			"11:10",
			"12:00",
			"14:00",
			"14:45",
			"15:35",
			"15:55",
			"16:40",
			"17:30",
			"18:40",
			"19:30",
			"20:20"
	};
	/**
	 * Walks today's cut-off times 10:05, 12:00, 15:35 and 17:30 in order and returns the odd
	 * period index of the first big block that has not yet ended. Before 10:05 gives 1, before
	 * 12:00 gives 3, before 15:35 gives 5 and before 17:30 gives 7. Any later time, including
	 * after 21:00, gives 9. For example, at 11:00 the first test fails and the second passes, so
	 * the result is 3, which in BC_COURSE_TIME is 10:25-11:10, the first period of block 2.
	 */
	public static int getSequence() {
		int sequence = 0;
		// The Date starts at the current instant. The deprecated setHours and setMinutes work in
		// the local time zone and move only the hour and minute within today, keeping the current
		// seconds and milliseconds.
		Date date = new Date();
		date.setHours(10);
		date.setMinutes(5);
		// Each test reads currentTimeMillis afresh instead of reusing the instant held in date.
		if (System.currentTimeMillis() < date.getTime()) {
			sequence = 1;
		} else {
			date.setHours(12);
			date.setMinutes(0);
			if (System.currentTimeMillis() < date.getTime()) {
				sequence = 3;
			} else {
				date.setHours(15);
				date.setMinutes(35);
				if (System.currentTimeMillis() < date.getTime()) {
					sequence = 5;
				} else {
					date.setHours(17);
					date.setMinutes(30);
					if (System.currentTimeMillis() < date.getTime()) {
						sequence = 7;
					} else {
						date.setHours(21);
						date.setMinutes(0);
						if (System.currentTimeMillis() < date.getTime()) {
							sequence = 9;
						}else {
							sequence = 9;
						}
					}
				}
			}
		}
		return sequence;
	}

	public static final String BAS_URL = "http://203.0.113.131:8082/";
	public static final String LOGIN_URL = "http://portal.campus.example/SingleLoginService/ajax/SingleLoginAction.action";
	public static final String LOAD_USER_INFO_URL = "http://portal.campus.example/SingleLoginService/ajax/LoadUserDetailAction.action";
	public static final String DOWNLOAD_PIC_URL = "http://portal.campus.example/MobileFileService/ajax/StorageDownload.action";

	/**
	 * Keys for stored user and settings values. The string is what gets stored and looked up, and
	 * here each one equals its field name.
	 */
	public static final String USER_NAME = "USER_NAME";
	public static final String USER_PWD = "USER_PWD";
	public static final String USER_ID = "USER_ID";
	public static final String USER_ROLE = "USER_ROLE";
	public static final String USER_REAL_NAME = "USER_REAL_NAME";
	public static final String USER_GENDER = "USER_GENDER";
	public static final String USER_DEPT_ID = "USER_DEPT_ID";
	public static final String USER_DEPT = "USER_DEPT";
	public static final String USER_TYPE = "USER_TYPE";
	public static final String IS_LOGINED = "IS_LOGINED";
	public static final String IS_SIGN = "IS_SIGN";
	
	public static final String IS_OPEN_LOCATION = "IS_OPEN_LOCATION";
	
	public static final String IS_UPLOAD_BLUETOOTH_INFO = "IS_UPLOAD_BLUETOOTH_INFO";
	public static final String IS_UPLOAD_USER_INFO = "IS_UPLOAD_USER_INFO";
	
	public static final String IS_NEW_MSG_NOTICE = "IS_NEW_MSG_NOTICE";
	public static final String BG_COLOR = "BG_COLOR";
	public static final String SHARED_PREFERENCES_ALARM_PREF = "SHARED_PREFERENCES_ALARM_PREF";
	public static final String SHARED_PREFERENCE_ACCOUNT = "SHARED_PREFERENCE_ACCOUNT";

	public static final String LOGIN_CONFIG = "LOGIN_CONFIG";
	
	/**
	 * Not final and with no initializer, so it stays null until some code assigns it, and every
	 * reader shares the same value.
	 */
	public static String COURSE_DATA;
	/**
	 * 只有持有此权限（本应用签名）的发送者才能刷新课程表
	 */
	public static final String PERMISSION_COURSE_TABLE = "org.elrerix.mobilehebut.permission.COURSE_TABLE";
	/**
	 * The stored key text says USER_DATA although the field name says course data. Saved entries
	 * are found only under this text, so changing the string would leave them unreachable.
	 */
	public static final String SHARED_PREFERENCES_COURSE_DATA = "SHARED_PREFERENCES_KEY_USER_DATA";

	/**
	 * The index equals the digit, so CHINESE_NUMBER[3] is the character for three.
	 */
	public static final String CHINESE_NUMBER[] = { "零", "一", "二", "三", "四", "五",
		"六", "七", "八", "九" };

	public static final String CHINESE_DI = "第 ";
	public static final String CHINESE_ZHOU = "周";
	public static final String CHINESE_WEEK = "星期";
	
	public static final String CHINESE_JIE = "节";
	public static final String CHINESE_DA_JIE = "大节";

	/**
	 * Index 0 is empty, so index 1 is Monday through index 7, Sunday. Sunday is written with 日
	 * instead of a number.
	 */
	public static final String CHINESE_WEEK_NAME[] = { "",
		CHINESE_WEEK + CHINESE_NUMBER[1],
		CHINESE_WEEK + CHINESE_NUMBER[2],
		CHINESE_WEEK + CHINESE_NUMBER[3],
		CHINESE_WEEK + CHINESE_NUMBER[4],
		CHINESE_WEEK + CHINESE_NUMBER[5],
		CHINESE_WEEK + CHINESE_NUMBER[6],
		CHINESE_WEEK + "日"};

	public static final String ALARMACTION = "ALARMACTION";

	public static final String INTENT_EXTRA_WEEK_SUM = "INTENT_EXTRA_WEEK_SUM";

	public static final String ACTION_RETURN = "ACTION_RETURN";
	public static final String ACTION_REFRESH_POST_LIST = "ACTION_REFRESH_POST_LIST";
	public static final String ACTION_REFRESH_PC_MANAGEMENT_DATA = "ACTION_REFRESH_PC_MANAGEMENT_DATA";

	public static final String ACTION_ADD_NEW_POST = "ACTION_ADD_NEW_POST";

	public static final String ACTION_WEEK_VIEW_TO_COURSE_DETAIL = "ACTION_WEEK_VIEW_TO_COURSE_DETAIL";

	/**
	 * The key strings differ from the field names. The string value is what a sender and a
	 * receiver of the extra must share.
	 */
	public static final String EXTRA_COURSE_TABLE = "EXTRA_ACTION_START_CT_ALARM_SERVICE_PHONE_COURSE_TABLE";
	public static final String EXTRA_ACTION_MAIN_TO_COURSE_DETAIL_COURSE = "ACTION_MAIN_TO_COURSE_DETAIL_EXTRA_COURSE";

	public static final String ACTION_ALARM_COURSE_INFO = "ACTION_ALARM_COURSE_INFO";

	public static final String ACTION_START_CT_ALARM_SERVICE = "ACTION_START_CT_ALARM_SERVICE";
	public static final String ACTION_UPDATE_ALARM_PREFERENCE = "ACTION_UPDATE_ALARM_PREFERENCE";

	public static final String IS_COURSE_ALARM_OPEN = "IS_COURSE_ALARM_OPEN";
	public static final String EXTRA_ACTION_COURSE_ALARM_UPDATE_COURSE_KEY = "EXTRA_ACTION_COURSE_ALARM_UPDATE_COURSE_KEY";

	public static final String IMAGE_BASE_URL = "http://10.1.14.43:8082/DongAnInvest/upload/";
	
	public static final String UPLOAD_FILE_URL = null;

	public static final String UPLOAD_PIC_URL = "http://10.1.14.25:8080/MobileImageFileService/ajax/StorageUpload.action";
}
