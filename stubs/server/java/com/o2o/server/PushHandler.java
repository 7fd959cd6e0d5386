/*
 * Stand-in for the app's backend server, not the real one: the push area (the push client id a
 * device reports for its user, and the update package getVersionNumber's url names).
 */
package com.o2o.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * updateBaiduId {sessionid, baiduId, channelId, deviceType}: keeps the client id on the session's
 * user (405 for a guest or an unknown session, 400 without baiduId).
 */
public class PushHandler extends BaseHandler {

	@Override
	protected JsonObject handle(String name, Req q) {
		JsonObject u = q.user();
		u.addProperty("baiduId", q.need("baiduId"));
		u.addProperty("channelId", q.get("channelId"));
		u.addProperty("deviceType", q.get("deviceType"));
		return ok("成功", null);
	}

	/** The package of a versions record (served at its url): a zip holding its version number. */
	static byte[] updatePackage(JsonObject version) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("assets/version.txt"));
		zip.write(Store.str(version, "versionNumber").getBytes(StandardCharsets.UTF_8));
		zip.close();
		return bytes.toByteArray();
	}
}
