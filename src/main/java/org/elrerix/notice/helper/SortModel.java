/*
 * Mutable contact entry for the sorted picker. It holds id, name, phone, code, the sort letter
 * used for grouping, and a state flag that adapters compare with 1.
 */
package org.elrerix.notice.helper;

/**
 * 联系人列表中的一项：sortLetters为拼音首字母（A-Z或#），state为1时已选中
 */
public class SortModel {
	private String id;
	private String name;
	private String phone;
	private String code;
	private String sortLetters;
	/**
	 * Defaults to 0, which the adapters show as unticked.
	 */
	private int state;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
}
