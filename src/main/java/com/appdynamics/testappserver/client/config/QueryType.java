/*
 * Names the three JDBC call styles a configured query can take.
 */
package com.appdynamics.testappserver.client.config;

/**
 * How DBExecuter runs a query: as a plain statement, a prepared statement or a stored procedure.
 */
public enum QueryType {
    STATEMENT,
    PREPARED,
    CALLABLE
}
