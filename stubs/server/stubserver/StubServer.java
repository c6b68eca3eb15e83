/*
 * Of Qiniu's upload it imitates only the form upload's token, crc32 and key checks; files stay in
 * this process's memory and are served from /files/ here, not from a storage bucket.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinolin.common.ENUM_API;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import sun.misc.Unsafe;

/**
 * Stand-in for the app's server (not the real one, which can't be had): a small working replacement
 * on the JDK's HttpServer that answers every ENUM_API endpoint from its own in-memory store
 * (StubApi), plus the part of Qiniu's cloud storage that the app's upload uses (upload token, form
 * upload) and plain file serving. Scenes, live items, brands and their codes come from
 * stubs/server/seed.json (read from the working directory).
 *
 * Paths: each ENUM_API constant's path; POST /qiniu/up takes Qiniu's form upload (multipart token,
 * key, crc32, file) and answers {"key","hash"} with an X-Reqid header, as qiniu-android-sdk 7.0.9
 * expects; GET /files/KEY serves uploaded files; GET /img/RRGGBB.png serves a solid placeholder
 * image. Requests may be form-urlencoded, multipart or JSON, by POST or GET.
 */
public class StubServer {

	static final String SEED = "stubs/server/seed.json";
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer http;
	private final ExecutorService executor;
	private final String baseUrl;
	private final StubApi api;
	private final byte[] secret = new byte[20];
	/** Stored files by key: uploads, avatars, and the seed's "files". */
	final Map<String, byte[]> files = new HashMap<>();
	/** Each request received, in order: its path and parameters (what the app sent, for tests). */
	public final List<Map.Entry<String, Map<String, String>>> received = Collections.synchronizedList(new ArrayList<>());
	/** Paths whose next request is answered with a server error (for tests of a step that fails). */
	public final Set<String> failNext = Collections.synchronizedSet(new HashSet<>());

