/*
 * Carries one post's replies plus its like and reply counts, as
 * BaseService.loadAPhonePostAndItAllReply decodes them from the server. Reply entries also serve
 * as the preview list inside PhoneBarTitleJson.Title. Reply sorts by reply time, latest first.
 */
package org.elrerix.forum.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 回复数
 * 点赞数
 * 回复数组 --对象
 */
public class PhoneReplyJson implements Serializable {
	private static final long serialVersionUID = -3286942978394356681L;
	
	private int numberLike;//点赞数
	private int replyNumber;//回复数

	/**
	 * Package-private and initialised empty; setReplys can replace it with any list, including
	 * null.
	 */
	List<Reply> replys = new ArrayList<Reply>();
	public List<Reply> getReplys() {
		return replys;
	}
	public void setReplys(List<Reply> replys) {
		this.replys = replys;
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
	public void setReplyNumber(int replyNumber) {
		this.replyNumber = replyNumber;
	}

	/**
	 * Inner, non-static class, so new Reply needs an enclosing PhoneReplyJson instance.
	 */
	public class Reply implements Serializable,Comparable<Reply>{
		private String phonePostBarId;        //帖子id
		private String authUserId;           //回复者ID
		private String authUserName;		   //回复者用户名
		private String replyContent;		   //回复内容
		private Long replyTime;                  //回复时间
		private int flag;					   //表示第几条回复
		
		private static final long serialVersionUID = 7762675302207734873L;
	
		public Reply() {	
		}
		/**
		 * Copies each argument as given with no checks; a null replyTime makes compareTo treat
		 * this reply as equal to every other.
		 */
		public Reply(String phonePostBarId, String authUserId,
				String authUserName, String replyContent, Long replyTime,
				int flag) {
			super();
			this.phonePostBarId = phonePostBarId;
			this.authUserId = authUserId;
			this.authUserName = authUserName;
			this.replyContent = replyContent;
			this.replyTime = replyTime;
			this.flag = flag;
		}
		public String getPhonePostBarId() {
			return phonePostBarId;
		}
		public void setPhonePostBarId(String phonePostBarId) {
			this.phonePostBarId = phonePostBarId;
		}
		public String getAuthUserId() {
			return authUserId;
		}
		public void setAuthUserId(String authUserId) {
			this.authUserId = authUserId;
		}
		public String getAuthUserName() {
			return authUserName;
		}
		public void setAuthUserName(String authUserName) {
			this.authUserName = authUserName;
		}
		public int getFlag() {
			return flag;
		}
		public void setFlag(int flag) {
			this.flag = flag;
		}
		public String getReplyContent() {
			return replyContent;
		}
		public void setReplyContent(String replyContent) {
			this.replyContent = replyContent;
		}
		public Long getReplyTime() {
			return replyTime;
		}
		public void setReplyTime(Long replyTime) {
			this.replyTime = replyTime;
		}
		
		@Override
		public int compareTo(Reply another) {
			int i = 0;
			try{
				Long p1 = getReplyTime();
				Long p2 = another.getReplyTime();
				i = p2.compareTo(p1);
			}catch (Throwable e) {
				e.printStackTrace();
			}
			return i;
		}
	}
	
}
