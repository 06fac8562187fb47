/*
 * Reads and writes name-to-phone rows in TABLE_PINCHE inside MOBILE_HEBUT.db. The private
 * constructor and the synchronized getInstance make the first caller's Context decide which
 * DBManager all later calls share. Each data method gets a SQLiteTemplate for that manager per
 * call, and the table methods act directly on manager.openDatabase().
 */
package org.elrerix.pinche.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.elrerix.mobilehebut.db.DBManager;
import org.elrerix.mobilehebut.db.SQLiteTemplate;

public class PinCheDataManager {
	
	/**
	 * Static and assigned only in the constructor, so it stays null until getInstance has run
	 * once.
	 */
	private static DBManager manager = null;

	private static PinCheDataManager pincheManager;
	
	private PinCheDataManager(Context context) {
		manager = DBManager.getInstance(context,
				"MOBILE_HEBUT.db");
	}

	public static synchronized PinCheDataManager getInstance(Context context) {
		if (pincheManager == null) {
			pincheManager = new PinCheDataManager(context);
		}
		return pincheManager;
	}
	
	public void insert(String userName,String telPhone) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues values = new ContentValues();
		values.put("USERNAME", userName);
		values.put("TELPHONE", telPhone);
		st.insert("TABLE_PINCHE", values);
	}

	/**
	 * Returns the count from deleteByCondition and removes every row with that name. A null
	 * userName becomes the text "null" through the string concatenation.
	 */
	public int deleteNote(String userName) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		return st.deleteByCondition("TABLE_PINCHE", "USERNAME=?",
				new String[] { "" + userName });
	}

	public String loadTelByUserName(Context context,final String userName) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		String telPhone = st.queryForObject(new SQLiteTemplate.RowMapper<String>() {
			@Override
			public String mapRow(Cursor cursor, int index) {
				String telphone = cursor.getString(cursor.getColumnIndex("TELPHONE"));
				return telphone;
			}
		}, "SELECT TELPHONE FROM TABLE_PINCHE WHERE USERNAME=?", new String[] { userName });
		return telPhone;
	}

	public void dropTable() {
		manager.openDatabase().execSQL("DROP TABLE IF EXISTS TABLE_PINCHE");
	}

	/**
	 * Uses plain CREATE TABLE, so it fails if the table already exists. Call dropTable first when
	 * rebuilding.
	 */
	public void createTable() {
		manager.openDatabase()
				.execSQL(
						"CREATE TABLE TABLE_PINCHE (" +
						"ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
						"USERNAME VARCHAR NOT NULL," +
						"TELPHONE VARCHAR)");
	}

}
