/*
 * Lists the meetings a user manages, one row per ManageBtSignMeeting, with name, start time,
 * address, description and attendance state. A row reuses convertView when one is given and looks
 * up its text views through ViewHolder.get.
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

public class ManageSignAdapter extends ArrayAdapter<ManageBtSignMeetingListJson.ManageBtSignMeeting> {

	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * The adapter starts empty; callers fill it with add or addAll.
	 */
	public ManageSignAdapter(Context context) {
		super(context, R.layout.item_for_meeting);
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
			convertView = mInflater.inflate(R.layout.item_for_meeting, parent,
					false);
		// 后续设计中用ViewHolder.get()代替findViewById()方法
		TextView name = ViewHolder.get(convertView, R.id.meeting_name);
		TextView time = ViewHolder.get(convertView, R.id.meeting_time);
		TextView address = ViewHolder.get(convertView, R.id.meeting_address);
		TextView status = ViewHolder.get(convertView, R.id.meeting_status);
		TextView meetingDescribe = ViewHolder.get(convertView, R.id.meeting_describe);
		ManageBtSignMeetingListJson.ManageBtSignMeeting manageMeetingInfo = getItem(position);
		name.setText(manageMeetingInfo.getMeeting().getMeetName());
		// Concatenating with "" turns the start time into text, whatever its type.
		time.setText(manageMeetingInfo.getMeeting().getStartTime() + "");
		address.setText(manageMeetingInfo.getMeeting().getMeetAddress());
		meetingDescribe.setText(manageMeetingInfo.getMeetDescribe());

		// 会议状态
		switch (manageMeetingInfo.getMeetState()) {
		// 0表示未考勤，1表示考勤中，2表示已考勤
		case 0:
			// Only states 0, 1 and 2 set the status text here.
			status.setText("未考勤");
			break;
		case 1:
			status.setText("考勤中");
			break;
		case 2:
			status.setText("已考勤");
			break;
		}

		return convertView;
	}

}
