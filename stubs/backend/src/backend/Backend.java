/*
 * Stands in for the app's backend server (the one behind app.host.example, api.lessons.example and the other
 * placeholder hosts of stubs/hosts): a small working replacement that listens where those names resolve to (all
 * map to one address), port 80 (http) and 443 (https), and answers from state kept in memory, loaded from
 * stubs/backend/seed.json. The app's endpoints are in App; static files (images, pages, PDF) in stubs/backend/files.
 * The app's /app/ endpoints answer on https only (over http they redirect to https, as a server that takes
 * passwords and session tokens does). The https certificate, stubs/backend/backend.p12 (password "backend", also the
 * tests' trust store), names every host of stubs/hosts; a new host needs it made again with keytool -genkeypair
 * -ext SAN=dns:...,dns:... and its certificate imported into the same file as a trusted entry.
 *
 * Adding routes: write a class with a static register() that calls Backend.route("/path", handler) for each path
 * and add one line for it in registerAll() below. A handler returns a JsonElement (sent as JSON) or a Reply.
 * State: Backend.table("name") is a table of seed.json (add the table there); it is reloaded by reset().
 *
 * For tests: start() (once per JVM, from any classloader), reset() (state back to the seed), lastCode(to) (the
 * last SMS or mail code sent to a phone or mail, which is otherwise only written to the log). These go through
 * the server's /backend/... paths, so they also reach a server that another classloader or process started.
 * Run alone: main (see README).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

	/** A request's path handler. */
	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** One request: method, path, the Host it was sent to, and its params (query and form or multipart body). */
	public static final class Req {
		public String method, path, host;
		public final Map<String, String> params = new HashMap<>();
		public final Map<String, byte[]> files = new HashMap<>();

		/** The param, or "" when absent. */
		public String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public boolean has(String name) {
			return params.containsKey(name);
		}

		public int num(String name, int absent) {
			try {
				return Integer.parseInt(p(name).trim());
			} catch (NumberFormatException e) {
				return absent;
			}
		}
	}

	/** A reply other than JSON: a status, a type and a body, or a redirect. */
	public static final class Reply {
		final int status;
		final String type, location;
		final byte[] body;

		public Reply(int status, String type, byte[] body) {
			this(status, type, body, null);
		}

		private Reply(int status, String type, byte[] body, String location) {
			this.status = status;
			this.type = type;
			this.body = body;
			this.location = location;
		}

		public static Reply redirect(String location) {
			return new Reply(302, "text/plain", new byte[0], location);
		}
	}

	public static final String STORE_PASSWORD = "backend";
	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final File DIR = new File(System.getProperty("backend.dir", "stubs/backend"));
	private static final String STARTED = "backend.started";
	private static final Map<String, Handler> ROUTES = new HashMap<>();

	/** The state: the seed's tables, plus sessions (token to user id), codes and uploaded files. */
	static JsonObject db;
	static final Map<String, String> sessions = new HashMap<>();
	static final Map<String, String> codes = new HashMap<>();
	static final Map<String, String> lastCodes = new HashMap<>();
	static final Map<String, byte[]> uploads = new HashMap<>();

	private Backend() {
	}

	private static void registerAll() {
		App.register();
		LeCloudRoutes.register();
		WebinarRoutes.register();
	}

	public static void route(String path, Handler handler) {
		ROUTES.put(path, handler);
	}

	public static JsonArray table(String name) {
		return db.getAsJsonArray(name);
	}

	// ---- for tests and the start command

	/** Starts the server once per JVM; reuses it when this JVM or another one already serves the address. */
	public static synchronized void start() {
		if (System.getProperty(STARTED) != null) {
			return;
		}
		try {
			InetAddress at = InetAddress.getByName("app.host.example");
			load();
			registerAll();
			route("/backend/ping", r -> json("{\"backend\":true}"));
			route("/backend/reset", r -> {
				load();
				return json("{\"success\":0}");
			});
			route("/backend/lastCode", r -> {
				JsonObject o = new JsonObject();
				o.addProperty("code", lastCodes.get(r.p("to")));
				return o;
			});
			HttpServer http;
			try {
				http = HttpServer.create(new InetSocketAddress(at, 80), 50);
			} catch (BindException e) {
				call("/backend/ping");
				System.setProperty(STARTED, "reused");
				return;
			}
			HttpsServer https = HttpsServer.create(new InetSocketAddress(at, 443), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			for (HttpServer s : new HttpServer[] {http, https}) {
				s.createContext("/", Backend::serve);
				s.setExecutor(Executors.newCachedThreadPool(t -> {
					Thread th = new Thread(t, "backend");
					th.setDaemon(true);
					return th;
				}));
				s.start();
			}
			System.setProperty(STARTED, at.getHostAddress());
			log("listening on " + at.getHostAddress() + " ports 80 and 443");
		} catch (Exception e) {
			throw new IllegalStateException("backend did not start", e);
		}
	}

	/** Sets the server's state back to the seed (sessions and codes dropped). */
	public static void reset() {
		call("/backend/reset");
	}

	/** The last code sent to this phone or mail, or null. */
	public static String lastCode(String phoneOrMail) {
		JsonElement code = JsonParser.parseString(call("/backend/lastCode?to=" + enc(phoneOrMail)))
				.getAsJsonObject().get("code");
		return code == null || code.isJsonNull() ? null : code.getAsString();
	}

	public static void main(String[] args) {
		start();
	}

	private static String call(String path) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://app.host.example" + path).openConnection();
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			throw new IllegalStateException("backend not reachable", e);
		}
	}

	// ---- state

	static synchronized void load() throws IOException {
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(DIR, "seed.json")),
				StandardCharsets.UTF_8)) {
			db = JsonParser.parseReader(in).getAsJsonObject();
		}
		sessions.clear();
		codes.clear();
		lastCodes.clear();
		uploads.clear();
	}

	static void log(String line) {
		System.out.println("[backend] " + line);
	}

	// ---- HTTP

	private static SSLContext sslContext() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(DIR, "backend.p12"))) {
			ks.load(in, STORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, STORE_PASSWORD.toCharArray());
		// the first TLS provider: under Robolectric that is Conscrypt, whose EC parameters the JDK's TLS can't use
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private static void serve(HttpExchange ex) throws IOException {
		Object out;
		try {
			Req r = parse(ex);
			Handler h = ROUTES.get(r.path);
			synchronized (Backend.class) {
				out = !(ex instanceof HttpsExchange) && r.path.startsWith("/app/") ? Reply.redirect("https://" + r.host + r.path)
						: h != null ? h.handle(r) : file(r.path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		Reply reply = out instanceof Reply ? (Reply) out
				: new Reply(200, "application/json; charset=UTF-8", GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
		ex.getResponseHeaders().set("Content-Type", reply.type);
		if (reply.location != null) {
			ex.getResponseHeaders().set("Location", reply.location);
		}
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(reply.body);
		}
	}

	/** Files under files/ and uploaded files, at /files/...; 404 for anything else. */
	private static Reply file(String path) throws IOException {
		byte[] uploaded = uploads.get(path);
		if (uploaded != null) {
			return new Reply(200, "image/jpeg", uploaded);
		}
		File f = new File(DIR, path.substring(1));
		if (!path.startsWith("/files/") || path.contains("..") || !f.isFile()) {
			return new Reply(404, "application/json; charset=UTF-8",
					"{\"success\":1,\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
		}
		String name = f.getName();
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf"
				: name.endsWith(".html") ? "text/html; charset=UTF-8" : "application/octet-stream";
		return new Reply(200, type, Files.readAllBytes(f.toPath()));
	}

	private static Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.method = ex.getRequestMethod();
		r.path = ex.getRequestURI().getPath();
		String host = ex.getRequestHeaders().getFirst("Host");
		r.host = host == null ? "" : host.replaceFirst(":\\d+$", "");
		form(ex.getRequestURI().getRawQuery(), r.params);
		byte[] body;
		try (InputStream in = ex.getRequestBody()) {
			body = in.readAllBytes();
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(body, ("--" + type.replaceFirst(".*boundary=", "").replace("\"", "")).getBytes(StandardCharsets.UTF_8), r);
		} else if (body.length > 0) {
			form(new String(body, StandardCharsets.UTF_8), r.params);
		}
		return r;
	}

	private static void form(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	/** Parts of a multipart body: text fields go to params, file fields to files. */
	private static void multipart(byte[] body, byte[] boundary, Req r) {
		int at = indexOf(body, boundary, 0);
		while (at >= 0) {
			int start = at + boundary.length + 2;
			int next = indexOf(body, boundary, start);
			if (next < 0) {
				break;
			}
			int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			byte[] value = java.util.Arrays.copyOfRange(body, head + 4, next - 2);
			String name = headers.replaceFirst("(?s).*?name=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename=")) {
				r.files.put(name, value);
			} else {
				r.params.put(name, new String(value, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static int indexOf(byte[] in, byte[] what, int from) {
		outer:
		for (int i = from; i <= in.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (in[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---- helpers for handlers

	public static JsonObject json(String text) {
		return JsonParser.parseString(text).getAsJsonObject();
	}

	public static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	/** A file under files/ as a reply. */
	public static Reply page(String name) throws IOException {
		return file("/files/" + name);
	}
}
