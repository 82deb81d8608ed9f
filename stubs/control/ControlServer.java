/*
 * Serves only on the loopback address 127.0.0.1. Each request reloads the switches file. It
 * answers every GameID key in sorted key order, so replies are repeatable. A body without GameID
 * gets an empty data list. Each status is true only for the text true, ignoring case.
 */
package control;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Stand-in for the control server, a server that commands the app and is not rebuilt. It answers
 * POST service/GetGamePackageStatus with the switches of the form's GameID, read on each request
 * from a properties file of lines {@code <GameID>.<switch name>=true|false}:
 * {@code {"data":[{"PackageName":"<switch name>","Status":<bool>},...]}}.
 * Run: java stubs/control/ControlServer.java PORT FILE
 */
public class ControlServer {
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("control server on port " + args[0] + ", switches from " + args[1]);
	}

	public static HttpServer start(int port, Path switches) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/service/GetGamePackageStatus", exchange -> answer(exchange, switches));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, Path switches) throws IOException {
		String gameId = null;
		try (InputStream in = exchange.getRequestBody()) {
			for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				if (pair.startsWith("GameID=")) {
					gameId = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
				}
			}
		}
		Properties props = new Properties();
		try (Reader reader = Files.newBufferedReader(switches)) {
			props.load(reader);
		}
		StringBuilder data = new StringBuilder();
		for (String key : new TreeSet<>(props.stringPropertyNames())) {
			if (gameId != null && key.startsWith(gameId + ".")) {
				data.append(data.length() == 0 ? "" : ",").append("{\"PackageName\":\"")
						.append(key.substring(gameId.length() + 1)).append("\",\"Status\":")
						.append(Boolean.parseBoolean(props.getProperty(key).trim())).append('}');
			}
		}
		String reply = "{\"data\":[" + data + "]}";
		System.out.println("control request GameID=" + gameId + " -> " + reply);
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
