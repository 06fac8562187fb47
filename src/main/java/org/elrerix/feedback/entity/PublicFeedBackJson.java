/*
 * JSON shape for the public feedback list. Each Fbean holds one entry's id, title, content, author
 * and department names, anonymity code, publish time as a long, and read count.
 */
package org.elrerix.feedback.entity;

import java.util.List;

/**
 * 公开的意见反馈列表（服务器返回的JSON）
 */
public class PublicFeedBackJson {

	private List<Fbean> list;

	public List<Fbean> getList() {
		return list;
	}

	/**
	 * 一条公开反馈
	 */
	public static class Fbean {
		private long id;
		private String title;
		private String content;
		private String userName;
		private String deptName;
		private int anonymous; // 1：匿名 2：不匿名
		private long publishTime;
		private int clickRate; // 阅读次数

		public long getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		/**
		 * userName is returned whatever anonymous holds; hiding the name for code 1 is left to
		 * callers.
		 */
		public String getUserName() {
			return userName;
		}

		public String getDeptName() {
			return deptName;
		}

		public int getAnonymous() {
			return anonymous;
		}

		public long getPublishTime() {
			return publishTime;
		}

		public int getClickRate() {
			return clickRate;
		}
	}
}
