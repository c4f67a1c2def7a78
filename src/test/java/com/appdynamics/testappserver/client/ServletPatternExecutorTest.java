/*
 * Runs ServletPatternExecutor against an HTTPServer backend in the same JVM and checks the effect
 * through the transaction counts: the originating count for each transaction started and the
 * continuing count for each request that reached the backend. Each test builds a one-url pattern,
 * reads the counts before executing and waits for the expected increase, since every test in the
 * JVM shares the counts.
 */
package com.appdynamics.testappserver.client;

import com.appdynamics.testappserver.client.config.ExecutionType;
import com.appdynamics.testappserver.client.config.HTTPBackendConfig;
import com.appdynamics.testappserver.client.config.QueryType;
import com.appdynamics.testappserver.client.config.SQLQueryConfig;
import com.appdynamics.testappserver.client.config.ServletLoadPatternConfiguration;
import com.appdynamics.testappserver.client.config.SupportedType;
import com.appdynamics.testappserver.client.config.URLRequestConfig;
import com.appdynamics.testappserver.runtime.http.HTTPServer;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Collections;

import static com.appdynamics.testappserver.TestSupport.CONTINUING;
import static com.appdynamics.testappserver.TestSupport.ORIGINATING;
import static com.appdynamics.testappserver.TestSupport.awaitCount;
import static com.appdynamics.testappserver.TestSupport.count;
import static com.appdynamics.testappserver.TestSupport.freePort;
import static org.junit.Assert.assertEquals;

public class ServletPatternExecutorTest {
    private static int backendPort;

    @BeforeClass
    public static void startBackend() throws Exception {
        // One backend serves all tests in the class, and its port is built into every pattern's
        // backend URL.
        backendPort = freePort();
        new HTTPServer(backendPort);
    }

    /**
     * A pattern of one url, one statement and one backend aimed at the backend server.
     */
    private static ServletLoadPatternConfiguration pattern(SupportedType type, String value, int counterBegin, int counterEnd) {
        URLRequestConfig url = new URLRequestConfig();
        url.setValue(value);
        url.setMethod("GET");
        url.setParameters(Collections.<String, String>emptyMap());
        url.setCookies(Collections.<String, String>emptyMap());
        url.setHeaders(Collections.<String, String>emptyMap());
        url.setSessionObjects(Collections.<String, String>emptyMap());
        url.setCounterBegin(counterBegin);
        url.setCounterEnd(counterEnd);
        SQLQueryConfig query = new SQLQueryConfig();
        // {SEQUENCE} is a TokenReplacer marker, replaced with a growing number when the query
        // runs.
        query.setQueryString("select * from items where id = {SEQUENCE}");
        query.setQueryType(QueryType.STATEMENT);
        HTTPBackendConfig backend = new HTTPBackendConfig();
        backend.setUrl("http://localhost:" + backendPort + "/backend");
        ServletLoadPatternConfiguration pattern = new ServletLoadPatternConfiguration();
        // Servlet and query supported types are set together, so one argument makes the whole
        // pattern supported or unsupported.
        pattern.setServletSupportedType(type);
        pattern.setQuerySupportedType(type);
        pattern.setSessionID("session-1");
        pattern.setUrlConfig(new URLRequestConfig[] { url });
        pattern.setQueries(new SQLQueryConfig[] { query });
        pattern.setHttpBackends(new HTTPBackendConfig[] { backend });
        return pattern;
    }

    /**
     * Executes the pattern and waits until the given number of transactions started and reached
     * their backend.
     */
    private static void assertTransactions(ServletLoadPatternConfiguration pattern, ExecutionType type, int started, int reachedBackend) throws Exception {
        long originating = count(ORIGINATING);
        long continuing = count(CONTINUING);
        new ServletPatternExecutor(pattern, type).execute();
        // Exact equality also fails if more transactions than expected appear, e.g. from a pattern
        // that ran twice.
        assertEquals(originating + started, awaitCount(ORIGINATING, originating + started));
        assertEquals(continuing + reachedBackend, awaitCount(CONTINUING, continuing + reachedBackend));
    }

    @Test
    public void supportedPatternRunsTheBeanChainWithItsBackend() throws Exception {
        // Counters 0 to 0 with a {GUID} url give one request, which reaches the backend once.
        assertTransactions(pattern(SupportedType.SUPPORTED, "/shop/{GUID}", 0, 0), ExecutionType.NORMAL, 1, 1);
    }

    @Test
    public void unsupportedPatternSendsOneRequestPerCounterValue() throws Exception {
        // Counter 1 to 3 is inclusive: values 1, 2 and 3 make three transactions and three backend
        // calls.
        assertTransactions(pattern(SupportedType.UNSUPPORTED, "/item/{COUNTER}", 1, 3), ExecutionType.NORMAL, 3, 3);
    }

    @Test
    public void errorRequestEndsBeforeItsBackend() throws Exception {
        long continuing = count(CONTINUING);
        assertTransactions(pattern(SupportedType.SUPPORTED, "/shop/error", 0, 0), ExecutionType.ERROR, 1, 0);
        // Waiting for an unchanged continuing count returns at once, so this pause and the second
        // read catch a backend call that arrives late.
        Thread.sleep(1000);
        assertEquals(continuing, count(CONTINUING));
    }
}
