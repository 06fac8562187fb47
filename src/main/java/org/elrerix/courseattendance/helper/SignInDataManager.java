/*
 * Stores sign-in records in the TABLE_SIGN table of MOBILE_HEBUT.db and reads them back through
 * one shared instance. Inserts, deletes and the per-user list go through SQLiteTemplate, while the
 * two max-value lookups and the schema calls open the database directly. createTable must have run
 * before any insert or query. The column names in saveSignInMessage, createTable and loadSignIn's
 * row mapper must stay in step, because each is matched by name.
 */
package org.elrerix.courseattendance.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.elrerix.courseattendance.entity.SignIn;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.db.DBManager;
import org.elrerix.mobilehebut.db.SQLiteTemplate;

public class SignInDataManager {

	private static SignInDataManager signInDataManager = null;
	/**
	 * Static and assigned only in the constructor. The constructor runs once, so this keeps the
	 * DBManager built from the first caller's context, and later contexts passed to getInstance
	 * are not used.
	 */
	private static DBManager manager = null;

	private SignInDataManager(Context context) {
		manager = DBManager.getInstance(context, "MOBILE_HEBUT.db");
	}
	
	/**
	 * Synchronized so two threads that both find the field null cannot each build an instance.
	 */
	public synchronized static SignInDataManager getInstance(Context context) {
		if (signInDataManager == null) {
			signInDataManager = new SignInDataManager(context);
		}
		return signInDataManager;
	}

