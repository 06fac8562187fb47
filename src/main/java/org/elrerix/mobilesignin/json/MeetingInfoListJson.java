/*
 * Holds a list of meetings, pairing each meeting entity with its time, its detail and its managing
 * user so they travel as one object. Unlike the sign-in wrapper it does not implement
 * Serializable.
 */
package org.elrerix.mobilesignin.json;

import java.util.List;

import org.elrerix.mobilesignin.entity.SM_AuthUser;
import org.elrerix.mobilesignin.entity.SM_Meeting;
import org.elrerix.mobilesignin.entity.SM_MeetingDetail;
import org.elrerix.mobilesignin.entity.SM_MeetingTime;

public class MeetingInfoListJson {

	/**
	 * Stored as passed to setList; null until then.
	 */
	private List<MeetingInfo> list;

	public List<MeetingInfo> getList() {
		return list;
	}

	public void setList(List<MeetingInfo> list) {
		this.list = list;
	}
	
	/**
	 * Inner, not static, so each entry is created as outer.new MeetingInfo().
	 */
	public class MeetingInfo {
		
		private SM_Meeting meeting;
		private SM_MeetingTime meetingTime;
		private SM_MeetingDetail meetingDetail;
		/**
		 * The user record for the meeting's manager, kept next to the meeting it manages.
		 */
		private SM_AuthUser manager;
		
		public SM_Meeting getMeeting() {
			return meeting;
		}
		public void setMeeting(SM_Meeting meeting) {
			this.meeting = meeting;
		}
		public SM_MeetingTime getMeetingTime() {
			return meetingTime;
		}
		public void setMeetingTime(SM_MeetingTime meetingTime) {
			this.meetingTime = meetingTime;
		}
		public SM_MeetingDetail getMeetingDetail() {
			return meetingDetail;
		}
		public void setMeetingDetail(SM_MeetingDetail meetingDetail) {
			this.meetingDetail = meetingDetail;
		}
		public SM_AuthUser getManager() {
			return manager;
		}
		public void setManager(SM_AuthUser manager) {
			this.manager = manager;
		}
	}
}
