/*
 * Runs submitted work on one static fixed-size pool, sized by the thread.pool.size system
 * property, or 10 when it is absent or not a decimal integer.
 */
package com.appdynamics.testappserver.runtime;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestProcessorThread {
	private static int noOfThreads = 10;
	private static ExecutorService service;
	static {
		try {
			noOfThreads = Integer.parseInt(System.getProperty("thread.pool.size"), 10);	
		} catch (Exception e) {
			// missing or invalid property: keep the default pool size
		}
		service = Executors.newFixedThreadPool(noOfThreads);
	}
	
	public static void runTransaction(Runnable runnable) {
		// The returned Future is dropped, so an exception from the runnable stays inside it and is
		// never reported.
		service.submit(runnable);
	}

}
