/*
 * Keeps files in a TreeMap by normalized path and shares in a HashMap by random UUID; folders are
 * not stored but derived by list from the prefixes of file paths. HTTP requests and SockJS
 * messages both become one call of the synchronized dispatch, and servePublic takes the same lock,
 * so a download's checks and count see one state. Any non-null X-BM-ApiKey is accepted, a request
 * without one gets 401, and malformed input becomes 400. A share expires at UTC midnight after its
 * given date, or thirty days after it is made, and each served download counts against its limit.
 */
package net.ixralia.stub;

import java.io.File;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

import io.vertx.core.Vertx;
import io.vertx.core.buffer.Buffer;
import io.vertx.core.http.HttpMethod;
import io.vertx.core.http.HttpServer;
import io.vertx.core.http.HttpServerOptions;
import io.vertx.core.json.Json;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.web.Router;
import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.handler.BodyHandler;
import io.vertx.ext.web.handler.CorsHandler;
import io.vertx.ext.web.handler.FileSystemAccess;
import io.vertx.ext.web.handler.StaticHandler;
import io.vertx.ext.web.handler.sockjs.SockJSHandler;

/**
 * The stand-in for the file hosting server: it keeps files and shares in memory and answers the
 * API under /api/filehosting/{domainUid} and /api/bmfilehosting, over HTTP and over the rest bus
 * at /restbus (SockJS), through one dispatch. Share links open at /public/{uid}; any other path is
 * a static file of the folder it serves. It listens on loopback only.
 */
public class FileHostingStub {

	static final long MAX_FILESIZE = 1024 * 1024;
	static final int RETENTION_DAYS = 30;

	private final Map<String, StoredFile> files = new TreeMap<>();
	private final Map<String, Share> shares = new HashMap<>();
	private final int port;
	private final Vertx vertx = Vertx.vertx();

	record StoredFile(byte[] bytes, Instant changed) {
	}

	static class Share {
		String uid, path;
		Integer downloadLimit;
		long expirationDate;
		int downloads;
	}

	record Reply(int status, Object body) {
	}

	private FileHostingStub(int port) {
		this.port = port;
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		start(port, args.length > 1 ? args[1] : ".");
		System.out.println("File hosting stub serving on http://localhost:" + port + "/");
	}

	/**
	 * Returns once the stub listens on 127.0.0.1:port, serving the files of folder.
	 */
	public static FileHostingStub start(int port, String folder) {
		FileHostingStub stub = new FileHostingStub(port);
		Router router = Router.router(stub.vertx);
		for (String path : new String[] { "/api/*", "/public/*" }) {
			router.route(path).handler(CorsHandler.create().allowedHeaders(Set.of("X-BM-ApiKey", "Accept", "Content-Type"))
					.allowedMethods(Set.of(HttpMethod.GET, HttpMethod.PUT, HttpMethod.POST, HttpMethod.DELETE)));
		}
		router.route("/api/*").handler(BodyHandler.create()).handler(stub::serveApi);
		router.get("/public/:uid").handler(stub::servePublic);
		router.route("/restbus/*").subRouter(SockJSHandler.create(stub.vertx).socketHandler(socket -> socket.handler(buffer -> {
			JsonObject message = buffer.toJsonObject();
			Map<String, String> params = new HashMap<>();
			message.getJsonObject("params", new JsonObject()).forEach(e -> params.put(e.getKey(),
					URLDecoder.decode(String.valueOf(e.getValue()), StandardCharsets.UTF_8)));
			Reply reply = stub.dispatch(message.getString("method"), message.getString("path"), params,
					message.getValue("body"), message.getJsonObject("headers", new JsonObject()).getString("X-BM-ApiKey"));
			socket.write(new JsonObject().put("requestId", message.getValue("requestId"))
					.put("statusCode", reply.status()).put("body", reply.body()).encode());
		})));
		router.route().handler(StaticHandler.create(FileSystemAccess.ROOT, new File(folder).getAbsolutePath())
				.setCachingEnabled(false));
		// A store's message over the rest bus carries the whole file.
		HttpServer server = stub.vertx.createHttpServer(new HttpServerOptions().setMaxWebSocketFrameSize(4 * 1024 * 1024)
				.setMaxWebSocketMessageSize(4 * 1024 * 1024)).requestHandler(router);
		server.listen(port, "127.0.0.1").await();
		return stub;
	}

