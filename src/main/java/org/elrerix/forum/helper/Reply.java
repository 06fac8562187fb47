/*
 * Request body for BaseService.reply: the five fields are set once by the constructor and the
 * object is handed to JsonUtil.toJson; toString lists every field on one line.
 */
package org.elrerix.forum.helper;

class Reply {
	private String phonePostBarId;        //帖子id
	private String authUserId;           //回复者ID
	private String authUserName;		   //回复者用户名
	private String replyContent;		   //回复内容
	private int flag;					   //表示第几条回复

	/**
	 * The authorUserId argument is stored in authUserId; no argument is checked.
	 */
	public Reply(String phonePostBarId, String authorUserId,
			String authUserName, String replyContent, int flag) {
		super();
		this.phonePostBarId = phonePostBarId;
		this.authUserId = authorUserId;
		this.authUserName = authUserName;
		this.replyContent = replyContent;
		this.flag = flag;
	}

	@Override
	public String toString() {
		return "Reply [phonePostBarId=" + phonePostBarId + ", authUserId="
				+ authUserId + ", authUserName=" + authUserName
				+ ", replyContent=" + replyContent + ", flag=" + flag + "]";
	}
	
	
}
