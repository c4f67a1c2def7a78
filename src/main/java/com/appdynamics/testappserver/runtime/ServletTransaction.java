/*
 * Carries one simulated servlet request and its settings to a pool thread. run counts it as an
 * originating request, publishes the settings into QueryContext for that thread, and dispatches to
 * SupportedServlet or UnsupportedServlet according to the supported flag. Afterwards it resets the
 * context.
 */
package com.appdynamics.testappserver.runtime;

import com.appdynamics.testappserver.ServletRequest;
import com.appdynamics.testappserver.client.config.ExecutionType;
import com.appdynamics.testappserver.client.config.HTTPBackendConfig;
import com.appdynamics.testappserver.runtime.database.QueryBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class ServletTransaction implements Runnable {
	public static final String SERVLET_TRANSACTION = "Servlet Transaction";
	private ServletRequest servletRequest; 
	private boolean supported;
	private QueryBundle queryBundle;
	private  ExecutionType executionType;
	private int delayInSeconds;
	private HTTPBackendConfig[] urls;
	public ServletTransaction(ServletRequest servletRequest, boolean supported, QueryBundle queryBundle, 
			HTTPBackendConfig[] urls, ExecutionType executionType, int delay) {
		this.servletRequest = servletRequest;
		this.supported = supported;
		this.queryBundle = queryBundle;
		this.urls = urls;
		this.executionType = executionType;
		this.delayInSeconds = delay;
	}

	public void run() {
		// Counted before anything else, so every run is counted even if the servlet fails.
		TransactionCounterMBean.getInstance().incrementServletRequestGeneratedCount();
		QueryContext.setQueryBundle(queryBundle);
		QueryContext.setExecutionType(executionType);
		QueryContext.setDelay(delayInSeconds);
		QueryContext.setUrls(urls);
		try {
		HttpServlet servlet = null;
		if (supported) {
			servlet = new SupportedServlet();
		} else {
			servlet = new UnsupportedServlet();
		}

			// No response object exists, so null is passed; exceptions are printed and not
			// rethrown, leaving the pool thread free for the next task.
			servlet.service(servletRequest, null);

		} catch (ServletException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Resetting runs even after a failure so the next task on this pooled thread never
			// sees stale values; the delay becomes 0 rather than null so a later getDelay does not
			// fail on unboxing.
			QueryContext.setQueryBundle(null);	
			QueryContext.setDelay(0);
			QueryContext.setExecutionType(null);
			QueryContext.setUrls(null);
		}

	}

}
