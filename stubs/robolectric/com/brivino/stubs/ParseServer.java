/*
 * Stand-in for the game's Parse server (the server is not rebuilt here). It listens on loopback
 * only and answers, from a data folder and the request, just what ParseUtil sends: FileList rows
 * by objectId, the files they name, and the cloud functions hello, CheckResVersion and
 * exchangeGiftCode. The folder holds the files and data.json:
 *   {"FileList": {objectId: file name, or "" for a row without a file},
 *    "resVersions": {branch: {version: [objectId, ...]}},   (branch "default" when none is sent)
 *    "giftCodes": {code: gift}}
 * Start it alone, on stubs/parse-data and the manifest's port 1337 (or a folder and port given as
 * arguments): mvn -q test-compile exec:java -Dexec.classpathScope=test
 *   -Dexec.mainClass=com.brivino.stubs.ParseServer
 */
package com.brivino.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseServer {
	private static final String ROOT = "/parse/";
	private static final String DATE = "2026-01-01T00:00:00.000Z";
	private final File mData;
	private final HttpServer mServer;
	private final Set<String> mUsedGiftCodes = new HashSet<String>();

	public ParseServer(File data, int port) throws IOException {
		mData = data;
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// No application id or key is checked; Parse Server rejects requests without the right
		// X-Parse-Application-Id.
		mServer.createContext(ROOT, this::handle);
		mServer.start();
	}

	public static void main(String[] args) throws IOException {
		String data = (args.length > 0) ? args[0] : "stubs/parse-data";
		ParseServer server = new ParseServer(new File(data), (args.length > 1) ? Integer.parseInt(args[1]) : 1337);
		System.out.println("Parse server stand-in at " + server.url() + " serving " + data);
	}

	public String url() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + ROOT;
	}

	public void stop() {
		mServer.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(ROOT.length());
		int status = 200;
		byte[] answer;
		try {
			if (path.startsWith("files/")) {
				answer = Files.readAllBytes(new File(mData, path.substring("files/".length())).toPath());
			} else {
				// data.json is read again on every request, so edits apply at once; Parse Server
				// keeps rows in its database.
				JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(mData, "data.json").toPath()), StandardCharsets.UTF_8));
				JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				JSONObject reply = new JSONObject();
				if (path.equals("classes/FileList")) {
					reply.put("results", findFile(data, body, "http://" + exchange.getRequestHeaders().getFirst("Host") + ROOT));
				} else if (path.startsWith("functions/")) {
					reply.put("result", callFunction(path.substring("functions/".length()), data, body));
				} else {
					throw new IllegalArgumentException("Unknown request " + path);
				}
				answer = reply.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			// 4xx answers are final for the Parse SDK, which retries 5xx ones.
			status = (e instanceof IOException) ? 404 : 400;
			answer = ("{\"code\":141,\"error\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private JSONArray findFile(JSONObject data, JSONObject body, String base) throws JSONException {
		// Only the objectId in where is used; other constraints, order and limit are ignored,
		// whereas Parse Server applies them.
		String objectId = new JSONObject(body.getString("where")).getString("objectId");
		JSONArray results = new JSONArray();
		String name = data.getJSONObject("FileList").optString(objectId, null);
		if (name != null) {
			// Both timestamps are fixed; Parse Server records when each row was created and last
			// changed.
			JSONObject row = new JSONObject().put("objectId", objectId).put("createdAt", DATE).put("updatedAt", DATE);
			if (!name.isEmpty()) {
				row.put("file", new JSONObject().put("__type", "File").put("name", name).put("url", base + "files/" + name));
			}
			results.put(row);
		}
		return results;
	}

	private synchronized String callFunction(String name, JSONObject data, JSONObject params) throws JSONException {
		switch (name) {
			case "hello":
				return "Hello from the Solitaire server!";
			case "CheckResVersion": {
				int current = params.getInt("resVersion");
				JSONObject versions = data.getJSONObject("resVersions").optJSONObject(params.optString("brach", "default"));
				int newest = current;
				JSONArray objIds = new JSONArray();
				for (Iterator<String> it = (versions == null) ? new JSONObject().keys() : versions.keys(); it.hasNext();) {
					String version = it.next();
					if (Integer.parseInt(version) > current) {
						newest = Math.max(newest, Integer.parseInt(version));
						JSONArray ids = versions.getJSONArray(version);
						for (int i = 0; i < ids.length(); ++i) {
							objIds.put(ids.get(i));
						}
					}
				}
				return new JSONObject().put("resVersion", newest).put("objIds", objIds).toString();
			}
			case "exchangeGiftCode": {
				String code = params.getString("code");
				String gift = data.getJSONObject("giftCodes").optString(code, null);
				if (gift == null || !mUsedGiftCodes.add(code + "/" + params.getString("device"))) {
					return new JSONObject().put("code", 1).toString();
				}
				return new JSONObject().put("code", 0).put("gift", gift).toString();
			}
			default:
				throw new IllegalArgumentException("Unknown function " + name);
		}
	}
}
