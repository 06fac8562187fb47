/*
 * Holds queue data on top of Base's message and state: waiting count, total queue count, the
 * number currently served, and a set of queue settings. It has no logic of its own. Each field is
 * read and written only through its getter and setter pair. The primitive int fields read as 0
 * until set, while the Integer fields read as null, so callers must handle the two kinds
 * differently.
 */
package org.elrerix.hebutcwc.entity;

public class TQueue extends Base {

	protected int waitNum; // 等候人数
	/**
	 * Primitive, so it reads 0 when the response never set it, which cannot be told apart from a
	 * real zero.
	 */
	protected int allQueueCount;

	public int getWaitNum() {
		return waitNum;
	}

	public void setWaitNum(int waitNum) {
		this.waitNum = waitNum;
	}

	protected String currentClientno; // 当前办理排队号

	public int getAllQueueCount() {
		return allQueueCount;
	}

	public void setAllQueueCount(int allQueueCount) {
		this.allQueueCount = allQueueCount;
	}

	public String getCurrentClientno() {
		return currentClientno;
	}

	public void setCurrentClientno(String currentClientno) {
		this.currentClientno = currentClientno;
	}

	/**
	 * Primitive int, so an unset id reads as 0 rather than null.
	 */
	protected int id;
	protected String code;
	protected String name;
	protected String callname;
	/**
	 * This and the other Integer fields default to null; unboxing a getter result straight into an
	 * int throws NullPointerException when the value was never set.
	 */
	protected Integer waittime;
	protected String subqueue;
	protected String explain1;
	protected String explain2;
	protected Integer movequeue;
	protected Integer beginnum;
	protected Integer count1;
	protected Integer count2;
	protected Integer count3;
	protected Integer printnum;
	protected Integer printid;
	protected String uniqueid;
	protected String prenum;
	protected Integer preindex;
	protected Integer defaultworktime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String value) {
		this.code = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getCallname() {
		return callname;
	}

	public void setCallname(String value) {
		this.callname = value;
	}

	/**
	 * Returns the boxed value as stored, which may be null.
	 */
	public Integer getWaittime() {
		return waittime;
	}

	public void setWaittime(Integer value) {
		this.waittime = value;
	}

	public String getSubqueue() {
		return subqueue;
	}

	public void setSubqueue(String value) {
		this.subqueue = value;
	}

	public String getExplain1() {
		return explain1;
	}

	public void setExplain1(String value) {
		this.explain1 = value;
	}

	public String getExplain2() {
		return explain2;
	}

	public void setExplain2(String value) {
		this.explain2 = value;
	}

	public Integer getMovequeue() {
		return movequeue;
	}

	public void setMovequeue(Integer value) {
		this.movequeue = value;
	}

	public Integer getBeginnum() {
		return beginnum;
	}

	public void setBeginnum(Integer value) {
		this.beginnum = value;
	}

	public Integer getCount1() {
		return count1;
	}

	public void setCount1(Integer value) {
		this.count1 = value;
	}

	public Integer getCount2() {
		return count2;
	}

	public void setCount2(Integer value) {
		this.count2 = value;
	}

	public Integer getCount3() {
		return count3;
	}

	public void setCount3(Integer value) {
		this.count3 = value;
	}

	public Integer getPrintnum() {
		return printnum;
	}

	public void setPrintnum(Integer value) {
		this.printnum = value;
	}

	public Integer getPrintid() {
		return printid;
	}

	public void setPrintid(Integer value) {
		this.printid = value;
	}

	public String getUniqueid() {
		return uniqueid;
	}

	public void setUniqueid(String value) {
		this.uniqueid = value;
	}

	public String getPrenum() {
		return prenum;
	}

	public void setPrenum(String value) {
		this.prenum = value;
	}

	public Integer getPreindex() {
		return preindex;
	}

	public void setPreindex(Integer value) {
		this.preindex = value;
	}

	/**
	 * Like the other Integer getters, this can return null, so check it before doing arithmetic.
	 */
	public Integer getDefaultworktime() {
		return defaultworktime;
	}

	public void setDefaultworktime(Integer value) {
		this.defaultworktime = value;
	}

}
