/*
 * Holds a list of post summaries as returned by the post-list service:
 * BaseService.loadAllPhonePost decodes the server's answer into this type. Each Title carries a
 * post's text, author, like and reply counts, a preview list of replies and two flags for the
 * requesting user. Title orders by publish time, newest first, so sorting the list puts recent
 * posts at the top.
 */
package org.elrerix.forum.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhoneBarTitleJson implements Serializable{
	
	private static final long serialVersionUID = 2019757820788890833L;
	/**
	 * Initialised empty here, so a newly constructed object returns an empty list rather than
	 * null; getTitles hands out this same list, so callers that add to or sort it change this
	 * object.
	 */
	private  List <Title> titles = new ArrayList<Title>();
	
	public List<Title> getTitles() {
		return titles;
	}
	/**
	 * Inner, non-static class, so creating one with new needs an enclosing PhoneBarTitleJson
	 * instance.
	 */
	public class Title implements Serializable,Comparable<Title>{
		private static final long serialVersionUID = -1759906168323406382L;
		private String barId;             //标识
		private String imagePath;         //图片路径
		private String content;			  //内容
		private String authUserName;      //用户名
		private String authUserDept;       //用户院系
		private String authorUserId;		//用户ID
		/**
		 * Uses PhoneReplyJson's inner Reply type, the same shape the reply-loading call returns.
		 */
		private List<PhoneReplyJson.Reply>preThreeReply;  //帖子前三条回复
		private int numberLike;            //点赞数
		private int replyNumber;           //回复数
		private Long pulishTime;	       //发布时间
		private boolean isCurrentUserLike;
		private boolean isCurrentUserReply;

		public String getAuthUserDept() {
			return authUserDept;
		}
		public void setAuthUserDept(String authorUserDept) {
			this.authUserDept = authorUserDept;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public int getNumberLike() {
			return numberLike;
		}
		public void setNumberLike(int numberLike) {
			this.numberLike = numberLike;
		}
		public int getReplyNumber() {
			return replyNumber;
		}
		public List<PhoneReplyJson.Reply> getPreThreeReply() {
			return preThreeReply;
		}
		public void setPreThreeReply(List<PhoneReplyJson.Reply> preThreeReply) {
			this.preThreeReply = preThreeReply;
		}
		
		public boolean isCurrentUserReply(){
			return isCurrentUserReply;
		}
		
		public void setCurrentUserReply(boolean isCurrentUserReply){
			this.isCurrentUserReply = isCurrentUserReply;
		}
		
		public boolean isCurrentUserLike() {
			return isCurrentUserLike;
		}
		public void setCurrentUserLike(boolean isCurrentUserLike) {
			this.isCurrentUserLike = isCurrentUserLike;
		}
		public void setReplyNumber(int replyNumber) {
			this.replyNumber = replyNumber;
		}
		public String getBarId() {
			return barId;
		}
		public String getImagePath() {
			return imagePath;
		}
		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
		public void setBarId(String barId) {
			this.barId = barId;
		}
		public String getAuthorUserId() {
			return authorUserId;
		}
		public void setAuthorUserId(String authorUserId) {
			this.authorUserId = authorUserId;
		}
		
		public Long getPulishTime() {
			return pulishTime;
		}
		public void setPulishTime(Long pulishTime) {
			this.pulishTime = pulishTime;
		}
		public String getAuthUserName() {
			return authUserName;
		}
		public void setAuthUserName(String authUserName) {
			this.authUserName = authUserName;
		}
		/**
		 * Hash depends only on barId, so two Titles with the same id hash alike; a null id gives
		 * 31 * 1 + 0 = 31.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((barId == null) ? 0 : barId.hashCode());
			return result;
		}
		@Override
		public int compareTo(Title another) {
			int i = 0;
			try{
				Long p1 = getPulishTime();
				Long p2 = another.getPulishTime();
				if(p1>p2){
					i = -1;
				} else if(p1 < p2){
					i = 1;
				}
			}catch (Throwable e) {
				e.printStackTrace();
			}
			return i;
		}
	
	}
}
