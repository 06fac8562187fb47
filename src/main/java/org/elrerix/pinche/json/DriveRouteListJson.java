/*
 * Wraps a list of drive routes. Each serializable detail entry carries the driver, the car,
 * remaining seats, the endpoints, the departure time, a paging timestamp and the viewer's order
 * status. DriveRouteAdapter reads these fields and passes a detail on as an intent extra.
 */
package org.elrerix.pinche.json;

import java.io.Serializable;
import java.util.List;

import org.elrerix.pinche.entity.Car;
import org.elrerix.pinche.entity.Person;

/**
 * 司机发布的驾车路线列表
 */
public class DriveRouteListJson {

	private List<DriveRouteDetail> list;

	public List<DriveRouteDetail> getList() {
		return list;
	}

	/**
	 * Must stay Serializable because DriveRouteAdapter puts instances into an Intent extra.
	 */
	public static class DriveRouteDetail implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * DriveRouteAdapter shows 1 as 等待确认, 2 as 联系TA and 3 as 已拒绝, and treats any other value as
		 * bookable or full depending on seats.
		 */
		private int statusAboutMe;// 与我相关的订单状态，0为没有订单
		private Person driver;
		private Car car;
		/**
		 * Zero or less makes the route show as full.
		 */
		private int remainingSeatNum;
		private String startPoint;
		private String destination;
		private long time;// 出发时间
		private long timestamp;// 分页游标

		public int getStatusAboutMe() {
			return statusAboutMe;
		}

		public Person getDriver() {
			return driver;
		}

		public Car getCar() {
			return car;
		}

		public int getRemainingSeatNum() {
			return remainingSeatNum;
		}

		public String getStartPoint() {
			return startPoint;
		}

		public String getDestination() {
			return destination;
		}

		public long getTime() {
			return time;
		}

		public long getTimestamp() {
			return timestamp;
		}
	}
}
