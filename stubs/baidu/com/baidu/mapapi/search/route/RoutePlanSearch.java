// Stand-in for the Baidu map SDK's route planner, not the vendor's code.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Driving and walking routes go straight from start to end. A transit route rides one local bus
 * line whose stations lie within walking distance of both ends, in the direction of travel, and
 * is not found otherwise. Answers reach the listener on the main thread after the call returns.
 */
public class RoutePlanSearch {
	private static final double WALK_METRES = 1500;
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	/**
	 * The SDK plans along roads and gives steps, distance and duration; this gives only the two
	 * end points.
	 */
	public void drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		result.error = straight(option.from, option.to, result.lines);
		LocalPlaces.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
	}

	public void walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		result.error = straight(option.from, option.to, result.lines);
		LocalPlaces.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(result);
				}
			}
		});
	}

	/**
	 * The SDK may join several lines with walks and transfers; this rides a single line.
	 */
	public void transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult();
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		if (option.from != null && option.to != null && option.from.location != null && option.to.location != null) {
			LatLng a = option.from.location, b = option.to.location;
			for (LocalPlaces.Line line : LocalPlaces.lines()) {
				// A null city matches every line here, whereas the SDK needs a city for transit.
				if (option.city != null && !option.city.equals(line.info.city)) {
					continue;
				}
				int board = nearestStation(line.stations, a), alight = nearestStation(line.stations, b);
				if (board == alight || LocalPlaces.distance(a, line.stations.get(board).location) > WALK_METRES
						|| LocalPlaces.distance(b, line.stations.get(alight).location) > WALK_METRES) {
					continue;
				}
				List<LatLng> points = new ArrayList<LatLng>();
				points.add(a);
				int step = board < alight ? 1 : -1;
				for (int i = board; i != alight + step; i += step) {
					points.add(line.stations.get(i).location);
				}
				points.add(b);
				result.lines.add(new RouteLine(points));
				result.error = SearchResult.ERRORNO.NO_ERROR;
			}
		}
		LocalPlaces.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
	}

	private static SearchResult.ERRORNO straight(PlanNode from, PlanNode to, List<RouteLine> lines) {
		if (from == null || to == null || from.location == null || to.location == null) {
			return SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(from.location);
		points.add(to.location);
		lines.add(new RouteLine(points));
		return SearchResult.ERRORNO.NO_ERROR;
	}

	private static int nearestStation(List<PoiInfo> stations, LatLng p) {
		int best = 0;
		for (int i = 1; i < stations.size(); i++) {
			if (LocalPlaces.distance(p, stations.get(i).location) < LocalPlaces.distance(p, stations.get(best).location)) {
				best = i;
			}
		}
		return best;
	}
}
