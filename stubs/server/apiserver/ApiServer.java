/*
 * Stand-in for the course API server, for tests and the start: the JDK's HttpServer on 127.0.0.1
 * serving a JSON file's users and courses. User requests without a valid token get 405.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiServer {
	final JSONObject data;
	final HttpServer server;
	public volatile Map<String, String> lastEnrolment;

	public ApiServer(String dataFile) throws Exception {
		data = new JSONObject(Files.readString(Path.of(dataFile)));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) {
		Object answer;
		try {
			Map<String, String> params = new HashMap<>();
			String form = exchange.getRequestURI().getRawQuery() + "&" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : form.split("&")) {
				String[] keyValue = pair.split("=", 2);
				if (keyValue.length == 2) {
					params.put(keyValue[0], URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
				}
			}
			String token = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", "");
			answer = answer(exchange.getRequestURI().getPath().substring(1).split("/"), params, find("users", "token", token));
		} catch (Exception e) {
			answer = 500;
		}
		try (exchange) {
			byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(answer instanceof Integer ? (Integer) answer : 200, bytes.length);
			exchange.getResponseBody().write(bytes);
		} catch (Exception ignored) {
		}
	}

	/** A JSON answer, or an error status. */
	private synchronized Object answer(String[] path, Map<String, String> params, JSONObject me) throws Exception {
		switch (path[0]) {
			case "auth":
				JSONObject user = find("users", "email", params.get("email"));
				boolean signedIn = user != null && user.getString("password").equals(params.get("password"));
				return signedIn ? new JSONObject().put("id", user.get("id")).put("accessToken", user.get("token")) : 401;
			case "visits":
				return new JSONObject().put("hash", UUID.randomUUID()).put("visitor", new JSONObject().put("hash", UUID.randomUUID()))
						.put("country", new JSONObject().put("id", data.getString("country")));
			case "courses":
				JSONObject course = find("courses", "id", path[1]);
				if (course != null && path.length > 2) {
					if (me == null) {
						return 405;
					}
					lastEnrolment = params;
					me.getJSONArray("courses").put(course.get("id"));
				}
				return course == null ? 404 : course;
			case "users":
				if (me == null) {
					return 405;
				}
				if (!path[1].equals("me")) {
					JSONObject checked = find("users", "id", path[1]);
					return checked != null && checked.optBoolean("flagged") ? new JSONObject().put("id", checked.get("id")) : 404;
				}
				if (path.length == 2) {
					return new JSONObject().put("id", me.get("id")).put("email", me.get("email"));
				}
				JSONArray ids = me.getJSONArray(path[2].startsWith("archived") ? "archived" : "courses");
				int size = Integer.parseInt(params.get("page_size"));
				JSONArray results = new JSONArray();
				for (int i = (Integer.parseInt(params.get("page")) - 1) * size; i < ids.length() && results.length() < size; i++) {
					results.put(find("courses", "id", ids.getString(i)));
				}
				return new JSONObject().put("count", ids.length()).put("results", results);
		}
		return 404;
	}

	private JSONObject find(String list, String key, String value) throws Exception {
		JSONArray items = data.getJSONArray(list);
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).optString(key).equals(value)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}
}
