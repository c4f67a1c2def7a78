/*
 * Starts HTTPServer on the http.port property, once from a parsed end-point config and once
 * through main. Checks the answers and the transaction counts each request produces.
 */
package com.appdynamics.testappserver.runtime.http;

import com.appdynamics.testappserver.client.config.LoadConfigParser;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.appdynamics.testappserver.TestSupport.CONTINUING;
import static com.appdynamics.testappserver.TestSupport.ORIGINATING;
import static com.appdynamics.testappserver.TestSupport.awaitCount;
import static com.appdynamics.testappserver.TestSupport.count;
import static com.appdynamics.testappserver.TestSupport.freePort;
import static com.appdynamics.testappserver.TestSupport.loadFile;
import static org.junit.Assert.assertEquals;

public class HTTPServerTest {
	private static String get(int port, String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
		// Fails the test on any status but 200 before reading the body.
		assertEquals(200, connection.getResponseCode());
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void onlyAMatchingUriStartsATransaction() throws Exception {
		LoadConfigParser parser = new LoadConfigParser(loadFile("<load-patterns><servlet-end-point type=\"unsupported\">"
				+ "<url-filter type=\"starts_with\" value=\"/http/orders\"/></servlet-end-point></load-patterns>"));
		parser.parse();
		int port = freePort();
		System.setProperty("http.port", String.valueOf(port));
		// The server answers on the port set just above rather than on one passed in.
		new HTTPServer(parser.getLoadConfiguration().getServletEndPointConfig());

		long originating = count(ORIGINATING);
		long continuing = count(CONTINUING);
		assertEquals("OK", get(port, "/http/orders/1"));
		assertEquals("OK", get(port, "/http/other"));
		// Every request is answered OK and has raised the continuing count by the time it is
		// answered, so the count is read without waiting. Only the matching /http/orders/1 starts
		// an originating transaction, which is awaited.
		assertEquals(continuing + 2, count(CONTINUING));
		assertEquals(originating + 1, awaitCount(ORIGINATING, originating + 1));
	}

	@Test
	public void standaloneServerAnswersHttpUris() throws Exception {
		int port = freePort();
		System.setProperty("http.port", String.valueOf(port));
		InputStream in = System.in;
		// Empty stdin lets main return while its server keeps answering, as the request after it
		// shows.
		System.setIn(new ByteArrayInputStream(new byte[0]));
		try {
			HTTPServer.main(new String[0]);
		} finally {
			System.setIn(in);
		}
		assertEquals("OK", get(port, "/http/orders/1"));
	}
}
