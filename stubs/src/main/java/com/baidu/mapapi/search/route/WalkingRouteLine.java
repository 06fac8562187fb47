package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

/** Stand-in for the Baidu search SDK's walking route line (the SDK is not served). */
public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

	WalkingRouteLine(List<WalkingStep> steps) {
		super(steps);
	}

	public static class WalkingStep extends RouteStep {
		WalkingStep(String instructions) {
			super(instructions);
		}
	}
}
