/*
 * Wraps a list of notices for JSON mapping. Each notice is read-only and holds an id, the sender's
 * id and name, recipient names, text, an attached file and a timestamp.
 */
package org.elrerix.notice.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeInfoJson implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 一条通知：authUserId为发件人id
	 */
	public static class NoticeInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String authUserId;
		private String fromName;
		private String toNames;
		private String content;
		private String file;
		/**
		 * A boxed Long, so it is null when the data has no timestamp and must be checked before
		 * unboxing.
		 */
		private Long timeStamp;

		public String getId() {
			return id;
		}
		public String getAuthUserId() {
			return authUserId;
		}
		public String getFromName() {
			return fromName;
		}
		public String getToNames() {
			return toNames;
		}
		public String getContent() {
			return content;
		}
		public String getFile() {
			return file;
		}
		public Long getTimeStamp() {
			return timeStamp;
		}
	}

	/**
	 * Starts empty rather than null; getInfos returns this same list object.
	 */
	private List<NoticeInfo> infos = new ArrayList<NoticeInfo>();

	public List<NoticeInfo> getInfos() {
		return infos;
	}
}
