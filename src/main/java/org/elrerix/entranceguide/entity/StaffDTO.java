/*
 * Read-only welcome-staff record with name, code, an int busy flag and the place that flag refers
 * to.
 */
package org.elrerix.entranceguide.entity;

/**
 * 迎新人员（isBusy 1空闲 2正在place迎新）
 */
public class StaffDTO {
	private String staffName;
	private String staffCode;
	private int isBusy;
	private String place;

	public String getStaffName() {
		return staffName;
	}

	public String getStaffCode() {
		return staffCode;
	}

	public int getIsBusy() {
		return isBusy;
	}

	public String getPlace() {
		return place;
	}
}
