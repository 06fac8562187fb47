package com.baidu.mapapi.search.route;

/** Stand-in for the Baidu search SDK's route end (the SDK is not served): a place named in a city. */
public class PlanNode {
	final String city;
	final String name;

	private PlanNode(String city, String name) {
		this.city = city;
		this.name = name;
	}

	public static PlanNode withCityNameAndPlaceName(String city, String name) {
		return new PlanNode(city, name);
	}
}
