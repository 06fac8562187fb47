/*
 * Reads and writes push messages in TABLE_PN_MESSAGE through a lazily created singleton. Every
 * operation goes through SQLiteTemplate on the DBManager stored by the constructor. The paged
 * summary query returns, for the logged-in user, the newest message of each type along with that
 * type's unread count.
 */
package org.elrerix.notice.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.db.DBManager;
import org.elrerix.mobilehebut.db.DataBaseHelper;
import org.elrerix.mobilehebut.db.SQLiteTemplate;
import org.elrerix.mobilehebut.view.AutoListView;
import org.elrerix.notice.entity.NoticeEntity;

/**
 * 推送消息表TABLE_PN_MESSAGE（MOBILE_HEBUT.db）的读写。RECEIVER_CODE为接收者的登录名，
 * MSG_STATUS 0为未读。
 */
public class NoticeDataManager {

	private static NoticeDataManager noticeDataManager = null;
	/**
	 * Static and assigned only in the constructor, which runs on the first getInstance call;
	 * contexts passed to later calls are ignored.
	 */
	private static DBManager manager = null;

	private NoticeDataManager(Context context) {
		manager = DBManager.getInstance(context, "MOBILE_HEBUT.db");
	}

	/**
	 * Synchronized so that concurrent first calls cannot build two instances.
	 */
	public synchronized static NoticeDataManager getInstance(Context context) {
		if (noticeDataManager == null) {
			noticeDataManager = new NoticeDataManager(context);
		}
		return noticeDataManager;
	}

	public void createTable() {
		manager.openDatabase().execSQL(DataBaseHelper.CREATE_PN_MSG_TABLE);
	}

	/**
	 * 保存一条收到的推送消息（未读）
	 */
	public long saveNotice(String content, String receiverCode, long timeStamp, int msgType) {
		ContentValues values = new ContentValues();
		values.put("CONTENT", content);
		values.put("RECEIVER_CODE", receiverCode);
		values.put("TIMESTAMP", timeStamp);
		values.put("MSG_TYPE", msgType);
		// New rows start with status 0, so they count toward the unread totals in the summary
		// query.
		values.put("MSG_STATUS", 0);
		return SQLiteTemplate.getInstance(manager, false).insert("TABLE_PN_MESSAGE", values);
	}

	public int deleteNoticeById(int id) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// The id is bound as a string parameter of the ID=? condition; the return value is what
		// deleteByCondition reports.
		return st.deleteByCondition("TABLE_PN_MESSAGE", "ID=?", new String[] { "" + id });
	}

	/**
	 * 当前用户每种消息类型最新的一条，带该类型的未读条数，按时间倒序，一次一页。
	 * time为-1时从最新开始，否则只取早于time的消息。
	 */
	public List<NoticeEntity> loadNoticeEntityByTypeWithUnreadCount(long time) {
		String code = AccountManager.getInstance().getLoginConfig().getUserName();
		// -1 marks the first page: Long.MAX_VALUE lets every row pass TIMESTAMP<?. Later pages
		// pass the oldest timestamp already shown, so only earlier messages load.
		String before = "" + (time == -1 ? Long.MAX_VALUE : time);
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// For each type, the ID subquery picks the newest row before the cursor, with a higher ID
		// winning ties, so each type appears at most once per page. The unread subquery has no
		// time filter and counts every unread row of that type. For example, with time=-1, type 2
		// at 100 and 200 and type 3 at 150 give type 2 (200), then type 3 (150).
		return st.queryForList(new SQLiteTemplate.RowMapper<NoticeEntity>() {
			// Cursor columns follow the select list: ID, CONTENT, TIMESTAMP, MSG_TYPE, then the
			// unread count.
			public NoticeEntity mapRow(Cursor cursor, int index) {
				NoticeEntity entity = new NoticeEntity();
				entity.setId(cursor.getInt(0));
				entity.setContent(cursor.getString(1));
				entity.setTimeStamp(cursor.getLong(2));
				entity.setMsgType(cursor.getInt(3));
				entity.setUnreadCount(cursor.getInt(4));
				return entity;
			}
		}, "SELECT m.ID,m.CONTENT,m.TIMESTAMP,m.MSG_TYPE,"
				+ "(SELECT COUNT(*) FROM TABLE_PN_MESSAGE u WHERE u.RECEIVER_CODE=m.RECEIVER_CODE"
				+ " AND u.MSG_TYPE=m.MSG_TYPE AND u.MSG_STATUS=0)"
				+ " FROM TABLE_PN_MESSAGE m WHERE m.RECEIVER_CODE=? AND m.TIMESTAMP<?"
				+ " AND m.ID=(SELECT t.ID FROM TABLE_PN_MESSAGE t WHERE t.RECEIVER_CODE=m.RECEIVER_CODE"
				+ " AND t.MSG_TYPE=m.MSG_TYPE AND t.TIMESTAMP<? ORDER BY t.TIMESTAMP DESC,t.ID DESC LIMIT 1)"
				+ " ORDER BY m.TIMESTAMP DESC LIMIT " + AutoListView.PAGE_SIZE,
				new String[] { code, before, before });
	}
}
