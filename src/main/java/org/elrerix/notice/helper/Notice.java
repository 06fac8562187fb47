/*
 * Package-private value object holding the sender, the recipient ids and names, the content and
 * the file of a new notice; it has no getters.
 */
package org.elrerix.notice.helper;

/**
 * 新建通知的请求体（JsonUtil序列化，字段名即上传格式）
 */
class Notice {
	private String authUserId;
	private String fromName;
	private String toIds;
	private String toNames;
	private String content;
	private String file;

	public Notice(String authUserId, String fromName, String toIds, String toNames,
			String content, String file) {
		this.authUserId = authUserId;
		this.fromName = fromName;
		this.toIds = toIds;
		this.toNames = toNames;
		this.content = content;
		this.file = file;
	}
}
