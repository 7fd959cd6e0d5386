// Stand-in for the Baidu location SDK's client, not the vendor's code.
package com.baidu.location;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.LocalPlaces;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports one fix when started and one on each requestLocation, on the main thread: the position
 * in the system property o2o.location ("latitude,longitude"; by default 39.9965,116.4708, Wangjing
 * Beijing).
 */
public class LocationClient {
	public static final String PROPERTY = "o2o.location";
	private static final double ADDRESS_METRES = 2000;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	/**
	 * The context is ignored in this stub, while the SDK's client needs it to bind to its location
	 * service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		if (!started) {
			return;
		}
		String[] parts = System.getProperty(PROPERTY, "39.9965,116.4708").split(",");
		final BDLocation location = new BDLocation();
		location.latitude = Double.parseDouble(parts[0].trim());
		location.longitude = Double.parseDouble(parts[1].trim());
		if (option.needAddress) {
			LocalPlaces.Place place = LocalPlaces.nearest(new LatLng(location.latitude, location.longitude), ADDRESS_METRES);
			location.address = place == null ? null : place.info.address;
		}
		LocalPlaces.post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
						l.onReceiveLocation(location);
					}
				}
			}
		});
	}
}
