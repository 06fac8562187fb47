package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's route planning (its service runs on the maker's servers and
 * is not rebuilt): one line of three steps from the start to the end, both resolved among the
 * places the stand-in knows (Places), posted to the main thread. A name that fits no one known
 * place gives AMBIGUOUS_ROURE_ADDR.
 */
public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
		for (String text : plan(option.from, option.to, "步行", result)) {
			steps.add(new WalkingRouteLine.WalkingStep(text));
		}
		result.lines = steps.isEmpty() ? null : Collections.singletonList(new WalkingRouteLine(steps));
		post(new Runnable() {
			@Override
			public void run() {
				listener.onGetWalkingRouteResult(result);
			}
		});
		return true;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
		for (String text : plan(option.from, option.to, "驾车", result)) {
			steps.add(new DrivingRouteLine.DrivingStep(text));
		}
		result.lines = steps.isEmpty() ? null : Collections.singletonList(new DrivingRouteLine(steps));
		post(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(result);
			}
		});
		return true;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult();
		List<TransitRouteLine.TransitStep> steps = new ArrayList<TransitRouteLine.TransitStep>();
		for (String text : plan(option.from, option.to, "乘公交", result)) {
			steps.add(new TransitRouteLine.TransitStep(text));
		}
		result.lines = steps.isEmpty() ? null : Collections.singletonList(new TransitRouteLine(steps));
		post(new Runnable() {
			@Override
			public void run() {
				listener.onGetTransitRouteResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}

	private void post(final Runnable deliver) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					deliver.run();
				}
			}
		});
	}

	/** The step texts from one end to the other, or none with the result's error set. */
	private static List<String> plan(PlanNode from, PlanNode to, String way, SearchResult result) {
		int start = Places.find(from.name);
		int end = Places.find(to.name);
		if (start < 0 || end < 0) {
			result.error = SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR;
			return Collections.emptyList();
		}
		LatLng a = Places.position(start);
		LatLng b = Places.position(end);
		return Arrays.asList("从" + Places.name(start) + "出发",
				way + "向" + Places.direction(a, b) + "行进" + Math.round(Places.metres(a, b)) + "米",
				"到达" + Places.name(end));
	}
}
