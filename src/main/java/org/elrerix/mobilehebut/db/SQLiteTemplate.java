/*
 * A thin helper over DBManager. Each method opens the database through the manager and runs one
 * statement. The query methods turn cursor rows into objects with a caller-supplied RowMapper, and
 * close the cursor even when mapping throws.
 */
package org.elrerix.mobilehebut.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>classname:SQLiteTemplate</p>
 * <p>description:数据库操作模板</p>
 */
public class SQLiteTemplate {

	private final DBManager dbManager;

	private SQLiteTemplate(DBManager dbManager) {
		this.dbManager = dbManager;
	}

	/**
	 * @param isTransaction 调用处均为false：每个操作单独执行，不开事务
	 */
	public static SQLiteTemplate getInstance(DBManager dbManager, boolean isTransaction) {
		// A new template is built on every call. Its only state is the manager, so any two
		// templates for the same manager behave the same.
		return new SQLiteTemplate(dbManager);
	}

	/**
	 * @return 新行的rowId，失败为-1
	 */
	public long insert(String table, ContentValues values) {
		return dbManager.openDatabase().insert(table, null, values);
	}

	/**
	 * @return 删除的行数
	 */
	public int deleteByCondition(String table, String whereClause, String[] whereArgs) {
		return dbManager.openDatabase().delete(table, whereClause, whereArgs);
	}

	public <T> List<T> queryForList(RowMapper<T> rowMapper, String sql, String[] args) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = dbManager.openDatabase().rawQuery(sql, args);
		try {
			// The cursor starts before the first row, so moveToNext visits every row once. The
			// index passed to mapRow is the cursor position, 0 for the first row.
			while (cursor.moveToNext()) {
				list.add(rowMapper.mapRow(cursor, cursor.getPosition()));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * @return 第一行映射的结果，没有数据时返回null
	 */
	public <T> T queryForObject(RowMapper<T> rowMapper, String sql, String[] args) {
		Cursor cursor = dbManager.openDatabase().rawQuery(sql, args);
		try {
			// Only the first row is mapped; any later rows are ignored.
			return cursor.moveToFirst() ? rowMapper.mapRow(cursor, 0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 行映射
	 */
	public interface RowMapper<T> {
		T mapRow(Cursor cursor, int index);
	}
}
