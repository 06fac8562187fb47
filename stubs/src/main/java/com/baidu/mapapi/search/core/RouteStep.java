package com.baidu.mapapi.search.core;

/** Stand-in for the Baidu search SDK's route step (the SDK is not served): its instruction text. */
public class RouteStep {
	private final String instructions;

	protected RouteStep(String instructions) {
		this.instructions = instructions;
	}

	public String getInstructions() {
		return instructions;
	}
}
