/*
 * Read-only holder for a list of MyRideRequest entries. Each request has an id, end points,
 * retinueNum, a time and its PcOrder list. Nothing here sets a field, so getList() stays null
 * until filled reflectively. Entries are Serializable with a fixed serialVersionUID.
 */
package org.elrerix.pinche.json;

import java.io.Serializable;
import java.util.List;

import org.elrerix.pinche.entity.PcOrder;

/**
 * 我发布的搭车请求，带司机的搭载意愿
 */
public class MyRideRequestListJson {

	private List<MyRideRequest> list;

	public List<MyRideRequest> getList() {
		return list;
	}

	public static class MyRideRequest implements Serializable {

		private static final long serialVersionUID = 1L;

		private long id;
		private String startPoint;
		private String destination;
		private int retinueNum;
		private long time;
		/**
		 * These are the orders attached to this request; the field stays null when none are
		 * supplied.
		 */
		private List<PcOrder> orders;

		public long getId() {
			return id;
		}

		public String getStartPoint() {
			return startPoint;
		}

		public String getDestination() {
			return destination;
		}

		public int getRetinueNum() {
			return retinueNum;
		}

		public long getTime() {
			return time;
		}

		public List<PcOrder> getOrders() {
			return orders;
		}
	}
}
