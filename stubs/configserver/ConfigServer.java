package configserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.brasazo.pushads.DESPlus;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the push-ads config server: serves a folder on 127.0.0.1. A .png goes out as it is; any other
 * file is a config of plain lines, each sent encrypted in the config format; what the folder lacks is a 404.
 */
public class ConfigServer {
	public static HttpServer start(int port, final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", (HttpExchange exchange) -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			byte[] body = null;
			try {
				if (file.getName().endsWith(".png")) {
					body = Files.readAllBytes(file.toPath());
				} else {
					StringBuilder config = new StringBuilder();
					for (String line : Files.readAllLines(file.toPath()))
						config.append(DESPlus.encrypt(line)).append('\n');
					body = config.toString().getBytes("UTF-8");
				}
			} catch (Exception e) {
				// not in the folder: a 404
			}
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Config server: http://127.0.0.1:" + args[0] + "/ serving " + args[1]);
	}
}
