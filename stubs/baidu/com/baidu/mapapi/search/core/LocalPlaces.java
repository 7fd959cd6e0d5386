// Stand-in for the Baidu map SDK's search data, not the vendor's code: the places and bus lines
// that the stand-in searches answer from, read from places.json beside this class.
package com.baidu.mapapi.search.core;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocalPlaces {

	/** A place: its PoiInfo, the category words it is found by, and its opening hours. */
	public static class Place {
		public final PoiInfo info = new PoiInfo();
		public final List<String> tags = new ArrayList<String>();
		public String hours;

		public boolean matches(String keyword) {
			if (keyword == null || keyword.length() == 0) {
				return true;
			}
			if (info.name.contains(keyword)) {
				return true;
			}
			for (String tag : tags) {
				if (tag.contains(keyword) || keyword.contains(tag)) {
					return true;
				}
			}
			return false;
		}
	}

	/** A bus line and its stations in order. */
	public static class Line {
		public final PoiInfo info = new PoiInfo();
		public String company;
		public Date startTime;
		public Date endTime;
		public final List<PoiInfo> stations = new ArrayList<PoiInfo>();
	}

	private static List<Place> places;
	private static List<Line> lines;

	/** Runs a listener call on the main thread after the caller returns, as a search answers. */
	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static synchronized List<Place> places() {
		load();
		return places;
	}

	public static synchronized List<Line> lines() {
		load();
		return lines;
	}

	/** Places matching the keyword within radius metres of centre, nearest first. */
	public static List<Place> nearby(String keyword, final LatLng centre, int radius) {
		List<Place> found = new ArrayList<Place>();
		for (Place p : places()) {
			if (p.matches(keyword) && distance(centre, p.info.location) <= radius) {
				found.add(p);
			}
		}
		Collections.sort(found, new Comparator<Place>() {
			@Override
			public int compare(Place a, Place b) {
				return Double.compare(distance(centre, a.info.location), distance(centre, b.info.location));
			}
		});
		return found;
	}

	/** The given page of a list, empty past its end. */
	public static <T> List<T> page(List<T> all, int pageNum, int pageCapacity) {
		int size = pageCapacity > 0 ? pageCapacity : 10;
		int from = Math.min(all.size(), Math.max(0, pageNum) * size);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	public static Place place(String uid) {
		for (Place p : places()) {
			if (p.info.uid.equals(uid)) {
				return p;
			}
		}
		return null;
	}

	public static Line line(String uid) {
		for (Line l : lines()) {
			if (l.info.uid.equals(uid)) {
				return l;
			}
		}
		return null;
	}

	/** The place (not a bus station) nearest to a position, if one lies within maxMetres. */
	public static Place nearest(LatLng position, double maxMetres) {
		Place best = null;
		double bestDistance = maxMetres;
		for (Place p : places()) {
			if (p.info.type == PoiInfo.POITYPE.BUS_STATION) {
				continue;
			}
			double d = distance(position, p.info.location);
			if (d <= bestDistance) {
				best = p;
				bestDistance = d;
			}
		}
		return best;
	}

	/** Great-circle distance in metres. */
	public static double distance(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** A geo: link to a position, which map apps open. */
	public static String geoUri(LatLng position, String name) {
		String uri = "geo:" + position.latitude + "," + position.longitude;
		return name == null ? uri : uri + "?q=" + Uri.encode(name);
	}

	private static void load() {
		if (places != null) {
			return;
		}
		InputStream in = LocalPlaces.class.getResourceAsStream("places.json");
		if (in == null) {
			throw new IllegalStateException("places.json is not on the class path");
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(out.toString("UTF-8"));
			List<Place> ps = new ArrayList<Place>();
			JSONArray a = json.getJSONArray("places");
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				Place p = new Place();
				fill(p.info, o);
				p.info.address = o.getString("address");
				p.info.phoneNum = o.optString("phone", null);
				p.hours = o.optString("hours", null);
				JSONArray tags = o.getJSONArray("tags");
				for (int j = 0; j < tags.length(); j++) {
					p.tags.add(tags.getString(j));
				}
				p.info.type = p.tags.contains("公交车站") ? PoiInfo.POITYPE.BUS_STATION : PoiInfo.POITYPE.POINT;
				ps.add(p);
			}
			SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.US);
			List<Line> ls = new ArrayList<Line>();
			a = json.getJSONArray("lines");
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				Line l = new Line();
				JSONArray st = o.getJSONArray("stations");
				for (int j = 0; j < st.length(); j++) {
					PoiInfo s = new PoiInfo();
					fill(s, st.getJSONObject(j));
					s.type = PoiInfo.POITYPE.BUS_STATION;
					l.stations.add(s);
				}
				l.info.uid = o.getString("uid");
				l.info.name = o.getString("name");
				l.info.city = o.getString("city");
				l.info.address = l.stations.get(0).name + " - " + l.stations.get(l.stations.size() - 1).name;
				l.info.location = l.stations.get(0).location;
				l.info.type = PoiInfo.POITYPE.BUS_LINE;
				l.company = o.getString("company");
				l.startTime = hm.parse(o.getString("start"));
				l.endTime = hm.parse(o.getString("end"));
				ls.add(l);
			}
			places = ps;
			lines = ls;
		} catch (IOException | JSONException | ParseException e) {
			throw new IllegalStateException("places.json cannot be read", e);
		}
	}

	private static void fill(PoiInfo info, JSONObject o) throws JSONException {
		info.uid = o.optString("uid", o.getString("name"));
		info.name = o.getString("name");
		info.city = o.optString("city", "北京");
		info.location = new LatLng(o.getDouble("lat"), o.getDouble("lng"));
	}
}
