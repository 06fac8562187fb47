/*
 * Holds one feedback submission whose values createFeedback builds and passes to JsonUtil.toJson
 * as the request payload. It is package-private, so only classes in this helper package can
 * construct it. It has no setters: the constructor sets every field once.
 */
package org.elrerix.feedback.helper;

class Feedback{

	private String userId;
	private String hopeDeptId;
	private String title;
	private String content;
	private int anonymous;
	private int opennessDegree;
	private int totalOpenDegree;
	private int type;
	private String imageIds;
	/**
	 * createFeedback always passes 2 here.
	 */
	private int source;
	public Feedback(String userId, String hopeDeptId, String title,
			String content, int anonymous, int opennessDegree,
			int totalOpenDegree, int type, String imageIds, int source) {
		super();
		this.userId = userId;
		this.hopeDeptId = hopeDeptId;
		this.title = title;
		this.content = content;
		this.anonymous = anonymous;
		this.opennessDegree = opennessDegree;
		this.totalOpenDegree = totalOpenDegree;
		this.type = type;
		this.imageIds = imageIds;
		this.source = source;
	}
	@Override
	public String toString() {
		// Lists all ten fields on one line for logging.
		return "Feedback [userId=" + userId + ", hopeDeptId=" + hopeDeptId
				+ ", title=" + title + ", content=" + content + ", anonymous="
				+ anonymous + ", opennessDegree=" + opennessDegree
				+ ", totalOpenDegree=" + totalOpenDegree + ", type=" + type
				+ ", imageIds=" + imageIds + ", source=" + source + "]";
	}
	
	
}
