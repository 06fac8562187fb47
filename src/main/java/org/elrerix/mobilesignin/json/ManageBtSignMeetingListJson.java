/*
 * Serializable wrapper for a list of meetings, each carrying its meeting entity, description,
 * state and the members signed in to it, with each member's user record, attend time and attend
 * state. Data nests from the outer list to ManageBtSignMeeting to SignMemberInfo, and all of it is
 * plain getters and setters with no checks. Both nested types are inner classes, not static ones,
 * so they can only be built from an instance of the wrapper.
 */
package org.elrerix.mobilesignin.json;

import java.io.Serializable;
import java.util.List;

import org.elrerix.mobilesignin.entity.SM_AuthUser;
import org.elrerix.mobilesignin.entity.SM_Meeting;

public class ManageBtSignMeetingListJson implements Serializable {
	
	/**
	 * Null until setList is called; the list passed in is stored as given, so later changes to it
	 * show through getList.
	 */
	private List<ManageBtSignMeeting> list;

	public List<ManageBtSignMeeting> getList() {
		return list;
	}

	public void setList(List<ManageBtSignMeeting> list) {
		this.list = list;
	}
	
	/**
	 * Not static, so it must be created as outer.new ManageBtSignMeeting(), and Java serialization
	 * writes the enclosing wrapper along with it.
	 */
	public class ManageBtSignMeeting implements Serializable {
		
		private static final long serialVersionUID = 7077277166086156580L;
		private Long id;
		private SM_Meeting meeting;
		private String meetDescribe;
		/**
		 * Boxed, so it reads as null until a state is set.
		 */
		private Short meetState;
		/**
		 * Members of this meeting, each a SignMemberInfo created from a wrapper instance in the
		 * same way.
		 */
		private List<SignMemberInfo> SignMemberList;
		
		public Long getId() {
			return id;
		}
		public void setId(Long id) {
			this.id = id;
		}
		public SM_Meeting getMeeting() {
			return meeting;
		}
		public void setMeeting(SM_Meeting meeting) {
			this.meeting = meeting;
		}
		public String getMeetDescribe() {
			return meetDescribe;
		}
		public void setMeetDescribe(String meetDescribe) {
			this.meetDescribe = meetDescribe;
		}
		public Short getMeetState() {
			return meetState;
		}
		public void setMeetState(Short meetState) {
			this.meetState = meetState;
		}
		public List<SignMemberInfo> getSignMemberList() {
			return SignMemberList;
		}
		public void setSignMemberList(List<SignMemberInfo> signMemberList) {
			SignMemberList = signMemberList;
		}
	}
	/**
	 * Also a non-static inner class, with the same rule for creation and serialization.
	 */
	public class SignMemberInfo implements Serializable {
		
		private static final long serialVersionUID = -3869698994535227608L;
		private Long id;
		private SM_AuthUser authUser;
		/**
		 * Boxed Long, so an unset time reads as null rather than 0.
		 */
		private Long attendTime;
		private Short attendState;
		
		public Long getId() {
			return id;
		}
		public void setId(Long id) {
			this.id = id;
		}
		public SM_AuthUser getAuthUser() {
			return authUser;
		}
		public void setAuthUser(SM_AuthUser authUser) {
			this.authUser = authUser;
		}
		public Long getAttendTime() {
			return attendTime;
		}
		public void setAttendTime(Long attendTime) {
			this.attendTime = attendTime;
		}
		public Short getAttendState() {
			return attendState;
		}
		public void setAttendState(Short attendState) {
			this.attendState = attendState;
		}
	}
}
