/*
 * Stand-in for the app's backend, which can't be had: a plain HTTP server on 127.0.0.1 (the JDK's
 * HttpServer) that answers each path the app posts with JSON in the shape the app's response
 * classes read: resultCode 1 on success, otherwise resultCode 0 and a message; the web pages it
 * serves (the risk test) are HTML. Answers are built
 * from the request and from the small state kept here (users and what they did). Each area of the
 * app adds its paths in its own *Routes class. start() points the app at it through the
 * system property xyb.api.url, which UrlConfig reads; it listens on the port of the card-reader
 * SDKs' http_url_host setting.
 */
package cn.jalvevan.xyb.stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import cn.jalvevan.xyb.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {

	/** One request as the app sent it: the JSON body's fields, the query's and the raw body. */
	public static class Req {
		public final Map<String, String> params = new HashMap<String, String>();
		public byte[] body;
		public String contentType;
		/** The request's headers (e.g. Range). */
		public com.sun.net.httpserver.Headers headers;

		public String get(String key) {
			return params.get(key);
		}

		/** The user the app signed the request for (RequestSigner appends userId when logged in). */
		public Map<String, Object> user() {
			return params.get("userId") == null ? null : users.get(params.get("userId"));
		}

		/** The signed-in user; an error reply when there is none. */
		public Map<String, Object> loggedIn() throws Fail {
			Map<String, Object> u = user();
			if (u == null) {
				throw new Fail("请先登录");
			}
			return u;
		}
	}

	public interface Route {
		/** Returns the fields of the reply besides resultCode, or throws Fail for an error reply. */
		Object answer(Req req) throws Exception;
	}

	/** An error reply: resultCode 0 with this message. */
	public static class Fail extends Exception {
		public Fail(String message) {
			super(message);
		}
	}

	/** Users by userId; each a map of the fields the app reads (mobilePhone, password, ...). */
	public static final Map<String, Map<String, Object>> users = new ConcurrentHashMap<String, Map<String, Object>>();
	/** The newest version the server offers; null means the app is up to date. */
	public static volatile Map<String, Object> version;
	public static volatile String launchIcon = "";
	/** The paths answered so far, in order. */
	public static final List<String> served = new CopyOnWriteArrayList<String>();

	private static StubServer instance;
	static final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private final HttpServer server;
	private final Gson gson = new Gson();

	private StubServer() throws Exception {
		// The port the card-reader SDKs' http_url_host setting names, so they reach this server too.
		int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.http_url_host)).getPort();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the server once in this class loader and points the app at it. */
	public static synchronized StubServer start() throws Exception {
		if (instance == null) {
			instance = new StubServer();
			CoreRoutes.register();
			UserRoutes.register();
			SafetyRoutes.register();
			FinancingRoutes.register();
			AccountRoutes.register();
			RechargeRoutes.register();
			DeviceRoutes.register();
			DiscoverRoutes.register();
			DrawerRoutes.register();
		}
		System.setProperty("xyb.api.url", instance.baseUrl());
		return instance;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Adds a path as the app writes it, without the trailing "?" (e.g. "launch/icon"). */
	public static void on(String path, Route route) {
		routes.put(path, route);
	}

	/** Adds a new user and returns its record. */
	public static Map<String, Object> addUser(String mobilePhone, String password) {
		Map<String, Object> user = new ConcurrentHashMap<String, Object>();
		String id = String.valueOf(10000 + users.size() + 1);
		user.put("userId", id);
		user.put("mobilePhone", mobilePhone);
		user.put("password", password);
		user.put("token", "t" + id + System.nanoTime());
		users.put(id, user);
		return user;
	}

	public static Map<String, Object> userByPhone(String mobilePhone) {
		for (Map<String, Object> u : users.values()) {
			if (u.get("mobilePhone").equals(mobilePhone)) {
				return u;
			}
		}
		return null;
	}

	/** Builds a reply map: pairs of field name and value. */
	public static Map<String, Object> ok(Object... pairs) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			m.put((String) pairs[i], pairs[i + 1]);
		}
		return m;
	}

	private void handle(HttpExchange ex) {
		try {
			Req req = new Req();
			String path = ex.getRequestURI().getPath().substring(1);
			String query = ex.getRequestURI().getRawQuery();
			if (query != null) {
				for (String kv : query.split("&")) {
					int i = kv.indexOf('=');
					if (i > 0) {
						req.params.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
					}
				}
			}
			req.contentType = ex.getRequestHeaders().getFirst("Content-Type");
			req.headers = ex.getRequestHeaders();
			req.body = readAll(ex.getRequestBody());
			String text = new String(req.body, "UTF-8").trim();
			if (text.startsWith("{")) {
				Map<String, String> json = gson.fromJson(text, new TypeToken<Map<String, String>>() {
				}.getType());
				req.params.putAll(json);
			}
			Route route = routes.get(path);
			served.add(path);
			Object reply;
			if (route == null) {
				send(ex, 404, "{\"error\":\"no such path: " + path + "\"}", "application/json");
				return;
			}
			try {
				Object fields = route.answer(req);
				if (fields instanceof byte[]) {
					send(ex, 200, (byte[]) fields, "application/octet-stream");
					return;
				}
				if (fields instanceof String) {
					send(ex, 200, (String) fields, "text/html;charset=utf-8");
					return;
				}
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("resultCode", 1);
				m.put("message", "");
				if (fields instanceof Map) {
					m.putAll((Map<String, Object>) fields);
				}
				reply = m;
			} catch (Fail f) {
				reply = ok("resultCode", 0, "message", f.getMessage());
			}
			send(ex, 200, gson.toJson(reply), "application/json;charset=utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "{\"error\":\"" + e + "\"}", "application/json");
			} catch (Exception ignored) {
			}
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String body, String type) throws Exception {
		send(ex, code, body.getBytes("UTF-8"), type);
	}

	private static void send(HttpExchange ex, int code, byte[] body, String type) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
