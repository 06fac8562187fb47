/*
 * A serializable holder for one note: id, owner, type, text, image paths and time. Text and image
 * path start as "" rather than null, so a new note can be read without null checks.
 */
package org.elrerix.note.helper;

import java.io.Serializable;

/**
 * 笔记：TABLE_NOTE的一行（ID, USERID, TYPE, CONTENT, IMAGEPATH, TIME）
 */
public class NoteEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String userId;
	/** 0 默认, 1 笔记, 2 作业, 3 事务 */
	private int type;
	/**
	 * Setters accept null and will replace this "" default, so the non-null guarantee holds only
	 * until set.
	 */
	private String content = "";
	/** 图片路径，逗号分隔；没有图片时为"" */
	private String imagePath = "";
	private long time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
