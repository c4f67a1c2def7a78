/*
 * Holds one servlet load pattern as parsed from the configuration: how many requests of each kind
 * to send, the urls to send them to, and the servlet, SQL and backend settings each request
 * carries. ServletPatternExecutor reads it for every request it builds, taking from here the
 * session id, delay, urls, query and database settings, and backends. The three scheduled checks
 * decide, for each bad-request kind, whether it runs on its timer or within each pass.
 */
package com.appdynamics.testappserver.client.config;

import java.util.Arrays;

/**
 * One servlet-pattern element. A bad-request kind whose schedule minutes are above 0 runs on the
 * timer; otherwise it runs after the normal requests of each pass.
 */
public class ServletLoadPatternConfiguration {
    private String name;
    /**
     * SUPPORTED picks the supported servlet classes; any other value, null included, counts as
     * unsupported when ServletPatternExecutor builds a transaction.
     */
    private SupportedType servletSupportedType;
    /**
     * Given to every ServletRequest of this pattern through setSessionID, so all its requests
     * report one session id; null leaves isRequestedSessionIdValid false.
     */
    private String sessionID;
    /**
     * Count of normal requests per pass; each bad-request count below pairs with its own schedule
     * minutes.
     */
    private int normalRequests;
    private int slowRequests;
    /**
     * A value above 0 makes isSlowRequestsScheduled true; the error and stalled minutes work the
     * same way through their own checks.
     */
    private int slowReqScheduleIntervalMins;
    private int errorRequests;
    private int errorReqScheduleIntervalMins;
    private int stalledRequests;
    private int stalledReqScheduleIntervalMins;
    /**
     * Passed unchanged to every ServletTransaction of the pattern.
     */
    private int delayInSeconds;
    /**
     * execute loops over this array with no null check, so it must be set before execute runs; an
     * empty array sends nothing.
     */
    private URLRequestConfig[] urlConfig;
    /**
     * Only SUPPORTED sets the QueryBundle flag; null or UNSUPPORTED clear it.
     */
    private SupportedType querySupportedType;
    /**
     * Copied, with dbVendor and dbVersion, onto the new QueryBundle of each request.
     */
    private String dbURL;
    private String dbVendor;
    private String dbVersion;
    /**
     * Passed as is to each QueryBundle, so one array is shared by all the pattern's bundles.
     */
    private SQLQueryConfig[] queries;
    /**
     * Passed as is to every ServletTransaction of the pattern.
     */
    private HTTPBackendConfig[] httpBackends;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SupportedType getServletSupportedType() {
        return servletSupportedType;
    }

    public void setServletSupportedType(SupportedType servletSupportedType) {
        this.servletSupportedType = servletSupportedType;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public int getNormalRequests() {
        return normalRequests;
    }

    public void setNormalRequests(int normalRequests) {
        this.normalRequests = normalRequests;
    }

    public int getSlowRequests() {
        return slowRequests;
    }

    public void setSlowRequests(int slowRequests) {
        this.slowRequests = slowRequests;
    }

    public int getSlowReqScheduleIntervalMins() {
        return slowReqScheduleIntervalMins;
    }

    public void setSlowReqScheduleIntervalMins(int slowReqScheduleIntervalMins) {
        this.slowReqScheduleIntervalMins = slowReqScheduleIntervalMins;
    }

    public int getErrorRequests() {
        return errorRequests;
    }

    public void setErrorRequests(int errorRequests) {
        this.errorRequests = errorRequests;
    }

    public int getErrorReqScheduleIntervalMins() {
        return errorReqScheduleIntervalMins;
    }

    public void setErrorReqScheduleIntervalMins(int errorReqScheduleIntervalMins) {
        this.errorReqScheduleIntervalMins = errorReqScheduleIntervalMins;
    }

    public int getStalledRequests() {
        return stalledRequests;
    }

    public void setStalledRequests(int stalledRequests) {
        this.stalledRequests = stalledRequests;
    }

    public int getStalledReqScheduleIntervalMins() {
        return stalledReqScheduleIntervalMins;
    }

    public void setStalledReqScheduleIntervalMins(int stalledReqScheduleIntervalMins) {
        this.stalledReqScheduleIntervalMins = stalledReqScheduleIntervalMins;
    }

    public int getDelayInSeconds() {
        return delayInSeconds;
    }

    public void setDelayInSeconds(int delayInSeconds) {
        this.delayInSeconds = delayInSeconds;
    }

    public URLRequestConfig[] getUrlConfig() {
        return urlConfig;
    }

    public void setUrlConfig(URLRequestConfig[] urlConfig) {
        this.urlConfig = urlConfig;
    }

    public SupportedType getQuerySupportedType() {
        return querySupportedType;
    }

    public void setQuerySupportedType(SupportedType querySupportedType) {
        this.querySupportedType = querySupportedType;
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

    public SQLQueryConfig[] getQueries() {
        return queries;
    }

    public void setQueries(SQLQueryConfig[] queries) {
        this.queries = queries;
    }

    public HTTPBackendConfig[] getHttpBackends() {
        return httpBackends;
    }

    public void setHttpBackends(HTTPBackendConfig[] httpBackends) {
        this.httpBackends = httpBackends;
    }

    /**
     * 5 gives true; 0 or any negative value gives false, so an unset interval means not scheduled.
     */
    public boolean isSlowRequestsScheduled() {
        return slowReqScheduleIntervalMins > 0;
    }

    /**
     * Same rule as isSlowRequestsScheduled, applied to the error interval.
     */
    public boolean isErrorRequestsScheduled() {
        return errorReqScheduleIntervalMins > 0;
    }

    /**
     * Same rule, applied to the stalled interval.
     */
    public boolean isStalledRequestsScheduled() {
        return stalledReqScheduleIntervalMins > 0;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ServletLoadPatternConfiguration");
        sb.append("{name='").append(name).append('\'');
        sb.append(", servletSupportedType=").append(servletSupportedType);
        sb.append(", sessionID='").append(sessionID).append('\'');
        sb.append(", normalRequests=").append(normalRequests);
        sb.append(", slowRequests=").append(slowRequests);
        sb.append(", slowReqScheduleIntervalMins=").append(slowReqScheduleIntervalMins);
        sb.append(", errorRequests=").append(errorRequests);
        sb.append(", errorReqScheduleIntervalMins=").append(errorReqScheduleIntervalMins);
        sb.append(", stalledRequests=").append(stalledRequests);
        sb.append(", stalledReqScheduleIntervalMins=").append(stalledReqScheduleIntervalMins);
        sb.append(", delayInSeconds=").append(delayInSeconds);
        // Null arrays print as "null"; the others show each element through its own toString.
        sb.append(", urlConfig=").append(urlConfig == null ? "null" : Arrays.asList(urlConfig).toString());
        sb.append(", querySupportedType=").append(querySupportedType);
        sb.append(", dbURL='").append(dbURL).append('\'');
        sb.append(", dbVendor='").append(dbVendor).append('\'');
        sb.append(", dbVersion='").append(dbVersion).append('\'');
        sb.append(", queries=").append(queries == null ? "null" : Arrays.asList(queries).toString());
        sb.append(", httpBackends=").append(httpBackends == null ? "null" : Arrays.asList(httpBackends).toString());
        sb.append('}');
        return sb.toString();
    }
}
