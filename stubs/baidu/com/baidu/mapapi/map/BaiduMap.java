// Stand-in for the Baidu map SDK's map controller, not the vendor's code.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of one MapView: centre, zoom, overlays, info window and the location dot. Every
 * change redraws the view.
 */
public class BaiduMap {
	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 21f;

	private final MapView view;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	InfoWindow infoWindow;
	LatLng center = new LatLng(39.915, 116.404);
	float zoom = 12f;
	boolean myLocationEnabled;
	MyLocationData myLocationData;
	MyLocationConfiguration myLocationConfiguration;
	OnMarkerClickListener markerClickListener;
	OnMapClickListener mapClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlay.map = this;
		overlays.add(overlay);
		view.invalidate();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		overlay.map = null;
		view.invalidate();
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
		hideInfoWindow();
		view.invalidate();
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		view.showInfoWindow(window);
	}

	public void hideInfoWindow() {
		infoWindow = null;
		view.showInfoWindow(null);
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.span != null && !update.span.isEmpty()) {
			fit(update.span);
		}
		if (update.target != null) {
			center = update.target;
		}
		if (update.zoom != null) {
			zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
		}
		view.invalidate();
	}

	/** The stand-in map does not animate: the new status is shown at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	private void fit(List<LatLng> points) {
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (LatLng p : points) {
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLng = Math.min(minLng, p.longitude);
			maxLng = Math.max(maxLng, p.longitude);
		}
		center = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
		int w = view.getWidth(), h = view.getHeight();
		if (w == 0 || h == 0) {
			return;
		}
		double cos = Math.cos(Math.toRadians(center.latitude));
		double spanX = Math.max(maxLng - minLng, 1e-6);
		double spanY = Math.max(maxLat - minLat, 1e-6) / cos;
		double fitX = Math.log(0.8 * w * 360 / (256 * spanX)) / Math.log(2);
		double fitY = Math.log(0.8 * h * 360 / (256 * spanY)) / Math.log(2);
		zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(fitX, fitY)));
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		view.invalidate();
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
		view.invalidate();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}
}
