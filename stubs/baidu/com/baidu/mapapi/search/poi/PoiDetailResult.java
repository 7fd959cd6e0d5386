// Stand-in for the Baidu map SDK's POI detail result, not the vendor's code.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	LocalPlaces.Place place;

	public String getUid() {
		return place.info.uid;
	}

	public String getName() {
		return place.info.name;
	}

	public String getAddress() {
		return place.info.address;
	}

	public LatLng getLocation() {
		return place.info.location;
	}

	public String getTelephone() {
		return place.info.phoneNum;
	}

	/** The place's first category word, such as "银行". */
	public String getType() {
		return place.tags.isEmpty() ? null : place.tags.get(0);
	}

	public String getShopHours() {
		return place.hours;
	}

	/** A geo: link to the place. */
	public String getDetailUrl() {
		// The SDK gives a web page for the place instead.
		return LocalPlaces.geoUri(place.info.location, place.info.name);
	}
}
