/*
 * Read-only holder for a list of MyDriveRoute entries. Each route has an id, its two end points,
 * remaining seats, a Car, a time and the PcOrder list attached to it. No setters or constructors
 * are declared, so the fields are filled only reflectively. Until then getList() returns null.
 */
package org.elrerix.pinche.json;

import java.io.Serializable;
import java.util.List;

import org.elrerix.pinche.entity.Car;
import org.elrerix.pinche.entity.PcOrder;

/**
 * 我发布的驾车路线，带乘客的预订
 */
public class MyDriveRouteListJson {

	private List<MyDriveRoute> list;

	public List<MyDriveRoute> getList() {
		return list;
	}

	public static class MyDriveRoute implements Serializable {

		/**
		 * The version is fixed at 1, so Java serialization does not derive one from the class
		 * shape. Changing fields leaves this id unchanged.
		 */
		private static final long serialVersionUID = 1L;

		private long id;
		private String startPoint;
		private String destination;
		private int remainingSeatNum;
		private Car car;
		private long time;
		/**
		 * These are the orders placed on this route; the field stays null if the data has none.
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

		public int getRemainingSeatNum() {
			return remainingSeatNum;
		}

		public Car getCar() {
			return car;
		}

		public long getTime() {
			return time;
		}

		public List<PcOrder> getOrders() {
			return orders;
		}
	}
}
