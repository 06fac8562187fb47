/*
 * Stores and reads notes in the TABLE_NOTE table of the MOBILE_HEBUT.db database. A single
 * NoteDataManager, created lazily by getInstance, sets the static DBManager that every method
 * uses. Insert, deleteNote and loadNoteByUserId go through SQLiteTemplate, while dropTable and
 * createTable run raw SQL on the opened database. Notes are keyed by an auto-incremented ID and
 * filtered by USERID.
 */
package org.elrerix.note.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import org.elrerix.mobilehebut.db.DBManager;
import org.elrerix.mobilehebut.db.SQLiteTemplate;

public class NoteDataManager {

  private static NoteDataManager noticeManager;

  private static DBManager manager = null;

  /**
   * Assigns the shared static DBManager, so the methods work only after getInstance has been
   * called once.
   */
  private NoteDataManager(Context context) {
    manager = DBManager.getInstance(context, "MOBILE_HEBUT.db");
  }

  /**
   * Synchronized so concurrent first calls create one instance; later calls ignore the context
   * passed.
   */
  public synchronized static NoteDataManager getInstance(Context context) {
    if (noticeManager == null) {
      noticeManager = new NoteDataManager(context);
    }
    return noticeManager;
  }

  /**
   * 向表中插入笔记
   */
  public void insert(String userId, int type, String content, long time, String imagePath) {
    SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
    ContentValues values = new ContentValues();
    // Keys must match the column names created in createTable; ID is left out so the database
    // assigns it.
    values.put("TYPE", type);
    values.put("USERID", userId);
    values.put("CONTENT", content);
    values.put("TIME", time);
    values.put("IMAGEPATH", imagePath);
    st.insert("TABLE_NOTE", values);
  }

  /**
   * 根据id删除
   */
  public int deleteNote(String noteId) {
    SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
    // Returns whatever count deleteByCondition reports for rows whose ID equals noteId.
    return st.deleteByCondition("TABLE_NOTE", "ID=?", new String[]{"" + noteId});
  }

  /**
   * 根据用户id读取笔记
   */
  public List<NoteEntity> loadNoteByUserId(Context context, String userId) {
    SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
    // Each cursor row becomes a NoteEntity with its columns read by name; results come newest
    // first because of ORDER BY TIME DESC.
    List<NoteEntity> list = st.queryForList(new SQLiteTemplate.RowMapper<NoteEntity>() {
      @Override
      public NoteEntity mapRow(Cursor cursor, int index) {
        NoteEntity noteEntity = new NoteEntity();
        noteEntity.setId(cursor.getInt(cursor.getColumnIndex("ID")));
        noteEntity.setUserId(cursor.getString(cursor.getColumnIndex("USERID")));
        noteEntity.setType(cursor.getInt(cursor.getColumnIndex("TYPE")));
        noteEntity.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
        noteEntity.setImagePath(cursor.getString(cursor.getColumnIndex("IMAGEPATH")));
        noteEntity.setTime(cursor.getLong(cursor.getColumnIndex("TIME")));
        return noteEntity;
      }
    }, "SELECT * FROM TABLE_NOTE WHERE USERID=? ORDER BY TIME DESC", new String[]{userId});
    return list;
  }

  /**
   * 删除表
   */
  public void dropTable() {
    manager.openDatabase().execSQL("DROP TABLE IF EXISTS TABLE_NOTE");
  }

  /**
   * 创建表
   */
  public void createTable() {
    // A plain CREATE TABLE fails in SQLite if the table already exists, so dropTable must run
    // first when rebuilding. TIME stores the long passed to insert.
    manager.openDatabase().execSQL("CREATE TABLE TABLE_NOTE (" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
            "USERID VARCHAR NOT NULL," +
            "TYPE VARCHAR," +
            "CONTENT VARCHAR," +
            "IMAGEPATH VARCHAR," +
            "TIME INTEGER)");
  }

}
