package com.baidu.mapapi.search.route;

/** Stand-in for the Baidu search SDK's route end (the SDK is not served): a place by its name. */
public class PlanNode {
	final String name;

	private PlanNode(String name) {
		this.name = name;
	}

	public static PlanNode withCityNameAndPlaceName(String city, String name) {
		return new PlanNode(name);
	}
}
