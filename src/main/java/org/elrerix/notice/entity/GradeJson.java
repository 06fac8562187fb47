/*
 * Holds the list of grade entries, each carrying a year string, that BaseService.loadAllGrade
 * fills by deserializing the server's result into this class.
 */
package org.elrerix.notice.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GradeJson implements Serializable {
	private static final long serialVersionUID = -8439519707249199750L;
	public class Grade implements Serializable, Comparable<Grade> {
		private static final long serialVersionUID = 3011060080641377973L;
		private String year;
		@Override
		public int compareTo(Grade another) {
			return 0;
		}
		public String getYear() {
			return year;
		}
		public void setYear(String year) {
			this.year = year;
		}
	}
	/**
	 * Starts as an empty list, so getGradeList returns a list rather than null until setGradeList
	 * replaces the reference.
	 */
	private List<Grade> infos = new ArrayList<Grade>();
	public List<Grade> getGradeList() {
		return infos;
	}
	public void setGradeList(List<Grade> infos) {
		this.infos = infos;
	}
}
