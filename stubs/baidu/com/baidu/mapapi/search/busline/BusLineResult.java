// Stand-in for the Baidu map SDK's bus line result, not the vendor's code.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Date;
import java.util.List;

public class BusLineResult extends SearchResult {
	LocalPlaces.Line line;

	public String getBusLineName() {
		return line.info.name;
	}

	public String getBusCompany() {
		return line.company;
	}

	/** First departure; only the time of day is meaningful. */
	public Date getStartTime() {
		return line.startTime;
	}

	/** Last departure; only the time of day is meaningful. */
	public Date getEndTime() {
		return line.endTime;
	}

	/** The stations in order, each with its name and location. */
	public List<PoiInfo> getStations() {
		return line.stations;
	}
}
