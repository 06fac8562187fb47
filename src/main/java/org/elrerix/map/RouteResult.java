/*
 * Holds the latest driving, walking and transit routes in one shared instance, so a screen opened
 * later can read a route stored by the search code. Callers store a route through its setter and
 * read it back through the same instance.
 */
package org.elrerix.map;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine.DrivingStep;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.WalkingRouteLine.WalkingStep;

/**
 * 保存路线查询的单例类
 * 
 */
public class RouteResult {
	/**
	 * Each route stays null until its setter is called, and a later call replaces it.
	 */
	private RouteLine<DrivingStep> routeDrive;
	private RouteLine<WalkingStep> routeWalk;
	private RouteLine<TransitStep> routeTransit;
	private static RouteResult instance = null;

	/**
	 * Creates the instance on the first call and returns that same object afterwards, so stored
	 * routes persist across screens for the life of the process.
	 */
	public static RouteResult getInstance() {
		if (instance == null) {
			instance = new RouteResult();
		}
		return instance;
	}

	public RouteLine<DrivingStep> getRouteDrive() {
		return routeDrive;
	}

	public void setRouteDrive(RouteLine<DrivingStep> routeDrive) {
		this.routeDrive = routeDrive;
	}

	public RouteLine<WalkingStep> getRouteWalk() {
		return routeWalk;
	}

	public void setRouteWalk(RouteLine<WalkingStep> routeWalk) {
		this.routeWalk = routeWalk;
	}

	public RouteLine<TransitStep> getRouteTransit() {
		return routeTransit;
	}

	public void setRouteTransit(RouteLine<TransitStep> routeTransit) {
		this.routeTransit = routeTransit;
	}

}
