package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

/** Stand-in for the Baidu search SDK's transit route line (the SDK is not served). */
public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

	TransitRouteLine(List<TransitStep> steps) {
		super(steps);
	}

	public static class TransitStep extends RouteStep {
		TransitStep(String instructions) {
			super(instructions);
		}
	}
}
