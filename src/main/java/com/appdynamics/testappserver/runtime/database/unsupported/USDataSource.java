/*
 * Swaps the statement class SDataSource uses while keeping its connection proxies.
 */
package com.appdynamics.testappserver.runtime.database.unsupported;

import com.appdynamics.testappserver.runtime.database.supported.SDataSource;
import com.appdynamics.testappserver.runtime.database.supported.SStatement;

/**
 * The simulated data source of unsupported bundles: as SDataSource, with USStatement running its
 * SQL.
 */
public class USDataSource extends SDataSource {

	/**
	 * Called once per prepare call, so each prepared statement has its own USStatement.
	 */
	@Override
	protected SStatement newStatement() {
		return new USStatement();
	}
}