	private StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		baseUrl = "http://localhost:" + http.getAddress().getPort();
		new SecureRandom().nextBytes(secret);
		Path seedPath = Paths.get(SEED);
		String seed = Files.exists(seedPath) ? Files.readString(seedPath) : "{}";
		api = new StubApi(this, JsonParser.parseString(seed.replace("{base}", baseUrl)).getAsJsonObject());
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.createContext("/", this::handle);
		http.start();
	}

	/**
	 * Starts a server on this machine's loopback address; port 0 takes a free port.
	 */
	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	/** The address to put in the prinolin.server setting, e.g. http://localhost:8093 */
	public String getBaseUrl() {
		return baseUrl;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Makes SYS_UPDATE report this version (with its message and download URL) to older apps. */
	public void setUpdate(String version, String msg, String url) {
		api.setUpdate(version, msg, url);
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/**
	 * Runs on the port of the prinolin.server setting (default 8093) until stopped. A newer app
	 * version can be announced with -Dprinolin.update=VERSION.
	 */
	public static void main(String[] args) throws IOException {
		int port = URI.create(ENUM_API.getServer()).getPort();
		StubServer server = start(port < 0 ? 80 : port);
		String update = System.getProperty("prinolin.update");
		if (update != null) {
			server.setUpdate(update, "新版本 " + update, server.baseUrl + "/files/prinolin-" + update + ".apk");
		}
		System.out.println("Stub server on " + server.baseUrl + " (seed " + SEED + ")");
	}

	String fileUrl(String key) {
		return baseUrl + "/files/" + key;
	}

	/** One request's parameters (query, form, JSON or multipart text parts) and uploaded files. */
	static class Req {
		final Map<String, String> params = new HashMap<>();
		final Map<String, Part> files = new HashMap<>();

		String get(String key) {
			String value = params.get(key);
			return value == null || value.isEmpty() ? null : value;
		}

		int getInt(String key) {
			try {
				return Integer.parseInt(params.get(key).trim());
			} catch (RuntimeException e) {
				return 0;
			}
		}
	}

	static class Part {
		String filename;
		byte[] data;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/files/") && ex.getRequestMethod().equals("GET")) {
				byte[] data;
				String key = path.substring("/files/".length());
				synchronized (files) {
					data = files.get(key);
				}
				if (data == null) {
					sendJson(ex, 404, fail(404, "文件不存在"));
				} else {
					String type = URLConnection.guessContentTypeFromName(key);
					send(ex, 200, type == null ? "application/octet-stream" : type, data, null);
				}
				return;
			}
			if (path.startsWith("/img/") && path.endsWith(".png")) {
				placeholder(ex, path.substring(5, path.length() - 4));
				return;
			}
			Req req = parse(ex);
			received.add(Map.entry(path, req.params));
			if (failNext.remove(path)) {
				sendJson(ex, 500, fail(500, "服务器错误"));
				return;
			}
			if (path.equals(ENUM_API.QINIU_UP.getPath())) {
				qiniuUpload(ex, req);
				return;
			}
			JsonObject reply;
			synchronized (api) {
				reply = api.call(path, req);
			}
			if (reply == null) {
				sendJson(ex, 404, fail(404, "没有这个接口: " + path));
			} else {
				sendJson(ex, 200, reply);
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendJson(ex, 500, fail(500, "服务器错误: " + e));
		} finally {
			ex.close();
		}
	}

	static JsonObject ok(Object data) {
		JsonObject reply = data == null ? new JsonObject() : GSON.toJsonTree(data).getAsJsonObject();
		reply.addProperty("error_code", 0);
		reply.addProperty("success", true);
		reply.addProperty("error_message", "");
		return reply;
	}

	static JsonObject fail(int code, String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("error_code", code);
		reply.addProperty("success", false);
		reply.addProperty("error_message", message);
		return reply;
	}

	/** A map built from key, value pairs, for replies. */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	private static void sendJson(HttpExchange ex, int status, JsonElement body) throws IOException {
		send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8), null);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body, Map<String, String> headers)
			throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (headers != null) {
			headers.forEach((k, v) -> putRaw(ex.getResponseHeaders(), k, v));
		}
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	/**
	 * Sets a header spelled exactly as given. The JDK's Headers would send X-Reqid as X-reqid, and
	 * the Qiniu SDK compares the name case-sensitively (without it the SDK takes the reply as not
	 * Qiniu's and uploads again), so the name goes into the header map unchanged.
	 */
	@SuppressWarnings("unchecked")
	private static void putRaw(Headers headers, String name, String value) {
		try {
			Field field = Unsafe.class.getDeclaredField("theUnsafe");
			field.setAccessible(true);
			Unsafe unsafe = (Unsafe) field.get(null);
			long offset = unsafe.objectFieldOffset(Headers.class.getDeclaredField("map"));
			((Map<String, List<String>>) unsafe.getObject(headers, offset)).put(name, List.of(value));
		} catch (ReflectiveOperationException | RuntimeException e) {
			headers.set(name, value);
		}
	}

	// ---- request bodies ----

	private static Req parse(HttpExchange ex) throws IOException {
		Req req = new Req();
		parseForm(ex.getRequestURI().getRawQuery(), req);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		type = type == null ? "" : type;
		String lower = type.toLowerCase();
		if (lower.startsWith("multipart/form-data")) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
			if (m.find()) {
				parseMultipart(body, m.group(1), req);
			}
		} else if (lower.contains("json")) {
			JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
			if (json.isJsonObject()) {
				for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
					JsonElement v = e.getValue();
					if (!v.isJsonNull()) {
						req.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
					}
				}
			}
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), req);
		}
		return req;
	}

	private static void parseForm(String form, Req req) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			req.params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	private static void parseMultipart(byte[] body, String boundary, Req req) {
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		// the first delimiter has no CRLF before it
		int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
		while (pos >= 0) {
			int start = pos + delimiter.length - 2;
			if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = headerEnd < 0 ? -1 : indexOf(body, delimiter, headerEnd + 4);
			if (next < 0) {
				break;
			}
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headerEnd + 4, next);
			String disposition = "";
			for (String line : headers.split("\r\n")) {
				if (line.toLowerCase().startsWith("content-disposition:")) {
					disposition = line.substring(line.indexOf(':') + 1);
				}
			}
			Matcher name = NAME.matcher(disposition);
			Matcher filename = FILENAME.matcher(disposition);
			if (name.find()) {
				if (filename.find()) {
					Part part = new Part();
					part.filename = filename.group(1);
					part.data = data;
					req.files.put(name.group(1), part);
				} else {
					req.params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next + 2;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---- files ----

	/** Stores a file under key (the key a URL ends with) and returns its hash. */
	String store(String key, byte[] data) {
		synchronized (files) {
			files.put(key, data);
		}
		return hash(data);
	}

	/**
	 * Qiniu's reply hash is its etag, which for files up to 4 MB encodes a prefix byte before the
	 * SHA-1 and for larger ones hashes 4 MB blocks; this stub sends the bare SHA-1, so the two
	 * never match for the same file.
	 */
	static String hash(byte[] data) {
		try {
			byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
			return Base64.getUrlEncoder().withoutPadding().encodeToString(sha1);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void placeholder(HttpExchange ex, String rgb) throws IOException {
		if (!rgb.matches("[0-9a-fA-F]{6}")) {
			sendJson(ex, 404, fail(404, "没有这个图片"));
			return;
		}
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color color = new Color(Integer.parseInt(rgb, 16));
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(ex, 200, "image/png", png.toByteArray(), null);
	}

	// ---- Qiniu ----

	/**
	 * An upload token in Qiniu's form, accessKey:sign:policy, where policy is the URL-safe Base64
	 * of {"scope","deadline"} (the SDK's UpToken.parse needs both) and sign its HMAC-SHA1.
	 */
	String qiniuToken() {
		String policy = GSON.toJson(obj("scope", "prinolin", "deadline", System.currentTimeMillis() / 1000 + 3600));
		String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
		return "prinolin:" + sign(encoded) + ":" + encoded;
	}

	private String sign(String encodedPolicy) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(secret, "HmacSHA1"));
			byte[] sign = mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8));
			return Base64.getUrlEncoder().encodeToString(sign);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Only the signature and deadline are checked; Qiniu also holds the upload to the policy's
	 * scope, which this stub never reads.
	 */
	private boolean tokenValid(String token) {
		String[] parts = token == null ? new String[0] : token.split(":");
		if (parts.length != 3 || !sign(parts[2]).equals(parts[1])) {
			return false;
		}
		try {
			JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[2]),
					StandardCharsets.UTF_8)).getAsJsonObject();
			return policy.get("deadline").getAsLong() > System.currentTimeMillis() / 1000;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** Qiniu's form upload: multipart token, key (optional: the hash then), crc32 (optional), file. */
	private void qiniuUpload(HttpExchange ex, Req req) throws IOException {
		Map<String, String> headers = Map.of("X-Reqid", Long.toHexString(System.nanoTime()));
		Part file = req.files.get("file");
		JsonObject reply = new JsonObject();
		int status = 200;
		if (!tokenValid(req.get("token"))) {
			status = 401;
			reply.addProperty("error", "bad token");
		} else if (file == null) {
			status = 400;
			reply.addProperty("error", "file is empty");
		} else if (req.get("crc32") != null && !req.get("crc32").equals(String.valueOf(crc32(file.data)))) {
			status = 406;
			reply.addProperty("error", "crc32 not match");
		} else {
			String key = req.get("key");
			String hash = hash(file.data);
			// An existing key is always replaced; Qiniu, with a scope naming only the bucket as
			// this token's does, refuses to overwrite a key holding other content.
			store(key == null ? hash : key, file.data);
			reply.addProperty("key", key == null ? hash : key);
			reply.addProperty("hash", hash);
		}
		send(ex, status, "application/json", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), headers);
	}

	private static long crc32(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data);
		return crc.getValue();
	}
}
