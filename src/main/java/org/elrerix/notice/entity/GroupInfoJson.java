/*
 * Wraps a list of groups for JSON mapping. Each group carries an id, a name, comma-joined member
 * ids and names, and a selection flag kept on the client.
 */
package org.elrerix.notice.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupInfoJson implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 群组：成员id与姓名均以逗号连接；state只在客户端使用，1为已选中
	 */
	public static class GroupInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String groupName;
		private String groupMember;
		private String groupMemberName;
		/**
		 * An int defaults to 0, so every group starts unselected until setState(1).
		 */
		private int state;

		public String getId() {
			return id;
		}
		public String getGroupName() {
			return groupName;
		}
		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}
		public String getGroupMember() {
			return groupMember;
		}
		public String getGroupMemberName() {
			return groupMemberName;
		}
		public int getState() {
			return state;
		}
		public void setState(int state) {
			this.state = state;
		}
	}

	/**
	 * Starts empty, not null. getGroupList hands out this live list, so changes through it change
	 * this object.
	 */
	private List<GroupInfo> infos = new ArrayList<GroupInfo>();

	public List<GroupInfo> getGroupList() {
		return infos;
	}
}
