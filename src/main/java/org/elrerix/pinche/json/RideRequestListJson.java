/*
 * Read-only holder for a page of RideRequestDetail entries. Each entry has the passenger Person,
 * the end points, retinueNum, the departure time, the caller's own order status and a paging
 * timestamp. The class declares no setters, so values arrive only through reflective filling. The
 * list is null until then.
 */
package org.elrerix.pinche.json;

import java.io.Serializable;
import java.util.List;

import org.elrerix.pinche.entity.Person;

/**
 * 乘客发布的搭车请求列表
 */
public class RideRequestListJson {

	private List<RideRequestDetail> list;

	public List<RideRequestDetail> getList() {
		return list;
	}

	public static class RideRequestDetail implements Serializable {

		/**
		 * The version is fixed at 1 so that Java serialization does not compute one from the
		 * fields.
		 */
		private static final long serialVersionUID = 1L;

		private int statusAboutMe;// 与我相关的订单状态，0为没有订单
		private Person passenger;
		private String startPoint;
		private String destination;
		private int retinueNum;
		private long time;// 出发时间
		/**
		 * This value is kept apart from time: one orders pages, the other is when the ride
		 * departs.
		 */
		private long timestamp;// 分页游标

		public int getStatusAboutMe() {
			return statusAboutMe;
		}

		public Person getPassenger() {
			return passenger;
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

		public long getTimestamp() {
			return timestamp;
		}
	}
}
