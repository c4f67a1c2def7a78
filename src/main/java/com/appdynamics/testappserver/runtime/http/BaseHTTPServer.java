/*
 * Bridges the JDK HttpServer to the abstract serve callback: handle flattens each exchange's
 * headers and its query and form parameters into two Properties, then calls serve with the path
 * and method. It writes the returned Response's text back as a UTF-8 body, with the Response's
 * MIME type and the code taken from its status line.
 */
package com.appdynamics.testappserver.runtime.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Serves a port with the JDK's HTTP server from construction on, answering every request with
 * what serve returns for its path, method, headers and query and form parameters.
 */
public abstract class BaseHTTPServer {

	/**
	 * Serving starts before any subclass constructor body runs, so serve can be reached while
	 * subclass fields are still unset.
	 */
	public BaseHTTPServer(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		// The root context receives every path; with no executor set, exchanges are handled one at
		// a time on the server's own thread.
		server.createContext("/", this::handle);
		server.start();
	}

	public abstract Response serve(String uri, String method, Properties header, Properties parms);

	private void handle(HttpExchange exchange) throws IOException {
		Properties header = new Properties();
		for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
			// A header sent twice becomes one comma-joined value, e.g. Accept lines a and b give
			// "a,b".
			header.setProperty(entry.getKey(), String.join(",", entry.getValue()));
		}
		Properties parms = new Properties();
		addParameters(parms, exchange.getRequestURI().getRawQuery());
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		// Form fields go in after the query, so a name in both keeps the body's value; startsWith
		// also accepts a charset suffix such as "; charset=UTF-8".
		if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
			addParameters(parms, body);
		}

		Response response = serve(exchange.getRequestURI().getPath(), exchange.getRequestMethod(), header, parms);
		// The declared length is this byte count, not the string's length: "é" counts as two
		// bytes.
		byte[] txt = response.txt.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", response.mimeType);
		// The status code is the head of the status line: "200 OK" sends 200.
		exchange.sendResponseHeaders(Integer.parseInt(response.status.split(" ")[0]), txt.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(txt);
		}
	}

	/**
	 * Adds each name=value pair of an encoded query or form body; a name without = gets "".
	 */
	private static void addParameters(Properties parms, String encoded) {
		if (encoded == null) {
			return;
		}
		for (String pair : encoded.split("&")) {
			// Only the first = splits, so "a=b=c" gives a the value "b=c"; empty pairs such as the
			// one between "&&" are skipped.
			int eq = pair.indexOf('=');
			if (!pair.isEmpty()) {
				parms.setProperty(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	public static class Response {
		private String status;
		private String mimeType;
		private String txt;

		public Response(String status, String mimeType, String txt) {
			this.status = status;
			this.mimeType = mimeType;
			this.txt = txt;
		}
	}
}
