package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Replacement of the campus web services the app calls. One HTTP listener dispatches by path to
 * the routes each service registers; a SOCKS5 front on 127.0.0.1 relays every CONNECT to that
 * listener, so the app's fixed hosts reach it through the JVM's socksProxyHost setting.
 */
public class StubServer {

	public interface Route {
		void handle(Call call) throws Exception;
	}

	/** One request: its path, its form and query parameters, its body. */
	public static class Call {
		public final HttpExchange exchange;
		public final String path;
		public final byte[] body;
		public final Map<String, String> params = new LinkedHashMap<String, String>();

		Call(HttpExchange exchange) throws IOException {
			this.exchange = exchange;
			this.path = exchange.getRequestURI().getPath();
			this.body = readAll(exchange.getRequestBody());
			parseForm(exchange.getRequestURI().getRawQuery());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void parseForm(String form) throws IOException {
			if (form == null || form.isEmpty()) {
				return;
			}
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}

		public String param(String name) {
			return params.get(name);
		}

		public void reply(int status, byte[] bytes, String type) throws IOException {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}

		public void reply(String text) throws IOException {
			reply(200, text.getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
		}

		/** The common envelope: {"responState":..., "responResult":"..."}. */
		public void envelope(String state, String result) throws IOException {
			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("responState", state);
			map.put("responResult", result);
			reply(Store.GSON.toJson(map));
		}
	}

	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private HttpServer http;
	private ServerSocket socks;
	public final Store store;

	public StubServer(Store store) {
		this.store = store;
	}

	/** Serves one path; a path ending in "/" serves every path under it. */
	public void route(String path, Route route) {
		routes.put(path, route);
	}

	public static StubServer startDefault() throws IOException {
		StubServer server = new StubServer(new Store());
		LoginService.register(server);
		NoticeService.register(server);
		CourseService.register(server);
		AttendanceService.register(server);
		ForumService.register(server);
		FeedbackService.register(server);
		QueueService.register(server);
		PincheService.register(server);
		GuideService.register(server);
		SignService.register(server);
		server.start();
		return server;
	}

	public void start() throws IOException {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		http.createContext("/", this::dispatch);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		socks = new ServerSocket(0, 50, loopback);
		Thread accept = new Thread(this::acceptSocks, "socks-front");
		accept.setDaemon(true);
		accept.start();
		System.setProperty("socksProxyHost", "127.0.0.1");
		System.setProperty("socksProxyPort", String.valueOf(socks.getLocalPort()));
	}

	/** The SOCKS setting stays: what the app still sends goes to the closed port, not outside. */
	public void stop() throws IOException {
		socks.close();
		http.stop(0);
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		try {
			Call call = new Call(exchange);
			Route route = routes.get(call.path);
			if (route == null) {
				for (Map.Entry<String, Route> e : routes.entrySet()) {
					if (e.getKey().endsWith("/") && call.path.startsWith(e.getKey())) {
						route = e.getValue();
					}
				}
			}
			if (route == null) {
				call.reply(404, ("no route " + call.path).getBytes(StandardCharsets.UTF_8), "text/plain");
				return;
			}
			synchronized (store) {
				route.handle(call);
			}
		} catch (Exception e) {
			e.printStackTrace();
			byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(500, msg.length);
			exchange.getResponseBody().write(msg);
		} finally {
			exchange.close();
		}
	}

	private void acceptSocks() {
		while (!socks.isClosed()) {
			try {
				final Socket client = socks.accept();
				Thread t = new Thread(() -> relay(client), "socks-relay");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** SOCKS5 without authentication: whatever CONNECT asks for goes to the HTTP listener. */
	private void relay(Socket client) {
		try (Socket c = client) {
			DataInputStream in = new DataInputStream(c.getInputStream());
			OutputStream out = c.getOutputStream();
			// The greeting's version byte and offered methods are read and thrown away, and the
			// reply always picks method 0 (no authentication); a SOCKS5 server answers 0xFF
			// instead when it accepts none of the methods offered.
			in.readUnsignedByte();
			in.readFully(new byte[in.readUnsignedByte()]);
			out.write(new byte[] {5, 0});
			// The request's version, command and reserved bytes are skipped, so BIND and UDP
			// ASSOCIATE get the same handling as CONNECT, where SOCKS5 lets a server refuse a
			// command it does not support.
			in.readFully(new byte[3]);
			int type = in.readUnsignedByte();
			// Address type 1 reads 4 IPv4 bytes and type 4 reads 16 IPv6 bytes; any other type is
			// read as a length-prefixed domain name. That address and the port read next are
			// discarded, so every client lands on the HTTP listener rather than the host it named.
			in.readFully(new byte[type == 1 ? 4 : type == 4 ? 16 : in.readUnsignedByte()]);
			in.readUnsignedShort();
			try (Socket target = new Socket(InetAddress.getByName("127.0.0.1"), http.getAddress().getPort())) {
				out.write(new byte[] {5, 0, 0, 1, 127, 0, 0, 1, 0, 0});
				Thread up = new Thread(() -> pipe(in, target));
				up.setDaemon(true);
				up.start();
				pipe(target.getInputStream(), c);
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	private static void pipe(InputStream from, Socket to) {
		try {
			byte[] buf = new byte[8192];
			OutputStream out = to.getOutputStream();
			for (int n; (n = from.read(buf)) > 0;) {
				out.write(buf, 0, n);
				out.flush();
			}
			to.shutdownOutput();
		} catch (IOException e) {
			// one side closed
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) > 0;) {
			buf.write(chunk, 0, n);
		}
		return buf.toByteArray();
	}
}
