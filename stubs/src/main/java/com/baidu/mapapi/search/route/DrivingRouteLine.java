package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

/** Stand-in for the Baidu search SDK's driving route line (the SDK is not served). */
public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

	DrivingRouteLine(List<DrivingStep> steps) {
		super(steps);
	}

	public static class DrivingStep extends RouteStep {
		DrivingStep(String instructions) {
			super(instructions);
		}
	}
}
