/*
 * Holds what HTTPServer needs for one end point: the filter that picks requests, and the SQL,
 * backends and database details of the transaction it runs. The supported type and filter are
 * fixed by the constructor. Everything else is set afterwards and stays null until then.
 */
package com.appdynamics.testappserver.client.config;

import java.util.Arrays;

/**
 * One servlet-end-point element: HTTPServer runs a transaction with its SQL and backends for each
 * request whose URI matches its url-filter.
 */
public class ServletEndPointConfig {
    /**
     * Has no setter, so an end point cannot switch between supported and unsupported classes after
     * it is built.
     */
    private SupportedType supportedType;
    private MatchString matchString;
    /**
     * Kept by reference; the setter stores the caller's array without copying it, as it does for
     * httpBackends.
     */
    private SQLQueryConfig[] sqlConfig;
    private HTTPBackendConfig[] httpBackends;
    private String dbURL;
    private String dbVendor;
    private String dbVersion;

    public ServletEndPointConfig(SupportedType supportedType, MatchString matchString) {
        this.supportedType = supportedType;
        this.matchString = matchString;
    }

    public SupportedType getSupportedType() {
        return supportedType;
    }

    public MatchString getMatchString() {
        return matchString;
    }

    public SQLQueryConfig[] getSqlConfig() {
        return sqlConfig;
    }

    public void setSqlConfig(SQLQueryConfig[] sqlConfig) {
        this.sqlConfig = sqlConfig;
    }

    public HTTPBackendConfig[] getHttpBackends() {
        return httpBackends;
    }

    public void setHttpBackends(HTTPBackendConfig[] httpBackends) {
        this.httpBackends = httpBackends;
    }

    public String getDbURL() {
        return dbURL;
    }

    public void setDbURL(String dbURL) {
        this.dbURL = dbURL;
    }

    public String getDbVendor() {
        return dbVendor;
    }

    public void setDbVendor(String dbVendor) {
        this.dbVendor = dbVendor;
    }

    public String getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(String dbVersion) {
        this.dbVersion = dbVersion;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ServletEndPointConfig");
        sb.append("{supportedType=").append(supportedType);
        sb.append(", matchString=").append(matchString);
        // A null array prints as "null". Otherwise Arrays.asList gives a list whose toString calls
        // each element's own toString, so every query and backend shows in full.
        sb.append(", sqlConfig=").append(sqlConfig == null ? "null" : Arrays.asList(sqlConfig).toString());
        sb.append(", httpBackends=").append(httpBackends == null ? "null" : Arrays.asList(httpBackends).toString());
        sb.append(", dbURL='").append(dbURL).append('\'');
        sb.append(", dbVendor='").append(dbVendor).append('\'');
        sb.append(", dbVersion='").append(dbVersion).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
