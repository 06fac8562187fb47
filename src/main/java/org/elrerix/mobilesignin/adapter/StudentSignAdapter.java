/*
 * Lists meetings for a member, one row per MeetingInfo. Each row shows the title, a sentence built
 * from start time, address and description, a type badge, the meeting's attendance state and the
 * member's own sign-in state. Every call inflates a fresh row and ignores convertView, so no
 * setting from an earlier row carries over.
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
import org.elrerix.mobilesignin.json.MeetingInfoListJson;

public class StudentSignAdapter extends ArrayAdapter<MeetingInfoListJson.MeetingInfo> {
	private Context mContext;
	private LayoutInflater mInflater;

	public StudentSignAdapter(Context context) {
		super(context, R.layout.my_attend_item);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.my_attend_item, parent, false);
		TextView name = (TextView) ViewHolder.get(view, R.id.title);
		TextView content = (TextView) ViewHolder.get(view, R.id.content);
		TextView btnSign = (TextView) ViewHolder.get(view, R.id.state);
		//会议状态
		TextView meetingStateView = (TextView)ViewHolder.get(view, R.id.meeting_state);
		MeetingInfoListJson.MeetingInfo meetingInfo = getItem(position);
		name.setText(meetingInfo.getMeeting().getMeetName());
		//会议类型标识
		TextView textViewTypeB = (TextView)ViewHolder.get(view, R.id.sign_kindB);
		TextView textViewTypeG = (TextView)ViewHolder.get(view, R.id.sign_kindG);

		// Example: with address "A101" and description "weekly meeting", the text reads "于<start
		// time>在A101进行weekly meeting".
		content.setText("于" + meetingInfo.getMeeting().getStartTime() + "在"
				+ meetingInfo.getMeeting().getMeetAddress() + "进行"
				+ meetingInfo.getMeetingDetail().getMeetDescribe());

		
		// Type 1 shows badge sign_kindB and type 2 shows sign_kindG; any other type leaves both at
		// the layout's defaults in the freshly inflated row.
		switch(meetingInfo.getMeeting().getMeetType()){
		case 1:
			textViewTypeB.setVisibility(View.VISIBLE);
			textViewTypeG.setVisibility(View.GONE);
			break;
		case 2:
			textViewTypeB.setVisibility(View.GONE);
			textViewTypeG.setVisibility(View.VISIBLE);
			break;
		}
		
		//会议状态
		switch(meetingInfo.getMeetingDetail().getMeetState()){
		// 0表示未考勤，1表示签到中，2表示已考勤
		case 0:
			// These are the same 0 to 2 codes as in ManageSignAdapter, except that 1 reads "签到中"
			// here.
			meetingStateView.setText("[未考勤]");
			break;
		case 1:
			meetingStateView.setText("[签到中]");
			break;
		case 2:
			meetingStateView.setText("[已考勤]");
			break;
		}
		
		// 0表示迟到,1表示缺勤,2表示正常签到,3表示请假
		switch (meetingInfo.getMeetingTime().getAttendState()) {
		// Reads the member's own attendance through getMeetingTime; codes outside 0 to 3 show
		// "未进行签到".
		case 0:
			btnSign.setText("迟到");
			break;
		case 1:
			btnSign.setText("缺勤");
			break;
		case 2:
			btnSign.setText("正常");
			break;
		case 3:
			btnSign.setText("请假");
			break;
		default:
			btnSign.setText("未进行签到");
			break;
		}
	
		
		
		return view;

	}

}
