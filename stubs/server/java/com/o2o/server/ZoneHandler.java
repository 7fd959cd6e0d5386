/*
 * Stand-in for the app's backend server, not the real one: the neighbourhood around an estate
 * (places by service code, community stations, youth centres) and the subway map.
 */
package com.o2o.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.o2o.server.Store.str;

/**
 * Collections: zoneResources (places the server knows: ID, serviceCode, title, Address, tel,
 * comLatitude, comLongitudes, attribute [{key, type 1 text / 2 link, value}]), stations (also the
 * parcel stations), youthCentres (ID, name, addr, brief, latitude, longitude, staff, activities) and
 * subwayMaps. Everything nearby lies within RADIUS_M of the point asked about, nearest first.
 */
public class ZoneHandler extends BaseHandler {

	static final String NAMES = "findByEstate getStaList getQNHList getbeijingdt";
	static final double RADIUS_M = 5000;

	@Override
	protected JsonObject handle(String name, Req q) {
		Store s = store();
		JsonObject c = new JsonObject();
		switch (name) {
		case "findByEstate": {
			q.user();
			JsonObject e = s.find("estates", "estateId", q.need("estateId"));
			if (e == null) {
				throw fail(400, "小区不存在");
			}
			double lat = Double.parseDouble(str(e, "estateLatitude")), lng = Double.parseDouble(str(e, "estateLongitude"));
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : nearby(s.where("zoneResources", "serviceCode", q.need("serviceCode")), lat, lng, "comLatitude", "comLongitudes")) {
				JsonObject r = o.deepCopy();
				r.addProperty("distance", Math.round(metres(lat, lng, o, "comLatitude", "comLongitudes")));
				l.add(r);
			}
			c.add("list", Store.array(l));
			return ok("成功", c);
		}
		case "getStaList": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject o : nearby(s.list("stations"), at(q, "latitude"), at(q, "longitude"), "latitude", "longitude")) {
				JsonObject r = new JsonObject();
				for (String k : new String[] {"stationId", "staName", "addr", "latitude", "longitude"}) {
					r.addProperty(k, str(o, k));
				}
				l.add(r);
			}
			c.add("list", Store.array(l));
			return ok("成功", c);
		}
		case "getQNHList": {
			List<JsonObject> l = nearby(s.list("youthCentres"), at(q, "latitude"), at(q, "longitude"), "latitude", "longitude");
			int open = 0;
			for (JsonObject o : l) {
				open += o.has("activities") && "1".equals(str(o.getAsJsonObject("activities"), "state")) ? 1 : 0;
			}
			c.addProperty("count", String.valueOf(open));
			c.add("list", Store.array(l));
			return ok("成功", c);
		}
		case "getbeijingdt":
			q.user();
			if (s.list("subwayMaps").isEmpty()) {
				throw fail(400, "暂无地铁图");
			}
			c.addProperty("pic", str(s.list("subwayMaps").get(0), "pic"));
			return ok("成功", c);
		default:
			throw fail(404, "no endpoint " + name);
		}
	}

	private static double at(Req q, String key) {
		try {
			return Double.parseDouble(q.need(key));
		} catch (NumberFormatException e) {
			throw fail(400, "位置不对");
		}
	}

	/** The records within RADIUS_M of (lat, lng), nearest first. */
	private static List<JsonObject> nearby(List<JsonObject> all, double lat, double lng, String latKey, String lngKey) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : all) {
			if (metres(lat, lng, o, latKey, lngKey) <= RADIUS_M) {
				l.add(o);
			}
		}
		l.sort((a, b) -> Double.compare(metres(lat, lng, a, latKey, lngKey), metres(lat, lng, b, latKey, lngKey)));
		return l;
	}

	/** Great-circle distance in metres from (lat, lng) to the record's point. */
	static double metres(double lat, double lng, JsonObject o, String latKey, String lngKey) {
		double lat2 = Double.parseDouble(str(o, latKey)), lng2 = Double.parseDouble(str(o, lngKey));
		double dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(lng2 - lng);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
