/*
 * A serializable attendance record for one member. id and memId are read-only, while attendState
 * and attendTime can be set after loading.
 */
package org.elrerix.mobilesignin.entity;

import java.io.Serializable;

/**
 * 成员的到会记录
 */
public class SM_MeetingTime implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Long 记录id
	 */
	private Long id;

	/**
	 * Long 成员id（SM_AuthUser的id）
	 */
	private Long memId;

	/**
	 * Short 到会状态：0迟到，1缺勤，2正常，3请假
	 */
	private Short attendState;

	/**
	 * Long 到会时间
	 */
	private Long attendTime;

	public Long getId() {
		return id;
	}

	public Long getMemId() {
		return memId;
	}

	/**
	 * The boxed Short is null if it was never set, and unboxing it then throws
	 * NullPointerException.
	 */
	public Short getAttendState() {
		return attendState;
	}

	public void setAttendState(Short attendState) {
		this.attendState = attendState;
	}

	public void setAttendTime(Long attendTime) {
		this.attendTime = attendTime;
	}

}
