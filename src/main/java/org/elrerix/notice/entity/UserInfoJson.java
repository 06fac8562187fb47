/*
 * Serializable holder for a list of users, each with an id, name, phone and department id that are
 * exposed through getters only.
 */
package org.elrerix.notice.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfoJson implements Serializable {
	private static final long serialVersionUID = 1L;

	public static class User implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String name;
		private String phone;
		private String deptId;

		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public String getPhone() {
			return phone;
		}
		public String getDeptId() {
			return deptId;
		}
	}

	/**
	 * Starts as an empty list, so a newly constructed instance returns an empty list from
	 * getUserList rather than null.
	 */
	private List<User> infos = new ArrayList<User>();

	public List<User> getUserList() {
		return infos;
	}
}
