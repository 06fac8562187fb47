/*
 * JSON shape for the departments a feedback can be sent to; each Depart holds an ID and a name,
 * both strings.
 */
package org.elrerix.feedback.entity;

import java.util.List;

/**
 * 可递送反馈的部门列表（服务器返回的JSON）
 */
public class DepartmentListJson {

	private List<Depart> list;

	public List<Depart> getList() {
		return list;
	}

	public static class Depart {
		private String departId;
		private String departName;

		public String getDepartId() {
			return departId;
		}

		public String getDepartName() {
			return departName;
		}
	}
}
