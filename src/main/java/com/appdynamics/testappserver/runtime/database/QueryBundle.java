/*
 * Holds one request's SQL queries, the flag that tells DBExecuter which datasource family to use,
 * and optional database URL, vendor and version. HTTPServer builds it from an endpoint config. The
 * getters for the three database fields return the class defaults while a field is null.
 */
package com.appdynamics.testappserver.runtime.database;

import com.appdynamics.testappserver.client.config.SQLQueryConfig;

public class QueryBundle {

	private SQLQueryConfig[] queries;
	boolean supported;
	private String url;
	private String vendor;
	private String version;

	public QueryBundle(SQLQueryConfig[] queries, boolean supported) {
		this.queries = queries;
		this.supported = supported;
	}

	public SQLQueryConfig[] getQueries() {
		return queries;
	}

	public boolean isSupported() {
		return supported;
	}

	public static final String DEFAULT_URL = "jdbc:mysql://localhost:3306/mysql";
	public static final String DEFAULT_VENDOR = "AppDynamics";
	public static final String DEFAULT_VERSION = "1.0";

	public String getUrl() {
		// Only null selects the default, and an empty string is returned as is. Calling
		// setUrl(null) brings the default back; the vendor and version getters work the same way.
		if (url == null) {
			return DEFAULT_URL;
		}

		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVendor() {
		if (vendor == null) {
			return DEFAULT_VENDOR;
		}

		return this.vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getVersion() {
		if (version == null) {
			return DEFAULT_VERSION;
		}

		return this.version;
	}

	public void setVersion(String version) {
		this.version = version;
	}




}
