/*
 * Carries the creator id, group name and member ids, names and phones that BaseService.createGroup
 * serializes with JsonUtil.toJson before posting. The constructor sets all five fields, and
 * nothing in the class changes them afterwards.
 */
package org.elrerix.notice.helper;

class Group {
	private String authUserId;
	private String groupName;
	private String groupMember;
	private String groupMemberName;
	private String groupMemberPhone;
	
	public Group(String authUserId, String groupName, String groupMember,
			String groupMemberName, String groupMemberPhone) {
		this.authUserId = authUserId;
		this.groupName = groupName;
		this.groupMember = groupMember;
		this.groupMemberName = groupMemberName;
		this.groupMemberPhone = groupMemberPhone;
	}

	/**
	 * Renders all five fields on one line; createGroup sends the JsonUtil.toJson output, not this
	 * string.
	 */
	@Override
	public String toString() {
		return "Group [authUserId=" + authUserId + ", groupName="
				+ groupName + ", groupMember=" + groupMember
				+ ", groupMemberName=" + groupMemberName
				+ ", groupMemberPhone=" + groupMemberPhone + "]";
	}
}
