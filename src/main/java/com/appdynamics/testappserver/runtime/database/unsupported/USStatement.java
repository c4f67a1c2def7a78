/*
 * Replaces SStatement's run, so unsupported bundles only print their SQL.
 */
package com.appdynamics.testappserver.runtime.database.unsupported;

import com.appdynamics.testappserver.runtime.database.supported.SStatement;

/**
 * The simulated statement of unsupported bundles: it runs its SQL with no delay and prints it
 * without naming a database.
 */
public class USStatement extends SStatement {

	public USStatement() {
		super(0);
	}

	@Override
	protected void run(String sql) {
		// Does not call super.run, so nothing SStatement.run does happens here; the SQL goes to
		// standard output as given.
		System.out.println("EXECUTING SQL>>>>>>" + sql);
	}
}
