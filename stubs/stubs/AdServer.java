package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ad server, which is not rebuilt. It listens at the address of
 * ConstantsBanner.SERVER_URL, answers /list?package=P with the packages it was given less P, one a
 * line, any /icons/ path with a placeholder PNG, and counts the /click requests it receives.
 * Start it alone with: java -cp target/classes stubs.AdServer PACKAGE...
 */
public class AdServer {

	public final AtomicInteger clicks = new AtomicInteger();
	private final HttpServer server;

	public AdServer(int port, final List<String> packages) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/list", ex -> {
			String asker = query(ex.getRequestURI(), "package");
			StringBuilder sb = new StringBuilder();
			for (String p : packages)
				if (!p.equals(asker))
					sb.append(p).append('\n');
			send(ex, sb.toString().getBytes("UTF-8"));
		});
		server.createContext("/icons/", ex -> {
			BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < 48; y++)
				for (int x = 0; x < 48; x++)
					img.setRGB(x, y, 0xE65100);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			send(ex, png.toByteArray());
		});
		server.createContext("/click", ex -> {
			clicks.incrementAndGet();
			send(ex, "ok".getBytes("UTF-8"));
		});
		server.start();
	}

	private static String query(URI uri, String key) {
		String q = uri.getQuery();
		for (String kv : q == null ? new String[0] : q.split("&"))
			if (kv.startsWith(key + "="))
				return kv.substring(key.length() + 1);
		return null;
	}

	private static void send(HttpExchange ex, byte[] body) throws java.io.IOException {
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		new AdServer(8765, Arrays.asList(args));
		System.out.println("ad server stand-in on http://127.0.0.1:8765/ serving " + Arrays.toString(args));
	}
}