	/**
	 * Inserts a new row on every call. SIGNIN_ID has no unique constraint in createTable, so
	 * saving the same sign-in twice stores two rows.
	 */
	public void saveSignInMessage(Context context, SignIn signIn) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);

		ContentValues values = new ContentValues();
		values.put("SIGNIN_NAME", signIn.getSignInName());
		values.put("SIGNIN_ID", signIn.getId());
		values.put("CLASS_ROOMS", signIn.getClassrooms());
		values.put("USER_ID", signIn.getUserId());
		values.put("USER_CODE", signIn.getUserCode());
		values.put("COURSE_CODE", signIn.getCourseCode());
		values.put("COURSE_NAME", signIn.getCourseName());
		values.put("CAMPUS_CODE", signIn.getCampusCode());
		values.put("COURSE_CLASS", signIn.getCourseClass());
		values.put("YEAR", signIn.getYear());
		values.put("TERM", signIn.getTerm());
		values.put("WEEK", signIn.getWeek());
		values.put("DATE", signIn.getDate());
		values.put("PERIOD", signIn.getPeriod());
		values.put("START_TIME", signIn.getStartTime());
		values.put("SIGNIN_TYPE", signIn.getSignInType());
		values.put("TIME1", signIn.getTime1());
		values.put("TIME2", signIn.getTime2());
		values.put("TIMESTAMP", signIn.getTimeStamp());
		values.put("FLOATLIMIT", signIn.getFloatLimit());
		values.put("DEAD_TIME", signIn.getDeadTime());
		values.put("VALID", signIn.getValid());

		// ID is not put in values, so SQLite fills it through AUTOINCREMENT.
		st.insert("TABLE_SIGN", values);
	}

	/**
	 * Returns only rows whose USER_CODE equals the current login user name. They are sorted by
	 * VALID ascending, then newest TIMESTAMP first. For example, rows (VALID 1, TS 5), (VALID 0,
	 * TS 3) and (VALID 0, TS 9) come back as (0,9), (0,3), (1,5).
	 */
	public List<SignIn> loadSignIn() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);

		List<SignIn> list = st.queryForList(new SQLiteTemplate.RowMapper<SignIn>() {
			// Called once per cursor row. Columns are found by name, so their order in the table
			// does not matter, but every name read here must exist in TABLE_SIGN.
			public SignIn mapRow(Cursor cursor, int index) {
				SignIn signIn = new SignIn();
				signIn.setId(cursor.getLong(cursor.getColumnIndex("SIGNIN_ID")));
				signIn.setSignInName(cursor.getString(cursor
						.getColumnIndex("SIGNIN_NAME")));
				signIn.setClassrooms(cursor.getString(cursor
						.getColumnIndex("CLASS_ROOMS")));
				signIn.setUserId(cursor.getString(cursor
						.getColumnIndex("USER_ID")));
				signIn.setUserCode(cursor.getString(cursor
						.getColumnIndex("USER_CODE")));
				signIn.setCourseCode(cursor.getString(cursor
						.getColumnIndex("COURSE_CODE")));
				signIn.setCourseName(cursor.getString(cursor
						.getColumnIndex("COURSE_NAME")));
				signIn.setCampusCode(cursor.getString(cursor
						.getColumnIndex("CAMPUS_CODE")));
				signIn.setCourseClass(cursor.getString(cursor
						.getColumnIndex("COURSE_CLASS")));
				signIn.setYear(cursor.getInt(cursor.getColumnIndex("YEAR")));
				signIn.setTerm(cursor.getInt(cursor.getColumnIndex("TERM")));
				signIn.setWeek(cursor.getInt(cursor.getColumnIndex("WEEK")));
				signIn.setDate(cursor.getInt(cursor.getColumnIndex("DATE")));
				signIn.setPeriod(cursor.getInt(cursor.getColumnIndex("PERIOD")));
				signIn.setStartTime(cursor.getLong(cursor.getColumnIndex("START_TIME")));
				signIn.setSignInType(cursor.getInt(cursor
						.getColumnIndex("SIGNIN_TYPE")));
				signIn.setTime1(cursor.getLong(cursor.getColumnIndex("TIME1")));
				signIn.setTime2(cursor.getLong(cursor.getColumnIndex("TIME2")));
				signIn.setTimeStamp(cursor.getLong(cursor.getColumnIndex("TIMESTAMP")));
				signIn.setFloatLimit(cursor.getLong(cursor.getColumnIndex("FLOATLIMIT")));
				signIn.setDeadTime(cursor.getLong(cursor.getColumnIndex("DEAD_TIME")));
				signIn.setValid(cursor.getInt(cursor.getColumnIndex("VALID")));
				return signIn;
			}
		}, "SELECT * FROM TABLE_SIGN WHERE USER_CODE=? ORDER BY VALID ASC,TIMESTAMP DESC",
				new String[] { AccountManager.getInstance().getLoginConfig().getUserName() });

		return list;
	}
	
	/**
	 * Returns the largest DEAD_TIME over all users' rows, with no USER_CODE filter, or 0 when the
	 * table is empty.
	 */
	public long selectLastSignInDeadTime() {
		SQLiteDatabase sqLiteDatabase = manager.openDatabase();
		String sql = "select DEAD_TIME from TABLE_SIGN order by DEAD_TIME DESC";
		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		try {
			if (cursor.getCount()>0&&cursor.moveToFirst()) {
				return cursor.getLong(0);
			}
			return 0;
		} finally {
			// Runs after the value has been read, so the cursor is closed on both return paths.
			cursor.close();
		}
	}
	/**
	 * Matches the autoincrement ID column, not SIGNIN_ID. The int is bound as a string, and the
	 * result is the row count returned by deleteByCondition.
	 */
	public int deleteNoticeById(int id) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		return st.deleteByCondition("TABLE_SIGN", "ID=?", new String[] { "" + id });
	}
	
	public void dropTable() {
		SQLiteDatabase sqLiteDatabase = manager.openDatabase();
		// IF EXISTS keeps this from throwing when the table was never created.
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS TABLE_SIGN");
	}
	
	public void createTable() {
		SQLiteDatabase sqLiteDatabase = manager.openDatabase();
		// Without IF NOT EXISTS, execSQL throws when TABLE_SIGN already exists, so a rebuild must
		// call dropTable first.
		sqLiteDatabase.execSQL("CREATE TABLE TABLE_SIGN (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "SIGNIN_ID INTEGER,SIGNIN_NAME TEXT,CLASS_ROOMS TEXT,USER_ID TEXT,USER_CODE TEXT,"
				+ "COURSE_CODE TEXT,COURSE_NAME TEXT,CAMPUS_CODE TEXT,COURSE_CLASS TEXT,"
				+ "YEAR INTEGER,TERM INTEGER,WEEK INTEGER,DATE INTEGER,PERIOD INTEGER,"
				+ "START_TIME INTEGER,SIGNIN_TYPE INTEGER,TIME1 INTEGER,TIMESTAMP INTEGER,TIME2 INTEGER,"
				+ "FLOATLIMIT INTEGER,DEAD_TIME INTEGER,VALID INTEGER)");
	}
	
	/**
	 * Same pattern as selectLastSignInDeadTime, but for TIMESTAMP. moveToFirst returns false on an
	 * empty cursor, which gives 0.
	 */
	public long selectLastSignInTimeStamp() {
		SQLiteDatabase sqLiteDatabase = manager.openDatabase();
		String sql = "select TIMESTAMP from TABLE_SIGN order by TIMESTAMP desc";
		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				return cursor.getLong(0);
			}
			return 0;
		} finally {
			cursor.close();
		}
	}
}
