/*
 * Number of students in one sign-in status for one sign-in round of a task.
 */
package org.elrerix.courseattendance.json;

import java.io.Serializable;

/**
 * 某种签到状态的人数：status 0 未签、1 正常、2 异常、3 请假、4 迟到、5 早退；
 * n 为第几次签到(0 表示最终结果)
 */
public class CounselorStatisticsItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long signInId;
	private int n;
	private int status;
	private int number;

	public Long getSignInId() {
		return signInId;
	}

	public void setSignInId(Long signInId) {
		this.signInId = signInId;
	}

	public int getN() {
		return n;
	}

	public void setN(int n) {
		this.n = n;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Unlike the other fields, number has no setter, so holders can read the count but not change
	 * it.
	 */
	public int getNumber() {
		return number;
	}
}
