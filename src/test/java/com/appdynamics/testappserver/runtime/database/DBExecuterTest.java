/*
 * Checks DBExecuter by capturing what it prints. Each test builds a bundle of a callable query, a
 * prepared query and a delayed statement query, all naming dbtest so their lines can be picked out
 * of stdout. The bundle is installed through QueryContext before executeQueryBundle runs.
 */
package com.appdynamics.testappserver.runtime.database;

import com.appdynamics.testappserver.client.config.QueryType;
import com.appdynamics.testappserver.client.config.SQLQueryConfig;
import com.appdynamics.testappserver.runtime.QueryContext;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DBExecuterTest {

	private static SQLQueryConfig query(String sql, QueryType type, int delay) {
		SQLQueryConfig query = new SQLQueryConfig();
		query.setQueryString(sql);
		query.setQueryType(type);
		query.setDelay(delay);
		return query;
	}

	/**
	 * Runs the bundle as the beans do and returns the lines of its SQL that were printed.
	 */
	private static List<String> run(QueryBundle bundle) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		// The bundle is cleared and stdout restored in finally, so a failing run leaves no bundle
		// or redirect behind for the next test.
		QueryContext.setQueryBundle(bundle);
		try {
			DBExecuter.executeQueryBundle();
		} finally {
			QueryContext.setQueryBundle(null);
			System.setOut(out);
		}
		List<String> lines = new ArrayList<String>();
		for (String line : buffer.toString().split("\n")) {
			if (line.contains("dbtest")) {
				lines.add(line);
			}
		}
		return lines;
	}

	private static QueryBundle bundle(boolean supported) {
		return new QueryBundle(new SQLQueryConfig[] {
				query("call dbtest_proc({SEQUENCE})", QueryType.CALLABLE, 0),
				query("update dbtest set guid = '{GUID}'", QueryType.PREPARED, 0),
				query("select dbtest from {TIMESTAMP}", QueryType.STATEMENT, 300) }, supported);
	}

	@Test
	public void supportedBundleRunsEachQueryOnceInTypeOrder() {
		QueryBundle bundle = bundle(true);
		bundle.setUrl("jdbc:test://localhost/shop");
		bundle.setVendor("TestVendor");
		bundle.setVersion("9.9");
		long start = System.currentTimeMillis();
		List<String> lines = run(bundle);
		// The statement query's 300 ms delay makes the whole run take at least that long.
		assertTrue(System.currentTimeMillis() - start >= 300);
		assertEquals(3, lines.size());
		// Output follows type order, statement, then prepared, then callable, not the order the
		// array lists them in.
		assertTrue(lines.get(0).contains("select dbtest from "));
		assertTrue(lines.get(1).contains("update dbtest set guid = "));
		assertTrue(lines.get(2).contains("call dbtest_proc("));
		for (String line : lines) {
			// No marker survives, and a supported bundle appends its URL, vendor and version to
			// every line.
			assertTrue(line, !line.contains("{") && line.endsWith("DB:jdbc:test://localhost/shop Vendor:TestVendor Version:9.9"));
		}
	}

	@Test
	public void unsupportedBundleRunsEachQueryWithoutNamingADatabase() {
		List<String> lines = run(bundle(false));
		assertEquals(3, lines.size());
		// matches needs the whole line, so nothing may follow the SQL: no database is named, and
		// {TIMESTAMP} has become digits.
		assertTrue(lines.get(0).matches("EXECUTING SQL>>>>>>select dbtest from \\d+"));
		assertTrue(lines.get(2).matches("EXECUTING SQL>>>>>>call dbtest_proc\\(\\d+\\)"));
	}
}
