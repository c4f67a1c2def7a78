/*
 * Turns one pass of a servlet load pattern into transactions. execute walks the pattern's urls in
 * order and, for each, calls sendRequest once or once per counter value. sendRequest builds a
 * ServletRequest from the url's data and a QueryBundle from the pattern's database settings, then
 * hands both to RequestProcessorThread. Every request of a pattern carries the same session id,
 * delay and backends.
 */
package com.appdynamics.testappserver.client;

import com.appdynamics.testappserver.ServletRequest;
import com.appdynamics.testappserver.client.config.ExecutionType;
import com.appdynamics.testappserver.client.config.ServletLoadPatternConfiguration;
import com.appdynamics.testappserver.client.config.SupportedType;
import com.appdynamics.testappserver.client.config.URLRequestConfig;
import com.appdynamics.testappserver.runtime.RequestProcessorThread;
import com.appdynamics.testappserver.runtime.ServletTransaction;
import com.appdynamics.testappserver.runtime.TokenReplacer;
import com.appdynamics.testappserver.runtime.database.QueryBundle;

/**
 * Sends one request of a load pattern: a ServletTransaction for each of its urls, submitted to
 * RequestProcessorThread's pool, so execute returns at once.
 */
public class ServletPatternExecutor {
    private ServletLoadPatternConfiguration servletLoadPattern;
    private ExecutionType executionType;

    public ServletPatternExecutor(ServletLoadPatternConfiguration servletLoadPattern, ExecutionType executionType) {
        this.servletLoadPattern = servletLoadPattern;
        this.executionType = executionType;
    }

    /**
     * A url with both counter bounds non-zero sends one request per value from begin to end, with
     * {COUNTER} in its value replaced by that value.
     */
    public void execute() {
        for (URLRequestConfig urlConfig : servletLoadPattern.getUrlConfig()) {
            // A zero in either bound turns the counter off: begin 0 and end 5 send one request
            // with the value unchanged. Both bounds non-zero with begin above end send nothing.
            if (urlConfig.getCounterBegin() != 0 && urlConfig.getCounterEnd() != 0) {
                for (int counter = urlConfig.getCounterBegin(); counter <= urlConfig.getCounterEnd(); counter++) {
                    // Begin 1 and end 3 send three requests, with every COUNTER token in the value
                    // replaced by 1, 2 and 3 in turn. The replacement is literal text, not a
                    // regex.
                    sendRequest(urlConfig, urlConfig.getValue().replace(TokenReplacer.COUNTER, String.valueOf(counter)));
                }
            } else {
                sendRequest(urlConfig, urlConfig.getValue());
            }
        }
    }

    private void sendRequest(URLRequestConfig urlConfig, String uri) {
        // The counter is replaced before replaceAllMarkers sees the uri.
        ServletRequest servletRequest = new ServletRequest(TokenReplacer.replaceAllMarkers(uri), urlConfig.getParameters(),
                urlConfig.getCookies(), urlConfig.getSessionObjects(), urlConfig.getHeaders());
        servletRequest.setMethod(urlConfig.getMethod());
        servletRequest.setSessionID(servletLoadPattern.getSessionID());
        // A new bundle is built for each request, so no bundle is shared between transactions. The
        // flag is true only for SUPPORTED, so a null query type counts as unsupported.
        QueryBundle queryBundle = new QueryBundle(servletLoadPattern.getQueries(),
                servletLoadPattern.getQuerySupportedType() == SupportedType.SUPPORTED);
        queryBundle.setUrl(servletLoadPattern.getDbURL());
        queryBundle.setVendor(servletLoadPattern.getDbVendor());
        queryBundle.setVersion(servletLoadPattern.getDbVersion());
        // A null servlet type also counts as unsupported here.
        RequestProcessorThread.runTransaction(new ServletTransaction(servletRequest,
                servletLoadPattern.getServletSupportedType() == SupportedType.SUPPORTED, queryBundle,
                servletLoadPattern.getHttpBackends(), executionType, servletLoadPattern.getDelayInSeconds()));
    }
}
