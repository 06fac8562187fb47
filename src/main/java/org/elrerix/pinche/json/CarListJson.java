/*
 * Wrapper for a list of cars; getCarList returns null until the field is filled.
 */
package org.elrerix.pinche.json;

import java.util.List;

import org.elrerix.pinche.entity.Car;

public class CarListJson {

	private List<Car> carList;

	public List<Car> getCarList() {
		return carList;
	}
}
