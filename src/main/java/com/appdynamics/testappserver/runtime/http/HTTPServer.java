/*
 * Serves HTTP requests and turns each URI containing "/http" into servlet transactions, one per
 * matching endpoint config. Each transaction carries the request headers, a QueryBundle built from
 * the endpoint's SQL config and the endpoint's HTTP backend list, and is passed to
 * RequestProcessorThread. Every request gets the same 200 OK reply, whether or not an endpoint
 * matched. startHTTPServers and main only construct instances and keep no reference to them.
 */
package com.appdynamics.testappserver.runtime.http;

import com.appdynamics.testappserver.ServletRequest;
import com.appdynamics.testappserver.client.config.ExecutionType;
import com.appdynamics.testappserver.client.config.HTTPBackendConfig;
import com.appdynamics.testappserver.client.config.ServletEndPointConfig;
import com.appdynamics.testappserver.client.config.SupportedType;
import com.appdynamics.testappserver.runtime.RequestProcessorThread;
import com.appdynamics.testappserver.runtime.ServletTransaction;
import com.appdynamics.testappserver.runtime.TransactionCounterMBean;
import com.appdynamics.testappserver.runtime.database.QueryBundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

public class HTTPServer extends BaseHTTPServer {

	public static final String HTTP_PREFIX = "/http";
	public static final String JMX_PREFIX = "/jms";
	public static final Map<String, String> EMPTY_MAP = new HashMap<String, String>();

	private ServletEndPointConfig[] endPointConfigs;

	public HTTPServer(ServletEndPointConfig[] endPointConfigs) throws IOException {
		// The port comes from the http.port system property. If it is missing or not a number,
		// parseInt throws NumberFormatException.
		super(Integer.parseInt(System.getProperty("http.port")));
		this.endPointConfigs = endPointConfigs;
	}

	public HTTPServer(int port) throws IOException {
		super(port);
		// With an empty config array, serve matches nothing; it only counts the request and
		// replies OK.
		endPointConfigs = new ServletEndPointConfig[0];

	}

	/**
	 * For example, http.ports="8080, 8081" creates two servers, on 8080 and 8081. An IOException
	 * is printed and the loop goes on to the next port, but a non-numeric port throws
	 * NumberFormatException, which is not caught and skips the ports after it.
	 */
	public static void startHTTPServers() {
		String serverString = System.getProperty("http.ports");

		if (!isEmpty(serverString)) {
			List<String> ports = convertToList(serverString, ",");
			for (String port : ports) {

				try {
					new HTTPServer(Integer.parseInt(port));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public static boolean isEmpty(final String str) {
		return ((str == null) || (str.length() == 0));
	}

	/**
	 * StringTokenizer drops empty tokens, so "a,,b" gives [a, b]; a token of only spaces becomes
	 * "" after trim.
	 */
	public static List<String> convertToList(String delimitedString, String delimiter) {
		StringTokenizer st = new StringTokenizer(delimitedString, delimiter);
		List<String> tokens = new ArrayList<String>(st.countTokens());

		while (st.hasMoreTokens()) {
			tokens.add(st.nextToken().trim());
		}
		return tokens;
	}

	@Override
	public Response serve(String uri, String method, Properties header, Properties parms) {
		// Counted before any matching, so unmatched requests are counted too.
		TransactionCounterMBean.getInstance().incrementContinuingRequestCount();

		System.out.println(method + " '" + uri + "' ");

		// This is a substring test, so "/x/http/y" qualifies as well.
		if (uri.contains(HTTP_PREFIX) ) {
			// Matching does not stop at the first endpoint; each matching endpoint starts its own
			// transaction.
			for (ServletEndPointConfig endPointConfig : endPointConfigs) {

				if (endPointConfig.getMatchString().matchString(uri)) {
					System.out.println("matches uri>" + uri + " headers >>" + header);
					ServletRequest servletRequest = new ServletRequest(uri, EMPTY_MAP, EMPTY_MAP, EMPTY_MAP, toMap(header));
					servletRequest.setMethod("");
					QueryBundle queryBundle = null;

					HTTPBackendConfig[] urls = null;

					if (endPointConfig.getSqlConfig() != null) {
						// The bundle is always marked supported here. The endpoint's supported
						// type goes to the transaction separately.
						queryBundle = new QueryBundle(endPointConfig.getSqlConfig(), true);
						// A null URL, vendor or version falls back to the QueryBundle defaults.
						queryBundle.setUrl(endPointConfig.getDbURL());
						queryBundle.setVendor(endPointConfig.getDbVendor());
						queryBundle.setVersion(endPointConfig.getDbVersion());
					}

					if (endPointConfig.getHttpBackends() != null) {
						urls = endPointConfig.getHttpBackends();
					}

					// Execution type NORMAL and the count 1 are fixed for every transaction built
					// here.
					ServletTransaction servletTransaction = new ServletTransaction(servletRequest, endPointConfig.getSupportedType() == SupportedType.SUPPORTED, queryBundle, urls, ExecutionType.NORMAL, 1);
					 RequestProcessorThread.runTransaction(servletTransaction);
				}
			}
		}
		return new BaseHTTPServer.Response("200 OK", "text/html", "OK");
	}

	private Map<String, String> toMap(Properties props) {
		Map<String, String> map = new HashMap<String, String>();
		// stringPropertyNames includes default properties and only keys and values that are
		// strings.
		for (String key : props.stringPropertyNames()) {
			map.put(key, props.getProperty(key));
		}

		return map;
	}

	/**
	 * Starts a standalone server and waits for input.
	 */
	public static void main(String[] args) {
		try {
			new HTTPServer(new ServletEndPointConfig[0]);
		} catch (IOException ioe) {
			System.err.println("Couldn't start server:\n" + ioe);
			System.exit(-1);
		}
		try {
			// Keeps main alive until a byte or end of input arrives on stdin; after that main
			// returns.
			System.in.read();
		} catch (Throwable t) {
		}
	}

}
