/*
 * Binds group entries to the notice row layout, showing the group name and member names with a
 * checkbox ticked when the group's state is 1.
 */
package org.elrerix.notice.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.utils.ViewHolder;
import org.elrerix.notice.entity.GroupInfoJson.GroupInfo;

/**
 * 群组列表：群名、成员，state为1时打勾
 */
public class GroupAdapter extends ArrayAdapter<GroupInfo> {

	public GroupAdapter(Context context) {
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled row is offered; a reused row is rebound in full
			// below.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_for_notice, parent, false);
		}
		GroupInfo group = getItem(position);
		((TextView) ViewHolder.get(convertView, R.id.textView_name)).setText(group.getGroupName());
		((TextView) ViewHolder.get(convertView, R.id.textView_content)).setText(group.getGroupMemberName());
		CheckBox checkBox = ViewHolder.get(convertView, R.id.checkBox);
		checkBox.setVisibility(View.VISIBLE);
		// No listener is attached, so the tick only mirrors getState(), and tapping the box does
		// not change the group.
		checkBox.setChecked(group.getState() == 1);
		return convertView;
	}
}
