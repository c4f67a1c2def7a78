/*
 * Holds one configured SQL query as read from the load configuration, for the query bundles that
 * run it.
 */
package com.appdynamics.testappserver.client.config;

/**
 * One sql-query element: its SQL, the delay in milliseconds that running it takes, and its type.
 */
public class SQLQueryConfig {
    private String queryString;
    private int delay;
    /**
     * Null until set; toString then prints "null".
     */
    private QueryType queryType;

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public QueryType getQueryType() {
        return queryType;
    }

    public void setQueryType(QueryType queryType) {
        this.queryType = queryType;
    }

    /**
     * Quotes the SQL and lists the delay and type; it appears inside the toString output of
     * patterns and end points.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SQLQueryConfig");
        sb.append("{queryString='").append(queryString).append('\'');
        sb.append(", delay=").append(delay);
        sb.append(", queryType=").append(queryType);
        sb.append('}');
        return sb.toString();
    }
}
