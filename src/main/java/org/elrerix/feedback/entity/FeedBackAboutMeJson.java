/*
 * JSON shape for the user's own feedback list. Each entry carries a numeric id, a title, the
 * content and a publish time held as a long.
 */
package org.elrerix.feedback.entity;

import java.util.List;

/**
 * 我的反馈列表（服务器返回的JSON）
 */
public class FeedBackAboutMeJson {

	private List<FbeanAboutMe> list;

	public List<FbeanAboutMe> getList() {
		return list;
	}

	/**
	 * 我发表的一条反馈
	 */
	public static class FbeanAboutMe {
		private long id;
		private String title;
		private String content;
		private long publishTime;

		public long getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public long getPublishTime() {
			return publishTime;
		}
	}
}
