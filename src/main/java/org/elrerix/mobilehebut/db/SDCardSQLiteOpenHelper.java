/*
 * Opens or creates a SQLite file in a "mobilehebut" folder on external storage. It runs a create
 * or upgrade step based on the file's stored user version, then caches the open database for later
 * calls.
 */
package org.elrerix.mobilehebut.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

/**
 * 与SQLiteOpenHelper相同，但数据库文件保存在SD卡上
 */
public abstract class SDCardSQLiteOpenHelper {

	private final String name;
	private final SQLiteDatabase.CursorFactory factory;
	private final int version;
	private SQLiteDatabase database;

	public SDCardSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		this.name = name;
		this.factory = factory;
		this.version = version;
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		// The cached database is returned while it is open. Once it is closed, the next call
		// reopens the file and repeats the version check.
		if (database != null && database.isOpen()) {
			return database;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "mobilehebut");
		dir.mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, name).getPath(), factory);
		int current = db.getVersion();
		// A new file reports version 0 and gets onCreate; any other mismatch gets onUpgrade. Both
		// steps and setVersion share one transaction. If a callback throws, nothing is kept and
		// the next open tries again.
		if (current != version) {
			db.beginTransaction();
			try {
				if (current == 0) {
					onCreate(db);
				} else {
					onUpgrade(db, current, version);
				}
				db.setVersion(version);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		onOpen(db);
		database = db;
		return db;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	public void onOpen(SQLiteDatabase db) {
	}
}
