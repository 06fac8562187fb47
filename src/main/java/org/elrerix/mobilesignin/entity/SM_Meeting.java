/*
 * Holds one meeting as it is seen by a single user: the meeting's name, place, sign-in type, start
 * and end times, the user's latest sign-in state, a history record id and a timestamp. It also
 * declares Short code constants for meeting state, notice direction and reply. All fields are
 * boxed types with plain getters and setters and no checks, so any of them can be null until it is
 * set.
 */
package org.elrerix.mobilesignin.entity;

import java.io.Serializable;

public class SM_Meeting implements Serializable {

	/**
	 * Keep this value fixed so that serialized copies of earlier instances of this class still
	 * deserialize.
	 */
	private static final long serialVersionUID = 5183317306924964587L;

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
	 * String 会议名称
	 */
	private String meetName;

	/**
	 * String 用户id
	 */
	private String userId;
	/**
	 * int 签到类型
	 */
	private Integer meetType;

	/**
	 * String 会议位置
	 */
	private String meetAddress;

	/**
	 * Long 会议开始时间
	 */
	private Long startTime;

	/**
	 * Long 会议结束时间
	 */
	private Long endTime;

	/**
	 * The state codes are 0, 1 and 2, boxed as Short. The Integer state field will never equals()
	 * one of them, even when the numbers match, so compare by int value instead.
	 */
	public final static Short STATE_NO = 0;
	public final static Short STATE_START = 1;
	public final static Short STATE_END = 2;

	/**
	 * The notice codes (0, 1) and reply codes (62–63) are also Short. They suit the Short fields
	 * used elsewhere, such as meetState and isReply in SM_MeetingDetail.
	 */
	public final static Short NOTICE_IN = 0;
	public final static Short NOTICE_OUT = 1;

	public final static Short REPLY_YES = 0;
	public final static Short REPLY_NO = 1;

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

	public String getMeetName() {
		return meetName;
	}

	public void setMeetName(String meetName) {
		this.meetName = meetName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getMeetType() {
		return meetType;
	}

	public void setMeetType(Integer meetType) {
		this.meetType = meetType;
	}

	public String getMeetAddress() {
		return meetAddress;
	}

	public void setMeetAddress(String meetAddress) {
		this.meetAddress = meetAddress;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

}
