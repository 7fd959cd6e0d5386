/*
 * Stand-in for the app's backend server, not the real one: the state the server answers from,
 * held in memory and seeded from com/o2o/server/seed.json on each start.
 */
package com.o2o.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Collections of JSON records by name (the seed's top-level keys: users, estates, counties, versions
 * and each area's own), guest and user sessions, and uploaded files. Handlers run one at a time
 * (the server locks the store around each call), so nothing here is synchronized.
 */
public final class Store {

	private static Store current;

	/** Base URL of the running server, e.g. http://127.0.0.1:PORT; "$BASE" in the seed becomes it. */
	public final String base;
	private final Map<String, List<JsonObject>> data = new HashMap<String, List<JsonObject>>();
	/** sessionid -> userId; guests' sessions map to "0". */
	private final Map<String, String> sessions = new HashMap<String, String>();
	/** Uploaded files, one folder for the JVM. */
	private static Path files;
	/** The last verify code sent to each phone. */
	public final Map<String, String> codes = new HashMap<String, String>();
	/** Phones proven by their code (or by the password), each good for one registration or change. */
	public final Set<String> verified = new HashSet<String>();

	private Store(String base) throws IOException {
		this.base = base;
		if (files == null) {
			files = Files.createTempDirectory("o2o-files");
		}
		InputStream in = Store.class.getResourceAsStream("seed.json");
		String seed = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("$BASE", base);
		in.close();
		JsonObject root = JsonParser.parseString(seed).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : root.entrySet()) {
			for (JsonElement r : e.getValue().getAsJsonArray()) {
				list(e.getKey()).add(r.getAsJsonObject());
			}
		}
	}

	static Store load(String base) throws IOException {
		current = new Store(base);
		return current;
	}

	/** The store of the running server. */
	public static Store get() {
		return current;
	}

	/** The records of a collection, made empty on first use. */
	public List<JsonObject> list(String coll) {
		List<JsonObject> l = data.get(coll);
		if (l == null) {
			data.put(coll, l = new ArrayList<JsonObject>());
		}
		return l;
	}

	/** The records whose field equals value (compared as text). */
	public List<JsonObject> where(String coll, String field, String value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : list(coll)) {
			if (value != null && value.equals(str(o, field))) {
				out.add(o);
			}
		}
		return out;
	}

	public JsonObject find(String coll, String field, String value) {
		List<JsonObject> l = where(coll, field, value);
		return l.isEmpty() ? null : l.get(0);
	}

	/** Adds o to the collection with the next free number in idField (largest so far + 1). */
	public JsonObject add(String coll, String idField, JsonObject o) {
		long max = 0;
		for (JsonObject r : list(coll)) {
			try {
				max = Math.max(max, Long.parseLong(str(r, idField)));
			} catch (NumberFormatException e) {
				// ids that aren't numbers don't count
			}
		}
		o.addProperty(idField, max + 1);
		list(coll).add(o);
		return o;
	}

	public boolean remove(String coll, String idField, String id) {
		return list(coll).removeAll(where(coll, idField, id));
	}

	/** A field as text, "" when absent or null. */
	public static String str(JsonObject o, String field) {
		JsonElement e = o == null ? null : o.get(field);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public JsonObject user(String userId) {
		return find("users", "userId", userId);
	}

	/** A new session for userId ("0" for a guest); returns its id. */
	public String newSession(String userId) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, userId);
		return sid;
	}

	/** The userId of a session, "0" for a guest's, null when the session is unknown. */
	public String session(String sid) {
		return sid == null ? null : sessions.get(sid);
	}

	public void endSession(String sid) {
		sessions.remove(sid);
	}

	/**
	 * Red-dot counters that infoPrompt answers, per user and key (e.g. "info1", "broke"): adds delta,
	 * or clears the counter when delta is 0.
	 */
	public void prompt(String userId, String key, int delta) {
		JsonObject u = user(userId);
		if (u == null) {
			return;
		}
		if (!u.has("prompts")) {
			u.add("prompts", new JsonObject());
		}
		JsonObject p = u.getAsJsonObject("prompts");
		p.addProperty(key, delta == 0 ? 0 : Math.max(0, (p.has(key) ? p.get(key).getAsInt() : 0) + delta));
	}

	/** Keeps an uploaded file; returns the URL it is served back at. */
	public String saveFile(String fileName, byte[] bytes) throws IOException {
		String ext = fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')) : "";
		String name = UUID.randomUUID().toString().replace("-", "") + ext.replaceAll("[^.A-Za-z0-9]", "");
		Files.write(files.resolve(name), bytes);
		return base + "/files/" + name;
	}

	/** An uploaded file's bytes by its served name (or a version's update package), null when there is none. */
	byte[] file(String name) throws IOException {
		Path p = files.resolve(name).normalize();
		if (p.startsWith(files) && Files.isRegularFile(p)) {
			return Files.readAllBytes(p);
		}
		JsonObject version = find("versions", "url", base + "/files/" + name);
		return version == null ? null : PushHandler.updatePackage(version);
	}

	/** A JSON array of the records, for answers. */
	public static JsonArray array(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l) {
			a.add(o);
		}
		return a;
	}
}
