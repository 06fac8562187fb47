/*
 * JSON shape for one feedback item in detail, with its author and department, click count, the
 * anonymous, satisfaction and state codes, and the department replies in replyList.
 */
package org.elrerix.feedback.entity;

import java.util.List;

/**
 * 反馈详情及各部门的答复（服务器返回的JSON）
 */
public class FeedbackDetailJson {

	private String title;
	private String content;
	private String userName;
	private String deptName;
	private long publishTime;
	private int clickRate;
	private int anonymous; // 1：匿名
	private int satisfaction; // 0：未评价 1..3：满意度
	private int processState; // 2：已答复
	/**
	 * Each Reply carries its department name, a reply time held as a long and the reply text.
	 */
	private List<Reply> replyList;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUserName() {
		return userName;
	}

	public String getDeptName() {
		return deptName;
	}

	public long getPublishTime() {
		return publishTime;
	}

	public int getClickRate() {
		return clickRate;
	}

	/**
	 * anonymous, satisfaction and processState are plain ints, so codes other than those noted on
	 * the fields pass through unchanged.
	 */
	public int getAnonymous() {
		return anonymous;
	}

	public int getSatisfaction() {
		return satisfaction;
	}

	public int getProcessState() {
		return processState;
	}

	public List<Reply> getReplyList() {
		return replyList;
	}

	/**
	 * 部门的一条答复
	 */
	public static class Reply {
		private String replyDeptName;
		private long replyTime;
		private String replyContent;

		public String getReplyDeptName() {
			return replyDeptName;
		}

		public long getReplyTime() {
			return replyTime;
		}

		public String getReplyContent() {
			return replyContent;
		}
	}
}
