/*
 * Holds the SQL for five tables: TABLE_PN_MESSAGE, TABLE_NOTE, TABLE_SIGN, TABLE_USERINFO and
 * TABLE_PINCHE. onCreate runs all five CREATE statements on the database it is handed. The
 * constructor passes its arguments straight to SDCardSQLiteOpenHelper, onUpgrade does nothing, and
 * onOpen only calls the superclass.
 */
package org.elrerix.mobilehebut.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DataBaseHelper extends SDCardSQLiteOpenHelper {
	
	/**
	 * ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so in SQLite it aliases the rowid. The id
	 * of the highest deleted row can then be reused, unlike in the AUTOINCREMENT tables below.
	 */
	public static final String CREATE_PN_MSG_TABLE = "CREATE TABLE TABLE_PN_MESSAGE (" +
			"ID INTEGER PRIMARY KEY," +
			"CONTENT TEXT," +
			"RECEIVER_CODE TEXT," +
			"TIMESTAMP INTEGER," +
			"MSG_TYPE INTEGER," +
			"MSG_STATUS INTEGER" + ")";
			
	/**
	 * USERID is NOT NULL, so an insert without it fails.
	 */
	public static final String CREATE_NOTE_TABLE = "CREATE TABLE TABLE_NOTE (" +
			"ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
			"USERID VARCHAR NOT NULL," +
			"TYPE VARCHAR," +
			"CONTENT VARCHAR," +
			"IMAGEPATH VARCHAR," +
			"TIME INTEGER" + ")";
	
	public static final String CREATE_SIGN_TABLE = "CREATE TABLE TABLE_SIGN (" +
			"ID INTEGER PRIMARY KEY AUTOINCREMENT," +
			"SIGNIN_ID INTEGER," +
			"SIGNIN_NAME TEXT," +
			"CLASS_ROOMS TEXT," +
			"USER_ID TEXT," +
			"USER_CODE TEXT," +
			"COURSE_CODE TEXT," +
			"COURSE_NAME TEXT," +
			"CAMPUS_CODE TEXT," +
			"COURSE_CLASS TEXT," +
			"YEAR INTEGER," +
			"TERM INTEGER," +
			"WEEK INTEGER," +
			"DATE INTEGER," +
			"PERIOD INTEGER," +
			"START_TIME INTEGER," +
			"SIGNIN_TYPE INTEGER," +
			"TIME1 INTEGER," +
			"TIMESTAMP INTEGER," +
			"TIME2 INTEGER," +
			"FLOATLIMIT INTEGER," +
			"DEAD_TIME INTEGER," +
			"VALID INTEGER" + ")";
	
	public static final String CREATE_USERINFO_TABLE = "CREATE TABLE TABLE_USERINFO (" +
			"ID INTEGER PRIMARY KEY AUTOINCREMENT," +
			"USER_ID TEXT," +
			"USER_NAME TEXT," +
			"PHONE TEXT," +
			"USER_DEPTID TEXT" 
			+")";
	/**
	 * USERNAME is NOT NULL while TELPHONE may be left empty.
	 */
	public static final String CREATE_PINCHE_TABLE = "CREATE TABLE TABLE_PINCHE (" +
			"ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
			"USERNAME VARCHAR NOT NULL," +
			"TELPHONE VARCHAR" 
			+")";

	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A plain CREATE TABLE without IF NOT EXISTS fails if the table already exists. No table
		// references another, so the order of the five statements does not matter.
		db.execSQL(CREATE_PN_MSG_TABLE);
		db.execSQL(CREATE_NOTE_TABLE);
		db.execSQL(CREATE_SIGN_TABLE);
		db.execSQL(CREATE_USERINFO_TABLE);
		db.execSQL(CREATE_PINCHE_TABLE);
	}

	/**
	 * The body is empty, so whatever the old and new versions are, existing tables and their data
	 * stay as they are when this runs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
	
}
