package com.baidu.mapapi.search.core;

import java.util.List;

/** Stand-in for the Baidu search SDK's route line (the SDK is not served): its steps in order. */
public class RouteLine<T extends RouteStep> {
	private final List<T> steps;

	protected RouteLine(List<T> steps) {
		this.steps = steps;
	}

	public List<T> getAllStep() {
		return steps;
	}
}
