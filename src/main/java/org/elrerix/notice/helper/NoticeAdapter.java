/*
 * Lists push-message summaries, labelling each by message type with its unread count and time, and
 * shows a checkbox per row in delete mode. Tick state lives in two static lists shared by every
 * adapter instance: stateList keyed by row position and notices keyed by entity. The checkbox
 * click listener updates both. setDeleting(false) clears only notices, so stateList keeps earlier
 * ticks.
 */
package org.elrerix.notice.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.utils.DateTimeUtil;
import org.elrerix.mobilehebut.utils.ViewHolder;
import org.elrerix.notice.entity.NoticeEntity;

/**
 * 推送消息列表。多选删除时每行显示复选框：stateList按位置记录勾选，notices为已勾选的消息。
 */
public class NoticeAdapter extends ArrayAdapter<NoticeEntity> {

	/**
	 * Static, so ticks outlive any single adapter. The list grows lazily in the click listener,
	 * and positions it does not cover read as unticked.
	 */
	public static List<Boolean> stateList = new ArrayList<Boolean>();
	public static List<NoticeEntity> notices = new ArrayList<NoticeEntity>();
	private boolean deleting = false;
	private boolean allSelected = false;

	public NoticeAdapter(Context context) {
		super(context, 0);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_for_notice, parent, false);
		}
		final NoticeEntity entity = getItem(position);
		String name;
		// Types 2, 3 and 4 have fixed labels; any other value, including 1, is labelled 通知.
		switch (entity.getMsgType()) {
		case 2:
			name = "论坛";
			break;
		case 3:
			name = "拼车";
			break;
		case 4:
			name = "考勤";
			break;
		default:
			name = "通知";
			break;
		}
		// For example, type 3 with 2 unread messages shows 拼车(2).
		if (entity.getUnreadCount() > 0) {
			name += "(" + entity.getUnreadCount() + ")";
		}
		((TextView) ViewHolder.get(convertView, R.id.textView_name)).setText(name);
		((TextView) ViewHolder.get(convertView, R.id.textView_content)).setText(entity.getContent());
		((TextView) ViewHolder.get(convertView, R.id.textView_time)).setText(
				DateTimeUtil.longTimeToStrDate(entity.getTimeStamp(), DateTimeUtil.format_10));
		CheckBox checkBox = ViewHolder.get(convertView, R.id.checkBox);
		checkBox.setVisibility(deleting ? View.VISIBLE : View.GONE);
		// The size check keeps get() from throwing for positions that were never ticked.
		checkBox.setChecked(position < stateList.size() && stateList.get(position));
		// A fresh listener is set on every bind, so a recycled row's box writes to the current
		// position and entity, not the previous ones.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checked = ((CheckBox) v).isChecked();
				// Pads with false so that set() works. For example, ticking position 5 while the
				// list holds 2 entries first appends 4 falses.
				while (stateList.size() <= position) {
					stateList.add(false);
				}
				stateList.set(position, checked);
				if (checked) {
					notices.add(entity);
				} else {
					notices.remove(entity);
				}
			}
		});
		return convertView;
	}

	public boolean isDeleting() {
		return deleting;
	}

	/**
	 * 退出多选删除时清空已勾选的消息
	 */
	public void setDeleting(boolean deleting) {
		this.deleting = deleting;
		if (!deleting) {
			notices.clear();
		}
	}

	public boolean isAllSelected() {
		return allSelected;
	}

	/**
	 * Only stores the flag; it does not tick any rows or fill notices.
	 */
	public void setAllSelected(boolean allSelected) {
		this.allSelected = allSelected;
	}
}
