/*
 * Runs the SQL queries of the bundle held in QueryContext in three passes: plain statements, then
 * prepared statements, then callable statements. Each pass walks the whole array and runs only the
 * entries of its own type, so a mixed array runs grouped by type rather than in array order. The
 * bundle's supported flag picks the S-prefixed or US-prefixed datasource and statement classes.
 * Before running, the query text goes through TokenReplacer.replaceAllMarkers.
 */
package com.appdynamics.testappserver.runtime.database;

import com.appdynamics.testappserver.client.config.QueryType;
import com.appdynamics.testappserver.client.config.SQLQueryConfig;
import com.appdynamics.testappserver.runtime.QueryContext;
import com.appdynamics.testappserver.runtime.Sleep;
import com.appdynamics.testappserver.runtime.TokenReplacer;
import com.appdynamics.testappserver.runtime.database.supported.SDataSource;
import com.appdynamics.testappserver.runtime.database.supported.SStatement;
import com.appdynamics.testappserver.runtime.database.unsupported.USDataSource;
import com.appdynamics.testappserver.runtime.database.unsupported.USStatement;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

import javax.sql.DataSource;

public class DBExecuter {

	
	/**
	 * Pauses through Sleep.sleep(10) first, then runs all three passes against the same query
	 * array.
	 */
	public static void executeQueryBundle() {
		Sleep.sleep(10);

		final QueryBundle queryBundle = QueryContext.getQueryBundle();
		// When no bundle is set in the context, no query runs.
		if (queryBundle != null) {

			// Each pass has its own try block, so an exception in one pass is printed and the
			// later passes still run. Within a pass, the first failing query ends that pass.
			try {
				executeStatements(queryBundle.getQueries(), queryBundle.isSupported());
			}	catch(Exception e) {
				e.printStackTrace();
			}


			try {
				executePreparedStatements(queryBundle.getQueries(), queryBundle.isSupported());
			}	catch(Exception e) {
				e.printStackTrace();
			}


			try {
				executeStoredProcs(queryBundle.getQueries(), queryBundle.isSupported());
			}	catch(Exception e) {
				e.printStackTrace();
			}


		}

	}
	
	/**
	 * Only routes on the flag; the two methods below do the same for prepared and callable
	 * statements.
	 */
	public static void executeStatements(SQLQueryConfig[] queries, boolean supported) throws Exception {
		if (supported == true) {
			executeTypeForSupported(queries, QueryType.STATEMENT);
		} else {
			executeTypeForUnsupported(queries, QueryType.STATEMENT);
		}
	}

	public static void executePreparedStatements(SQLQueryConfig[] queries, boolean supported) throws Exception {
		if (supported == true) {
			executeTypeForSupported(queries, QueryType.PREPARED);
		} else {
			executeTypeForUnsupported(queries, QueryType.PREPARED);
		}
	}

	public static void executeStoredProcs(SQLQueryConfig[] queries, boolean supported) throws Exception {
		if (supported == true) {
			executeTypeForSupported(queries, QueryType.CALLABLE);
		} else {
			executeTypeForUnsupported(queries, QueryType.CALLABLE);
		}
	}

	/**
	 * Entries of other types are skipped. For example, with [PREPARED, STATEMENT] and type
	 * STATEMENT only the second entry runs. A null array throws NullPointerException; from
	 * executeQueryBundle that exception is printed and the next pass runs.
	 */
	private static void executeTypeForSupported(SQLQueryConfig[] queries, QueryType type) throws Exception {
		for (SQLQueryConfig queryConfig : queries) {
			if (queryConfig.getQueryType() == type) {
				switch (type) {
				case STATEMENT: {
					// execute
					DataSource datasource = new SDataSource();
					// The connection returned here is not kept: the query runs on an SStatement
					// built directly with the configured delay.
					datasource.getConnection();
					Statement stmt = new SStatement(queryConfig.getDelay());
					stmt.executeQuery(TokenReplacer.replaceAllMarkers(queryConfig.getQueryString()));
					break;
				}
				case PREPARED: {

					// execute
					DataSource ds = new SDataSource();
					
					Connection conn = ds.getConnection();
					PreparedStatement pstmt = conn.prepareStatement(TokenReplacer.replaceAllMarkers(queryConfig.getQueryString()));

					// The boolean result of execute() is ignored.
					pstmt.execute();
					break;
				}

				case CALLABLE: {
					DataSource dsource = new SDataSource();
					Connection connect = dsource.getConnection();
					CallableStatement cstmt = connect.prepareCall(TokenReplacer.replaceAllMarkers(queryConfig.getQueryString()));
					cstmt.executeQuery();
					break;
				}
				}
			}
		}
	}

	/**
	 * Follows the supported variant step by step, with the US-prefixed classes instead.
	 */
	private static void executeTypeForUnsupported(SQLQueryConfig[] queries, QueryType type) throws Exception {
		for (SQLQueryConfig queryConfig : queries) {
			if (queryConfig.getQueryType() == type) {
				switch (type) {
				case STATEMENT: {
					// execute
					DataSource datasource = new USDataSource();
					datasource.getConnection();
					// Unlike the supported path, no delay from the config is passed to the
					// statement.
					Statement stmt = new USStatement();
					stmt.executeQuery(TokenReplacer.replaceAllMarkers(queryConfig.getQueryString()));
					break;
				}
				case PREPARED: {
					// execute
					DataSource ds = new USDataSource();
					Connection conn = ds.getConnection();
					PreparedStatement pstmt = conn.prepareStatement(TokenReplacer.replaceAllMarkers(queryConfig.getQueryString()));
					pstmt.execute();
					break;
				}

				case CALLABLE: {
					DataSource dsource = new USDataSource();
					Connection connect = dsource.getConnection();
					CallableStatement cstmt = connect.prepareCall(TokenReplacer.replaceAllMarkers(queryConfig.getQueryString()));
					cstmt.executeQuery();
					break;
				}
				}
			}
		}
	}
}
