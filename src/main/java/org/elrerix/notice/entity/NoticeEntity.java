/*
 * A mutable holder for one pushed message: id, text, timestamp, message type and the unread count
 * for that type. The numeric fields are primitives, so unset values read as 0.
 */
package org.elrerix.notice.entity;

/**
 * 推送消息：TABLE_PN_MESSAGE中的一行，另带同类型未读消息数
 */
public class NoticeEntity {
	private int id;
	private String content;
	private long timeStamp;
	private int msgType;
	private int unreadCount;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
	public int getMsgType() {
		return msgType;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	public int getUnreadCount() {
		return unreadCount;
	}
	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
}
