/*
 * Keeps a query bundle, execution type, delay and backend URL list for the current thread only, in
 * static ThreadLocal holders, so code deeper in a request reads them without extra parameters. A
 * caller sets them before the work and resets them after, as ServletTransaction does, since a
 * pooled thread otherwise carries them into its next task.
 */
package com.appdynamics.testappserver.runtime;

import com.appdynamics.testappserver.client.config.ExecutionType;
import com.appdynamics.testappserver.client.config.HTTPBackendConfig;
import com.appdynamics.testappserver.runtime.database.QueryBundle;

public class QueryContext {
	private static ThreadLocal<QueryBundle> queryBundle = new ThreadLocal<QueryBundle>();
	private static ThreadLocal<ExecutionType> executionType = new ThreadLocal<ExecutionType>();
	private static ThreadLocal<Integer> requestDelay = new ThreadLocal<Integer>();
	private static ThreadLocal<HTTPBackendConfig[]> urls = new ThreadLocal<HTTPBackendConfig[]>();


	public static QueryBundle getQueryBundle() {
		return queryBundle.get();
	}

	public static void setQueryBundle(QueryBundle bundle) {
		queryBundle.set(bundle);
	}

	public static ExecutionType getExecutionType() {
		return executionType.get();
	}

	public static void setExecutionType(ExecutionType type) {
		executionType.set(type);
	}

	/**
	 * Unboxes the stored Integer, so calling this on a thread where setDelay was never called
	 * throws NullPointerException.
	 */
	public static int getDelay() {
		return requestDelay.get();
	}

	public static void setDelay(int delay) {
		requestDelay.set(delay);
	}

	public static HTTPBackendConfig[] getUrls() {
		return urls.get();
	}

	public static void setUrls(HTTPBackendConfig[] urlBundle) {
		urls.set(urlBundle);
	}

}
