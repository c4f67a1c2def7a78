/*
 * Builds Connection and CallableStatement objects with dynamic proxies instead of implementing the
 * JDBC interfaces. The connection proxy routes every prepare call to prepare, which binds the SQL
 * to a statement from newStatement. Subclasses override newStatement to swap the statement class.
 * All other calls fall through to defaultValue.
 */
package com.appdynamics.testappserver.runtime.database.supported;

import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * The program's own simulated JDBC data source: no database stands behind it. A connection's
 * prepareStatement(sql) or prepareCall(sql) gives a statement whose execute() and executeQuery()
 * run that SQL as SStatement does; every other method of the connection and statement answers a
 * plain default.
 */
public class SDataSource implements DataSource {

	public Connection getConnection() {
		// Every prepareStatement and prepareCall overload takes the SQL as its first argument, so
		// args[0] holds it. createStatement and the connection's other object-returning calls give
		// null.
		return proxy(Connection.class, (connection, method, args) -> method.getName().startsWith("prepare")
				? prepare((String) args[0]) : defaultValue(method));
	}

	private CallableStatement prepare(String sql) {
		SStatement statement = newStatement();
		return proxy(CallableStatement.class, (prepared, method, args) -> {
			// Only the no-argument forms run the SQL; execute("other") on the prepared statement
			// has arguments and runs nothing. executeQuery() still returns null, and execute()
			// returns false.
			if (args == null && (method.getName().equals("execute") || method.getName().equals("executeQuery"))) {
				statement.run(sql);
			}
			return defaultValue(method);
		});
	}

	/**
	 * The statement that runs prepared SQL; prepared SQL takes no delay.
	 */
	protected SStatement newStatement() {
		return new SStatement(0);
	}

	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(SDataSource.class.getClassLoader(), new Class<?>[] { type }, handler));
	}

	/**
	 * null, or 0 and false for a primitive return type.
	 */
	private static Object defaultValue(Method method) {
		Class<?> type = method.getReturnType();
		// A one-element array of the primitive type holds that type's default, such as 0 for int
		// or false for boolean; void and object types give null.
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}

	/**
	 * The credentials are ignored; every connection is the same kind of proxy.
	 */
	public Connection getConnection(String username, String password) { return getConnection(); }
	public PrintWriter getLogWriter() { return null; }
	public void setLogWriter(PrintWriter out) {}
	public void setLoginTimeout(int seconds) {}
	public int getLoginTimeout() { return 0; }
	public Logger getParentLogger() { return null; }
	public <T> T unwrap(Class<T> iface) { return null; }
	public boolean isWrapperFor(Class<?> iface) { return false; }
}
