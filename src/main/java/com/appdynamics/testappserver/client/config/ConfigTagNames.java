/*
 * Keeps the element and attribute names of the load configuration XML as string constants, so the
 * parser and the file format share one spelling for each name.
 */
package com.appdynamics.testappserver.client.config;

/**
 * Element and attribute names read from the load XML. LoadConfigParser implements this interface
 * to use them unqualified.
 */
public interface ConfigTagNames {
    String LOAD_PATTERNS = "load-patterns";
    String TIMES_EXECUTED = "times-executed";
    String SECONDS_BETWEEN_REQUESTS = "seconds-between-requests";
    String TYPE = "type";
    String SESSION_ID = "session-id";
    String METHOD = "url-method";
    String URLS = "urls";
    String URL = "url";
    /**
     * An element under the root whose name, counter-begin and counter-end attributes register a
     * counter range; counter-begin and counter-end are also read as url attributes.
     */
    String COUNTER = "counter";
    String COUNTER_BEGIN = "counter-begin";
    String COUNTER_END = "counter-end";
    String REQUEST_DATA = "request-data";
    String PARAMETER = "parameter";
    String NAME = "name";
    String VALUE = "value";
    String HEADER = "header";
    String COOKIE = "cookie";
    String SESSION_OBJECT = "session-object";
    String DELAY_IN_SECONDS = "delay-in-seconds";
    String DELAY_IN_MILLIS = "delay-in-millis";
    String SQL_QUERIES = "sql-queries";
    String SQL_QUERY = "sql-query";
    String DB_URL = "db-url";
    String DB_VENDOR = "db-vendor";
    String DB_VERSION = "db-version";
    /**
     * Each such element under the root becomes one ServletLoadPatternConfiguration.
     */
    String SERVLET_PATTERN = "servlet-pattern";
    String NORMAL_REQUESTS = "normal-requests";
    String SLOW_REQUESTS = "slow-requests";
    String SLOW_REQUESTS_SCHEDULE_MINS = "slow-requests-schedule-mins";
    String ERROR_REQUESTS = "error-requests";
    String ERROR_REQUESTS_SCHEDULE_MINS = "error-requests-schedule-mins";
    String STALLED_REQUESTS = "stalled-requests";
    String STALLED_REQUESTS_SCHEDULE_MINS = "stalled-requests-schedule-mins";
    /**
     * Unlike a servlet pattern, an end point may omit its sql-queries child.
     */
    String SERVLET_END_POINT = "servlet-end-point";
    String URL_FILTER = "url-filter";
    String HTTP_BACKENDS = "http-backends";
}
