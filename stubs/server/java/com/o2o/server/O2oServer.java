/*
 * Stand-in for the app's backend server, not the real one: a small replacement on the JDK's
 * HttpServer that answers the app's endpoints from state in memory (seeded from seed.json), in the
 * {"errorCode","message","content"} envelope the app parses. Run alone: O2oServer [port].
 */
package com.o2o.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Paths: an endpoint by its last segment (see {@link Routes}); FileUploadServlet, a multipart POST
 * whose url field names the service path it goes on to, with the stored files' URLs; /files/NAME,
 * the stored uploads; /img/qr-CODE.png, the QR code of a coupon's code; /img/NAME.png, a one-colour
 * placeholder image for the images the seed names;
 * the H5 detail pages of Routes.PAGES as plain HTML.
 */
public final class O2oServer {

	private static HttpServer server;
	private static String base;
	private static int lastPort;

	private O2oServer() {
	}

	/**
	 * Starts on the loopback port (0: a free one, the last one used when it is still free) and returns
	 * the base URL, http://127.0.0.1:PORT, also set as the system property o2o.server. A server
	 * already running is kept, with its state set back to the seed.
	 */
	public static synchronized String start(int port) throws IOException {
		if (server == null) {
			try {
				server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port == 0 ? lastPort : port), 0);
			} catch (BindException e) {
				if (port != 0) {
					throw e;
				}
				server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			}
			lastPort = server.getAddress().getPort();
			base = "http://127.0.0.1:" + lastPort;
			final Map<String, BaseHandler> routes = Routes.table();
			server.createContext("/", ex -> serve(ex, routes));
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "o2o-server");
				t.setDaemon(true);
				return t;
			}));
			server.start();
		}
		Store.load(base);
		System.setProperty("o2o.server", base);
		return base;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void main(String[] args) throws IOException {
		System.out.println("O2O stand-in server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
	}

	private static void serve(HttpExchange ex, Map<String, BaseHandler> routes) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Store store = Store.get();
			if (path.startsWith("/files/")) {
				byte[] b = store.file(path.substring(7));
				send(ex, b == null ? 404 : 200, path.endsWith(".png") ? "image/png" : path.matches("(?i).*\\.jpe?g") ? "image/jpeg" : "application/octet-stream", b == null ? new byte[0] : b);
				return;
			}
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", path.startsWith("/img/qr-") ? qr(path.substring(8, path.length() - 4)) : placeholder(path));
				return;
			}
			BaseHandler.Req q = request(ex, store);
			String name = endpoint(path);
			if (name.equals("FileUploadServlet")) {
				name = endpoint(q.get("url"));
			}
			String[] page = Routes.PAGES.get(name);
			String[] list = Routes.LISTS.get(name);
			if (page != null || list != null) {
				List<JsonObject> rs;
				synchronized (store) {
					JsonObject r = page == null ? null : store.find(page[0], page[1], q.get("ID"));
					rs = page == null ? store.where(list[0], list[1], q.get(list[1]))
							: r == null ? Collections.<JsonObject>emptyList() : Collections.singletonList(r);
				}
				send(ex, rs.isEmpty() ? 404 : 200, "text/html; charset=utf-8", html(rs).getBytes(StandardCharsets.UTF_8));
				return;
			}
			BaseHandler h = routes.get(name);
			JsonObject answer;
			synchronized (store) {
				try {
					answer = h == null ? BaseHandler.fail(404, "no endpoint " + name).envelope() : h.handle(name, q);
				} catch (BaseHandler.Fail f) {
					answer = f.envelope();
				}
			}
			if (h == null) {
				System.err.println("o2o server: no route for " + path);
			}
			send(ex, h == null ? 404 : 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** ".../login.json" -> "login" */
	static String endpoint(String path) {
		String n = path.substring(path.lastIndexOf('/') + 1);
		return n.indexOf('.') >= 0 ? n.substring(0, n.indexOf('.')) : n;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The query's and the body's fields: x-www-form-urlencoded or multipart (files stored). */
	private static BaseHandler.Req request(HttpExchange ex, Store store) throws IOException {
		BaseHandler.Req q = new BaseHandler.Req();
		form(ex.getRequestURI().getRawQuery(), q);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.startsWith("multipart/") && b.find()) {
			multipart(body, b.group(1), q, store);
		} else {
			form(new String(body, StandardCharsets.UTF_8), q);
		}
		return q;
	}

	private static void form(String s, BaseHandler.Req q) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				q.params.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
	}

	private static void multipart(byte[] body, String boundary, BaseHandler.Req q, Store store) throws IOException {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int i = indexOf(body, sep, 0);
		while (i >= 0) {
			int start = i + sep.length + 2;
			int next = indexOf(body, sep, start);
			int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || head < 0 || head > next) {
				return;
			}
			String h = new String(body, start, head - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(h);
			String key = name.find() ? name.group(1) : "";
			if (file.find()) {
				q.files.add(store.saveFile(file.group(1), content));
				q.params.put(key, q.files.get(q.files.size() - 1));
			} else {
				q.params.put(key, new String(content, StandardCharsets.UTF_8));
			}
			i = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** A PNG of one colour, told apart by the name. */
	private static byte[] placeholder(String name) throws IOException {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.4f, 0.85f));
		g.fillRect(0, 0, 160, 120);
		g.dispose();
		return png(img);
	}

	/** A PNG of the QR code that says text, black on white. */
	private static byte[] qr(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		return png(img);
	}

	private static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** Records as a plain page: titles and names as headings, image URLs as images, other text as paragraphs. */
	static String html(List<JsonObject> rs) {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"></head><body>");
		if (rs.isEmpty()) {
			b.append("<p>没有找到</p>");
		}
		for (JsonObject r : rs)
		for (Map.Entry<String, JsonElement> e : r.entrySet()) {
			Iterable<JsonElement> vs = e.getValue().isJsonArray() ? e.getValue().getAsJsonArray() : Arrays.asList(e.getValue());
			for (JsonElement v : vs) {
				if (!v.isJsonPrimitive() || e.getKey().matches("(?i).*id")) {
					continue;
				}
				String s = v.getAsString().replace("&", "&amp;").replace("<", "&lt;");
				b.append(s.matches("(?i)\\S+\\.(png|jpe?g|gif)") ? "<img style=\"width:100%\" src=\"" + s + "\">"
						: e.getKey().matches("(?i).*(title|name)") ? "<h3>" + s + "</h3>" : "<p>" + s + "</p>");
			}
		}
		return b.append("</body></html>").toString();
	}
}
