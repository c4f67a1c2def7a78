/*
 * Shared helpers for tests that run the load and the server in the same JVM. Counts are read
 * through the platform MBean server, so they add up across tests, and callers compare against a
 * count taken beforehand.
 */
package com.appdynamics.testappserver;

import com.appdynamics.testappserver.client.TransactionGenerator;
import com.appdynamics.testappserver.runtime.TransactionCounterMBean;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.management.ObjectName;

/**
 * Test helper: load files, the MBean's counts as a JMX client reads them, a bounded wait on them,
 * and a free localhost port.
 */
public class TestSupport {
	public static final String ORIGINATING = "OriginatingRequestCount";
	public static final String CONTINUING = "ContinuingRequestCount";

	public static long count(String attribute) throws Exception {
		TransactionCounterMBean.getInstance();
		return (Long) ManagementFactory.getPlatformMBeanServer()
				.getAttribute(new ObjectName("com.appdynamics.testappserver:type=Information"), attribute);
	}

	/**
	 * Waits up to 20 seconds for the count to reach atLeast, and returns the count then.
	 */
	public static long awaitCount(String attribute, long atLeast) throws Exception {
		// If the deadline passes first the lower count is returned, so the caller's assertEquals
		// fails showing how far it got; a count already at or past atLeast returns at once.
		long deadline = System.currentTimeMillis() + 20000;
		long value;
		while ((value = count(attribute)) < atLeast && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		return value;
	}

	public static String loadFile(String xml) throws IOException {
		Path file = Files.createTempFile("load", ".xml");
		// The file is removed when the JVM exits, so tests can hand its path to a parser without
		// cleaning up.
		file.toFile().deleteOnExit();
		Files.writeString(file, xml);
		return file.toString();
	}

	/**
	 * Runs TransactionGenerator on the load file in a daemon thread, as main does.
	 */
	public static void startLoad(String xml) throws IOException {
		String file = loadFile(xml);
		Thread load = new Thread(() -> {
			try {
				new TransactionGenerator().generateLoad(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		// A daemon thread keeps a load that never ends from holding the test JVM open; its errors
		// are only printed.
		load.setDaemon(true);
		load.start();
	}

	public static int freePort() throws IOException {
		// Port 0 lets the system choose an unused port, which is free again once the socket closes
		// on return.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
