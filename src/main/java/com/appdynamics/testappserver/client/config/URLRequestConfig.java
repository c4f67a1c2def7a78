/*
 * Holds one url entry of a servlet pattern: the URI text, HTTP method, request-data maps and
 * counter bounds. ServletPatternExecutor reads it to build each ServletRequest, passing the maps
 * on directly.
 */
package com.appdynamics.testappserver.client.config;

import java.util.Map;

/**
 * One url of a servlet pattern with its request data. Both counter bounds non-zero send one
 * request per value from counterBegin to counterEnd.
 */
public class URLRequestConfig {
    /**
     * May hold the COUNTER token, which execute replaces only when both bounds are non-zero.
     */
    private String value;
    /**
     * Given to ServletRequest.setMethod unchanged; a null method stays null.
     */
    private String method;
    /**
     * Passed by reference to every ServletRequest built from this url, so all of them read the
     * same map; cookies are passed the same way.
     */
    private Map<String, String> parameters;
    private Map<String, String> cookies;
    /**
     * Each ServletRequest copies this map into its own case-insensitive map.
     */
    private Map<String, String> headers;
    /**
     * Each request's session copies this map when it is built, so a servlet's changes to the
     * session never come back here.
     */
    private Map<String, String> sessionObjects;
    /**
     * A 0 in either bound means no counter; begin 2 and end 4 send three requests, with 2, 3 and
     * 4.
     */
    private int counterBegin;
    private int counterEnd;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public Map<String, String> getCookies() {
        return cookies;
    }

    public void setCookies(Map<String, String> cookies) {
        this.cookies = cookies;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getSessionObjects() {
        return sessionObjects;
    }

    public void setSessionObjects(Map<String, String> sessionObjects) {
        this.sessionObjects = sessionObjects;
    }

    public int getCounterBegin() {
        return counterBegin;
    }

    public void setCounterBegin(int counterBegin) {
        this.counterBegin = counterBegin;
    }

    public int getCounterEnd() {
        return counterEnd;
    }

    public void setCounterEnd(int counterEnd) {
        this.counterEnd = counterEnd;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("URLRequestConfig");
        sb.append("{value='").append(value).append('\'');
        sb.append(", method='").append(method).append('\'');
        sb.append(", parameters=").append(parameters);
        sb.append(", cookies=").append(cookies);
        sb.append(", headers=").append(headers);
        sb.append(", sessionObjects=").append(sessionObjects);
        sb.append(", counterBegin=").append(counterBegin);
        sb.append(", counterEnd=").append(counterEnd);
        sb.append('}');
        return sb.toString();
    }
}
