/*
 * A plain stand-in for the office bell, a device: not the bell's firmware, only enough of it for
 * the app to talk to on this machine.
 *
 *   java stubs/BellStandIn.java [httpPort]
 *
 * TCP, port 55555 on all addresses: prints each command that the app sends (CALL=1,1, TEST=4,
 * VOLUME=7, ...), up to its carriage return. HTTP on 127.0.0.1 (port from the argument, 8080 by
 * default): prints each request's path and query, answers 200 for /test, /reset and /config and 404
 * otherwise. Point the app's preference "bell_url" at http://127.0.0.1:<httpPort>.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;

public class BellStandIn {
	public static void main(String[] args) throws Exception {
		int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;

		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		http.createContext("/", exchange -> {
			System.out.println("HTTP " + exchange.getRequestURI());
			boolean known = Set.of("/test", "/reset", "/config").contains(exchange.getRequestURI().getPath());
			exchange.sendResponseHeaders(known ? 200 : 404, -1);
			exchange.close();
		});
		http.start();
		System.out.println("Bell stand-in: commands on TCP port 55555, HTTP on 127.0.0.1:" + httpPort);

		try (ServerSocket commands = new ServerSocket(55555)) {
			while (true) {
				try (Socket app = commands.accept()) {
					StringBuilder command = new StringBuilder();
					InputStream in = app.getInputStream();
					for (int c = in.read(); c != -1 && c != '\r'; c = in.read()) {
						command.append((char) c);
					}
					System.out.println("Command " + command);
				}
			}
		}
	}
}
