/*
 * Keeps one manager per database name in a static map. Each manager wraps a DataBaseHelper built
 * on the application context with version 1. openDatabase returns the helper's writable database,
 * and exits checks sqlite_master for a table of the given name.
 */
package org.elrerix.mobilehebut.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>classname:DBManager</p>
 * <p>description:数据库管理，每个数据库名一个实例，通过DataBaseHelper打开SD卡上的数据库</p>
 */
public class DBManager {

	private static final int DB_VERSION = 1;
	private static final Map<String, DBManager> managers = new HashMap<String, DBManager>();

	private final DataBaseHelper helper;

	private DBManager(Context context, String dbName) {
		// Using the application context keeps the cached manager from holding a reference to an
		// activity.
		helper = new DataBaseHelper(context.getApplicationContext(), dbName, null, DB_VERSION);
	}

	/**
	 * The method is synchronized, so concurrent first calls for the same name still create only
	 * one manager.
	 */
	public static synchronized DBManager getInstance(Context context, String dbName) {
		DBManager manager = managers.get(dbName);
		if (manager == null) {
			manager = new DBManager(context, dbName);
			managers.put(dbName, manager);
		}
		return manager;
	}

	/**
	 * 打开（必要时创建）数据库
	 */
	public SQLiteDatabase openDatabase() {
		return helper.getWritableDatabase();
	}

	/**
	 * 表是否存在
	 */
	public boolean exits(String tableName) {
		Cursor cursor = openDatabase().rawQuery(
				"SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
				new String[] { tableName });
		try {
			// COUNT(*) always returns one row, so the count decides the result. The name must
			// match exactly.
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}
}
