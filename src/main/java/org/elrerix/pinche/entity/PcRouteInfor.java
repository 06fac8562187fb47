/*
 * Holds one route entry: its time as a long, its start and end points, the seats remaining, the
 * rider count and a kind code. It is Serializable so that it can be passed in a Bundle or Intent
 * extras.
 */
package org.elrerix.pinche.entity;

import java.io.Serializable;

public class PcRouteInfor implements Serializable {
	/**
	 * 数据实体类
	 */
	private static final long serialVersionUID = 3492480935957410870L;
	private long time;
	private String startPoint;
	private String destination;
	private int remainingSeatNum;
	private int retinueNum;
	private int kind;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(String startPoint) {
		this.startPoint = startPoint;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public int getRemainingSeatNum() {
		return remainingSeatNum;
	}

	public void setRemainingSeatNum(int remainingSeatNum) {
		this.remainingSeatNum = remainingSeatNum;
	}

	public int getRetinueNum() {
		return retinueNum;
	}

	public void setRetinueNum(int retinueNum) {
		this.retinueNum = retinueNum;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	/**
	 * Takes every field at once. The setters allow each one to be changed later.
	 */
	public PcRouteInfor(long time, String startPoint, String destination,
			int remainingSeatNum, int retinueNum, int kind) {
		super();
		this.time = time;
		this.startPoint = startPoint;
		this.destination = destination;
		this.remainingSeatNum = remainingSeatNum;
		this.retinueNum = retinueNum;
		this.kind = kind;
	}

}
