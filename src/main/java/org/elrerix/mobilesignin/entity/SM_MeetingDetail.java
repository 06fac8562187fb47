/*
 * Holds the details of one meeting, linked to its meeting by MeetingId. The details are the
 * sign-in radius, the responsible person's code, latitude and longitude kept as strings, a
 * description, a Short meeting state, the notice method and a Short reply flag. It also carries
 * the same historyId, state and timeStamp fields as SM_Meeting. It is a plain serializable bean
 * whose accessors do no validation, so every field stays null until a setter is called.
 */
package org.elrerix.mobilesignin.entity;

import java.io.Serializable;

public class SM_MeetingDetail implements Serializable {

	/**
	 * This value must stay unchanged for serialized instances to remain readable after the class
	 * is edited.
	 */
	private static final long serialVersionUID = -2993807207181500351L;

	/**
	 * Unlike SM_Meeting, this object has its own id and points to its meeting through MeetingId
	 * rather than copying the meeting's fields.
	 */
	private Long id;

	/**
	 * Long 历史记录id
	 */
	private Long historyId;

	/**
	 * int 最近签到状态
	 */
	private Integer state;

	/**
	 * Long 时间戳
	 */
	private Long timeStamp;

	/**
	 * 会议id
	 */
	private Long MeetingId;

	/**
	 * 有效签到范围距离
	 */
	private Integer validDistance;

	/**
	 * 负责人code
	 */
	private String principalPersonCode;

	/**
	 * 会议纬度
	 */
	private String latitude;
	/**
	 * 会议经度
	 */
	private String longitude;

	/**
	 * 会议描述
	 */
	private String meetDescribe;

	/**
	 * 会议状态
	 */
	private Short meetState;
	/**
	 * 通知方式
	 */
	private String noticeMethod;

	/**
	 * 是否回复
	 */
	private Short isReply;

	public Long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(Long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getHistoryId() {
		return historyId;
	}

	public void setHistoryId(Long historyId) {
		this.historyId = historyId;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Long getMeetingId() {
		return MeetingId;
	}

	/**
	 * The backing field is named MeetingId with a capital M, while the accessors expose the
	 * property meetingId. Code that reads the field by name, rather than through the getter, sees
	 * the capitalized name.
	 */
	public void setMeetingId(Long meetingId) {
		MeetingId = meetingId;
	}

	public Integer getValidDistance() {
		return validDistance;
	}

	public void setValidDistance(Integer validDistance) {
		this.validDistance = validDistance;
	}

	public String getPrincipalPersonCode() {
		return principalPersonCode;
	}

	public void setPrincipalPersonCode(String principalPersonCode) {
		this.principalPersonCode = principalPersonCode;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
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

	public String getNoticeMethod() {
		return noticeMethod;
	}

	public void setNoticeMethod(String noticeMethod) {
		this.noticeMethod = noticeMethod;
	}

	public Short getIsReply() {
		return isReply;
	}

	public void setIsReply(Short isReply) {
		this.isReply = isReply;
	}

}
