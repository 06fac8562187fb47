/*
 * Shows each member of a meeting with user name, MAC address and sign-in state. It reuses row
 * views and ViewHolder lookups. ManageSignActivity refills it after each Bluetooth match, so the
 * state text follows attendState.
 */
package org.elrerix.mobilesignin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.utils.ViewHolder;
import org.elrerix.mobilesignin.json.ManageBtSignMeetingListJson;

public class MeetingMemberAdapter extends ArrayAdapter<ManageBtSignMeetingListJson.SignMemberInfo> {

	private Context mContext;
	private LayoutInflater mInflater;

	public MeetingMemberAdapter(Context context) {
		super(context, R.layout.item_for_meeting_member);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 加载富有灵性的适配器
		// 见ViewHolder源码
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.item_for_meeting_member,
					parent, false);
		// 后续设计中用ViewHolder.get()代替findViewById()方法
		TextView name = ViewHolder.get(convertView, R.id.meeting_member_name);
		TextView mac = ViewHolder.get(convertView, R.id.meeting_member_mac);
		TextView status = ViewHolder
				.get(convertView, R.id.meeting_member_status);
		ManageBtSignMeetingListJson.SignMemberInfo signMemberInfo = getItem(position);
		name.setText(signMemberInfo.getAuthUser().getUserName());
		mac.setText(signMemberInfo.getAuthUser().getMacAddress());
		
		// A null state reads "未签到", while states outside 0 to 3 fall through to the default text
		// "还未签到".
		if (signMemberInfo.getAttendState() == null) {
			status.setText("未签到");
		} else {
			switch (signMemberInfo.getAttendState()) {
			case 0:
				status.setText("迟到");
				break;
			case 1:
				status.setText("缺席");
				break;
			// State 2 is the value matchMember sets when a member's ID arrives over Bluetooth.
			case 2:
				status.setText("正常");
				break;
			case 3:
				status.setText("请假");
				break;
			default:
				status.setText("还未签到");
				break;
			}
		}

		return convertView;
	}

}
