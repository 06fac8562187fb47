/*
 * Lazily created singleton that empties the note, push-message and sign-in tables through
 * ActiveAndroid deletes. The context from the first getInstance call is kept, and later calls
 * ignore theirs.
 */
package org.elrerix.mobilehebut.orm;

import android.content.Context;

import com.activeandroid.query.Delete;

/**
 * 数据库管理，删除表
 *
 */
public class OrmManager {

	private static OrmManager ormManager = null;
	@SuppressWarnings("unused")
	private Context mContext = null;

	private OrmManager(Context mContext) {
		this.mContext = mContext;
	}

	public static synchronized OrmManager getInstance(Context mContext) {
		if (ormManager == null) {
			ormManager = new OrmManager(mContext);
		}
		return ormManager;
	}

	/**
	 * 删除表，包括备忘录表，推送消息表,签到缓存表
	 */
	public void dropTable() {
		// Each statement removes every row from one table, and the table itself stays in place.
		new Delete().from(NoteOrm.class).execute();
		new Delete().from(PnMessageOrm.class).execute();
		new Delete().from(SignOrm.class).execute();
	}
	
}
