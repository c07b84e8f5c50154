// Stand-in for every remote host the app calls (test code only): a SOCKS5 listener on 127.0.0.1 that
// never connects out. It reads the HTTP requests carried in each tunnel and answers them itself.
package com.bridazo.stub;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Tests and the start class call {@link #start()} (any number of times) and {@link #reset()};
 * {@link #store()} gives the held state for assertions.
 */
public final class StubServer {

	private static ServerSocket listener;
	private static Store store;
	private static Service gallery, content, customer, nop, lockAd, mall, zaker, weather, legacy, files;

	private StubServer() {
	}

	interface Service {
		Http.Response handle(Http.Request r);
	}

	/**
	 * Listens on the port in socksProxyPort when that is set and free, else on any free port, and
	 * points socksProxyHost/socksProxyPort at it. Returns the port.
	 */
	public static synchronized int start() {
		if (listener != null && !listener.isClosed()) {
			return listener.getLocalPort();
		}
		if (store == null) {
			store = new Store();
			gallery = new GalleryApi(store);
			content = new ContentApi(store);
			customer = new CustomerApi(store);
			nop = new NopApi(store);
			lockAd = new LockAdApi(store);
			mall = new DuibaMall(store);
			zaker = new ZakerNews(store);
			weather = new ChinaWeather(store);
			legacy = new LegacyImageApi(store);
			files = new Files(store);
		}
		int port = Integer.getInteger("socksProxyPort", 0);
		try {
			listener = bind(port);
		} catch (BindException e) {
			listener = bindQuietly(0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("socksProxyHost", "127.0.0.1");
		System.setProperty("socksProxyPort", String.valueOf(listener.getLocalPort()));
		Thread t = new Thread(StubServer::acceptLoop, "stub-server");
		t.setDaemon(true);
		t.start();
		return listener.getLocalPort();
	}

	private static ServerSocket bind(int port) throws IOException {
		ServerSocket s = new ServerSocket();
		s.setReuseAddress(true);
		s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		return s;
	}

	private static ServerSocket bindQuietly(int port) {
		try {
			return bind(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Puts every account, session, point, review, bid and order back as the seed file has them. */
	public static synchronized void reset() {
		start();
		store.reset();
	}

	/** The state the server holds, for assertions. */
	public static synchronized Store store() {
		start();
		return store;
	}

	private static void acceptLoop() {
		ServerSocket s = listener;
		while (!s.isClosed()) {
			try {
				Socket c = s.accept();
				Thread t = new Thread(() -> serve(c), "stub-tunnel");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed, or one failed accept: the loop condition decides
			}
		}
	}

	private static void serve(Socket c) {
		try (Socket sock = c) {
			DataInputStream in = new DataInputStream(sock.getInputStream());
			OutputStream out = sock.getOutputStream();
			// greeting: version 5, methods; "no authentication" is chosen
			if (in.readUnsignedByte() != 5) {
				return;
			}
			in.readFully(new byte[in.readUnsignedByte()]);
			out.write(new byte[] { 5, 0 });
			// request: version, command, reserved, address type, address, port
			in.readUnsignedByte();
			int cmd = in.readUnsignedByte();
			in.readUnsignedByte();
			int type = in.readUnsignedByte();
			String host;
			if (type == 1) {
				byte[] a = new byte[4];
				in.readFully(a);
				host = (a[0] & 255) + "." + (a[1] & 255) + "." + (a[2] & 255) + "." + (a[3] & 255);
			} else if (type == 3) {
				byte[] a = new byte[in.readUnsignedByte()];
				in.readFully(a);
				host = new String(a, StandardCharsets.ISO_8859_1);
			} else {
				out.write(new byte[] { 5, 8, 0, 1, 0, 0, 0, 0, 0, 0 });
				return;
			}
			int port = in.readUnsignedShort();
			if (cmd != 1) {
				out.write(new byte[] { 5, 7, 0, 1, 0, 0, 0, 0, 0, 0 });
				return;
			}
			out.write(new byte[] { 5, 0, 0, 1, 127, 0, 0, 1, 0, 0 });
			out.flush();
			http(in, out, host.toLowerCase(Locale.ROOT), port);
		} catch (IOException e) {
			// the client went away
		}
	}

	private static void http(InputStream in, OutputStream out, String host, int port) throws IOException {
		while (true) {
			Http.Request r = Http.read(in, host, port);
			if (r == null) {
				return;
			}
			Http.Response res;
			try {
				synchronized (store) {
					res = route(r).handle(r);
				}
			} catch (RuntimeException e) {
				res = Http.json(500, Json.obj("code", 500, "msg", String.valueOf(e)));
			}
			Http.write(out, res, r.method.equals("HEAD"), r.close);
			if (r.close) {
				return;
			}
		}
	}

	/** Chooses the remote service by host, port and path. */
	static Service route(Http.Request r) {
		String h = r.host;
		String p = r.lpath();
		if (p.startsWith("/upload/") || p.startsWith("/content/")) {
			return files;
		}
		if (h.equals("203.0.113.10") && r.port == 8080) {
			return mall;
		}
		if (h.equals("203.0.113.1")) {
			return p.startsWith("/api/") ? legacy : files;
		}
		if (h.endsWith("myzaker.com")) {
			return zaker;
		}
		if (h.endsWith("weather.com.cn")) {
			return weather;
		}
		if (r.query.containsKey("actionName")) {
			return nop;
		}
		if (p.startsWith("/plugins/misclockscreenadserver/")) {
			return lockAd;
		}
		if (!h.equals("203.0.113.10")) {
			return files;
		}
		if (p.startsWith("/imageapi/") || p.startsWith("/api/image/") || p.startsWith("/api/praises")
				|| p.startsWith("/api/reviews") || p.equals("/mobile/addimagecount")) {
			return gallery;
		}
		if (p.startsWith("/api/customer") || p.startsWith("/plugins/miscnoprappservices/uploadpicturehandler")) {
			return customer;
		}
		if (p.startsWith("/api/") || p.startsWith("/mobile/") || p.startsWith("/news/")) {
			return content;
		}
		return files;
	}
}