	public void stop() {
		vertx.close().await();
	}

	private void serveApi(RoutingContext ctx) {
		Map<String, String> params = new HashMap<>();
		ctx.queryParams().forEach(e -> params.put(e.getKey(), e.getValue()));
		String body = ctx.body().asString();
		Reply reply = dispatch(ctx.request().method().name(), ctx.request().path(), params,
				body == null || body.isEmpty() ? null : Json.decodeValue(body), ctx.request().getHeader("X-BM-ApiKey"));
		ctx.response().setStatusCode(reply.status());
		if (reply.body() == null) {
			ctx.response().end();
		} else {
			ctx.response().putHeader("Content-Type", "application/json").end(Json.encode(reply.body()));
		}
	}

	private void servePublic(RoutingContext ctx) {
		synchronized (this) {
			Reply reply = download(ctx.pathParam("uid"));
			if (reply.status() != 200) {
				ctx.response().setStatusCode(reply.status()).end(Json.encode(reply.body()));
				return;
			}
			String path = shares.get(ctx.pathParam("uid")).path;
			ctx.response().putHeader("Content-Type", contentType(path)).end(Buffer.buffer(files.get(path).bytes()));
		}
	}

	/**
	 * Answers one request of the API: path is the raw request path, params the decoded query
	 * parameters, body the decoded JSON body.
	 */
	synchronized Reply dispatch(String method, String path, Map<String, String> params, Object body, String apiKey) {
		if (apiKey == null) {
			return error(401, "No session: the request has no X-BM-ApiKey");
		}
		String rest;
		if (path.startsWith("/api/bmfilehosting/")) {
			rest = path.substring("/api/bmfilehosting/".length());
		} else if (path.startsWith("/api/filehosting/") && path.indexOf('/', 17) > 0) {
			rest = path.substring(path.indexOf('/', 17) + 1);
		} else {
			return error(404, "No such API: " + path);
		}
		String[] segments = rest.split("/");
		String first = URLDecoder.decode(segments[0], StandardCharsets.UTF_8);
		String operation = segments.length > 1 ? segments[1] : "";
		try {
			switch (first) {
			case "_config":
				return new Reply(200, new JsonObject().put("maxFilesize", MAX_FILESIZE).put("retentionTime", RETENTION_DAYS));
			case "_info":
				return new Reply(200, new JsonObject().put("present", true).put("type", "INTERNAL")
						.put("info", "File hosting stub, files kept in memory").put("browsable", true));
			case "_find":
				String query = params.getOrDefault("query", "").toLowerCase();
				JsonArray found = new JsonArray();
				files.keySet().stream().filter(p -> name(p).toLowerCase().contains(query)).forEach(p -> found.add(item(p)));
				return new Reply(200, found);
			case "_list":
				return new Reply(200, list(normalize(params.get("path"))));
			case "_share":
				return share(normalize(params.get("path")), params.get("downloadLimit"), params.get("expirationDate"));
			case "_store_share":
				Reply stored = store(normalize(params.get("path")), body);
				return stored.status() != 200 ? stored
						: share(normalize(params.get("path")), params.get("downloadLimit"), params.get("expirationDate"));
			case "_shares":
				String sharedPath = normalize((String) body);
				return new Reply(200, new JsonArray(shares.values().stream().filter(s -> s.path.equals(sharedPath))
						.map(s -> (Object) s.uid).toList()));
			default:
				return operation(method, first, operation, body);
			}
		} catch (IllegalArgumentException | java.time.DateTimeException | ClassCastException e) {
			return error(400, "Bad request: " + e.getMessage());
		}
	}

