/*
 * Wraps a list of departments for JSON mapping, where the field name infos corresponds to the key
 * in the data.
 */
package org.elrerix.notice.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeptJson implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 部门：type为COLLEGE(学院)或DEPARTMENT(部门)
	 */
	public static class Dept implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String deptName;
		private String type;

		public String getId() {
			return id;
		}
		public String getDeptName() {
			return deptName;
		}
		public String getType() {
			return type;
		}
	}

	/**
	 * Starts empty rather than null when built through the default constructor. getDeptList
	 * returns this same list, not a copy.
	 */
	private List<Dept> infos = new ArrayList<Dept>();

	public List<Dept> getDeptList() {
		return infos;
	}
}
