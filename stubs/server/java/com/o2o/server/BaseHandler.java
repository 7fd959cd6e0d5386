/*
 * Stand-in for the app's backend server, not the real one: the base of the per-area handlers, with
 * the request's params and session, and the answer envelope the app's *Tools beans parse.
 */
package com.o2o.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * One handler per area. {@link Routes} maps each endpoint name (the last path segment without its
 * extension, e.g. login for .../login.json) to its handler; the server calls handle with that name.
 */
public abstract class BaseHandler {

	static final Gson GSON = new Gson();

	/** The app's time zone (its DateUtils): the server's dates and weekdays are the app's. */
	static final TimeZone ZONE = TimeZone.getTimeZone("GMT+8");

	/** The time now, as the app shows it. */
	static String now() {
		return at("yyyy-MM-dd HH:mm", 0);
	}

	/** The time days from now in the app's zone, in the pattern. */
	static String at(String pattern, int days) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(ZONE);
		return f.format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	/** A record's numeric field; 0 when it is absent or no number. */
	static long num(JsonObject o, String field) {
		try {
			return Long.parseLong(Store.str(o, field));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The records, largest idField first (the newest comes first). */
	static List<JsonObject> newestFirst(List<JsonObject> l, String idField) {
		List<JsonObject> out = new ArrayList<JsonObject>(l);
		Collections.sort(out, (a, b) -> Long.compare(num(b, idField), num(a, idField)));
		return out;
	}

	static List<JsonObject> objects(JsonArray a) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : a) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	/** {k1: v1, k2: v2, ...} with string values. */
	static JsonObject obj(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			o.addProperty(kv[i], kv[i + 1]);
		}
		return o;
	}

	/** Raises user to's red dot key (Store.prompt) for what user from did, unless they are the same user. */
	static void tell(String to, String from, String key) {
		if (!to.equals(from)) {
			Store.get().prompt(to, key, 1);
		}
	}

	/** The user opened thread t (a complaint or a repair): its staff answers so far are read (UserCenterHandler.unread). */
	static void seen(JsonObject t) {
		t.addProperty("seen", t.has("detail") ? t.getAsJsonArray("detail").size() : 0);
	}

	/** Answers the endpoint name: an envelope from ok(..), or throws fail(..). */
	protected abstract JsonObject handle(String name, Req q) throws Exception;

	protected Store store() {
		return Store.get();
	}

	/** {"errorCode":200,"message":message,"content":content} */
	public static JsonObject ok(String message, Object content) {
		JsonObject o = new JsonObject();
		o.addProperty("errorCode", 200);
		o.addProperty("message", message);
		if (content != null) {
			o.add("content", content instanceof JsonElement ? (JsonElement) content : GSON.toJsonTree(content));
		}
		return o;
	}

	/** An error answer: throw fail(400, "...") from a handler. 405 makes the app ask to log in again. */
	public static Fail fail(int code, String message) {
		return new Fail(code, message);
	}

	/**
	 * A page of items as the app's paged lists read it: {"PageState": more pages follow, "list": [...]}.
	 * page counts from 1; the size is rows (or pageSize), 10 when absent.
	 */
	public static JsonObject page(Req q, List<JsonObject> items) {
		int size = Math.max(1, q.num("rows", q.num("pageSize", 10)));
		int from = Math.max(0, (q.num("page", 1) - 1) * size);
		JsonObject o = new JsonObject();
		o.addProperty("PageState", from + size < items.size());
		o.add("list", Store.array(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size()))));
		return o;
	}

	public static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}

		JsonObject envelope() {
			JsonObject o = new JsonObject();
			o.addProperty("errorCode", code);
			o.addProperty("message", getMessage());
			return o;
		}
	}

	/**
	 * A request: form, query and multipart fields; an uploaded file's field (pic0, voice0...) holds the
	 * URL it is served back at, and files lists those URLs in the order sent.
	 */
	public static class Req {
		public final Map<String, String> params = new HashMap<String, String>();
		public final List<String> files = new ArrayList<String>();

		/** A param, "" when absent. */
		public String get(String key) {
			String v = params.get(key);
			return v == null ? "" : v.trim();
		}

		/** A param that must be there (400 otherwise). */
		public String need(String key) {
			String v = get(key);
			if (v.isEmpty()) {
				throw fail(400, "缺少参数" + key);
			}
			return v;
		}

		public int num(String key, int def) {
			try {
				return Integer.parseInt(get(key));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The userId of the sessionid sent, "0" for a guest; 405 when the session is unknown or absent. */
		public String sessionUser() {
			String uid = Store.get().session(get("sessionid"));
			if (uid == null) {
				throw fail(405, "登录已过期，请重新登录");
			}
			return uid;
		}

		/** The logged-in user of the sessionid sent; 405 for an unknown session or a guest's. */
		public JsonObject user() {
			JsonObject u = Store.get().user(sessionUser());
			if (u == null) {
				throw fail(405, "请先登录");
			}
			return u;
		}
	}
}