	private Reply operation(String method, String target, String operation, Object body) {
		String path = normalize(target);
		switch (operation) {
		case "_exists":
			return new Reply(200, files.containsKey(path) || !list(path).isEmpty());
		case "_content":
			return files.containsKey(path) ? new Reply(200, stream(path)) : error(404, "No file at " + path);
		case "_complete":
			Share share = shares.get(target);
			return share == null ? error(404, "No share " + target) : new Reply(200, item(share.path));
		case "_public":
			Reply reply = download(target);
			return reply.status() != 200 ? reply : new Reply(200, stream(shares.get(target).path));
		case "unshare":
			String uid = target.substring(target.lastIndexOf('/') + 1);
			return shares.remove(uid) == null ? error(404, "No share " + uid) : new Reply(200, null);
		case "":
			if ("PUT".equals(method)) {
				return store(path, body);
			}
			if ("DELETE".equals(method)) {
				return files.remove(path) == null ? error(404, "No file at " + path) : new Reply(200, null);
			}
		}
		return error(404, "No such operation: " + method + " " + operation);
	}

	private Reply store(String path, Object body) {
		byte[] bytes = Base64.getDecoder().decode(((JsonObject) body).getString("data", ""));
		if (bytes.length > MAX_FILESIZE) {
			return error(413, path + " is " + bytes.length + " bytes, past maxFilesize " + MAX_FILESIZE);
		}
		files.put(path, new StoredFile(bytes, Instant.now()));
		return new Reply(200, null);
	}

	private Reply share(String path, String downloadLimit, String expirationDate) {
		if (!files.containsKey(path)) {
			return error(404, "No file at " + path);
		}
		Share share = new Share();
		share.uid = UUID.randomUUID().toString();
		share.path = path;
		share.downloadLimit = "null".equals(downloadLimit) || downloadLimit == null ? null : Integer.valueOf(downloadLimit);
		share.expirationDate = "null".equals(expirationDate) || expirationDate == null
				? Instant.now().plusSeconds(RETENTION_DAYS * 86400L).toEpochMilli()
				: LocalDate.parse(expirationDate).plusDays(1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
		shares.put(share.uid, share);
		return new Reply(200, new JsonObject().put("url", "http://localhost:" + port + "/public/" + share.uid)
				.put("expirationDate", share.expirationDate));
	}

	/**
	 * Counts a download of the share's file, unless the share is past its limit or its date.
	 */
	private Reply download(String uid) {
		Share share = shares.get(uid);
		if (share == null || !files.containsKey(share.path)) {
			return error(404, "No share " + uid);
		}
		if (System.currentTimeMillis() > share.expirationDate) {
			return error(410, "The share " + uid + " has expired");
		}
		if (share.downloadLimit != null && share.downloads >= share.downloadLimit) {
			return error(410, "The share " + uid + " is past its download limit");
		}
		share.downloads++;
		return new Reply(200, null);
	}

	private JsonArray list(String folder) {
		String prefix = folder.isEmpty() ? "" : folder + "/";
		Set<String> folders = new TreeSet<>();
		JsonArray items = new JsonArray();
		for (String path : files.keySet()) {
			if (path.startsWith(prefix)) {
				int slash = path.indexOf('/', prefix.length());
				if (slash < 0) {
					items.add(item(path));
				} else {
					folders.add(path.substring(0, slash));
				}
			}
		}
		folders.forEach(path -> items.add(new JsonObject().put("path", path).put("name", name(path))
				.put("type", "DIRECTORY").put("size", 0).put("metadata", new JsonArray())));
		return items;
	}

	private JsonObject item(String path) {
		StoredFile file = files.get(path);
		return new JsonObject().put("path", path).put("name", name(path)).put("type", "FILE")
				.put("size", file.bytes().length).put("metadata", new JsonArray()
						.add(new JsonObject().put("key", "Content-Type").put("value", contentType(path)))
						.add(new JsonObject().put("key", "Last-Modified").put("value", file.changed().toString())));
	}

	private JsonObject stream(String path) {
		return new JsonObject().put("data", Base64.getEncoder().encodeToString(files.get(path).bytes()));
	}

	private static String contentType(String path) {
		String type = URLConnection.guessContentTypeFromName(name(path));
		return type != null ? type : "application/octet-stream";
	}

	private static String name(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	private static String normalize(String path) {
		return path == null ? "" : path.replaceAll("^/+|/+$", "");
	}

	private static Reply error(int status, String message) {
		return new Reply(status, new JsonObject().put("message", message));
	}
}
