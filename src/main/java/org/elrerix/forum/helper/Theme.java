/*
 * Request body for BaseService.createAPhonePost, which fills publishTime from
 * System.currentTimeMillis and passes the object to JsonUtil.toJson; every field is set once in
 * the constructor, and toString lists them all.
 */
package org.elrerix.forum.helper;

class Theme {
	private String authUserId;		  //用户ID
	private String authUserName;      //用户名
	private String content;			  //内容
	private String imagePath;
	private Long publishTime;		  //发布时间

	public Theme(String authUserId, String authUserName, String content,
			String imagePath, Long publishTime) {
		super();
		this.authUserId = authUserId;
		this.authUserName = authUserName;
		this.content = content;
		this.imagePath = imagePath;
		this.publishTime = publishTime;
	}

	@Override
	public String toString() {
		return "Theme [authUserId=" + authUserId + ", authUserName="
				+ authUserName + ", content=" + content + ", imagePath="
				+ imagePath + ", publishTime=" + publishTime + "]";
	}
	
	
}
