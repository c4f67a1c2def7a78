/*
 * Calls, in order, each backend URL held in QueryContext, writing a small form body and printing
 * the response lines. Entries marked fork run on a shared pool of 10 threads, but the caller waits
 * for each one, so calls never overlap. HTTPExecutor catches its own failures and reports them
 * only by returning "false". An exception thrown outside it, for example while waiting on the
 * future, stops the remaining URLs.
 */
package com.appdynamics.testappserver.runtime.http;

import com.appdynamics.testappserver.client.config.HTTPBackendConfig;
import com.appdynamics.testappserver.runtime.QueryContext;
import com.appdynamics.testappserver.runtime.Sleep;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class HTTPBackendExecuter {
	public static void executeURLs() {
		Sleep.sleep(10);
		 
		if (QueryContext.getUrls() != null) {
			try {
				for (HTTPBackendConfig url : QueryContext.getUrls()) {
					executeURL(url);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Static, so every request shares the same pool of 10 core threads.
	 */
	static ExecutorService executorService = new ScheduledThreadPoolExecutor(10);

	static private void executeURL(HTTPBackendConfig urlConfig) throws Exception {
		HTTPExecutor executor = new HTTPExecutor(urlConfig.getUrl(), urlConfig.isFork());
		if (urlConfig.isFork()) {
			Future future = executorService.submit(executor);
			// Blocks until the forked call ends. Forking changes which thread makes the request,
			// not the order of calls. The returned string is discarded.
			future.get();
		} else {
			executor.call();
		}
	}

	static class HTTPExecutor implements Callable<String> {
		private String urlString;
		private boolean fork;

		public HTTPExecutor(String url, boolean fork) {
			this.urlString = url;
			this.fork = fork;
		}

		public String call() throws Exception {
			try {

				// The body is always the single form field string=test, URL-encoded as UTF-8.
				String encodedValue = URLEncoder.encode("test", "UTF-8");

				System.out.println("HITTING URL>>>>>>" + urlString + " Fork:" + fork);
					URL url = new URL(urlString);
					URLConnection connection = url.openConnection();
					// Enabling output makes an HTTP URLConnection send the request as a POST.
					connection.setDoOutput(true);

					try (OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream())) {
						out.write("string=" + encodedValue);
					}

					// Reading the input stream completes the exchange. For an HTTP error status it
					// throws IOException, which the catch below turns into "false".
					try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
						String decodedString;
						while ((decodedString = in.readLine()) != null) {
							System.out.println(decodedString);
						}
					}

					return "true";

			} catch(Throwable t) {
				t.printStackTrace();
			}

			return "false";
		}
		
		
	}
}
