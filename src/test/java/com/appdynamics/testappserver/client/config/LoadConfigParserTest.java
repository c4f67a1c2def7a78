/*
 * Checks LoadConfigParser against the example load file, read relative to the working directory,
 * and checks MatchString's filter kinds. The parse test asserts what the load jobs use: pattern
 * and url settings, query types and delays, backend fork flags, end-point filters and database
 * details, and the token the file registers. The filter tests build a bare DOM element and hand it
 * to MatchString.convertNode.
 */
package com.appdynamics.testappserver.client.config;

import com.appdynamics.testappserver.runtime.TokenReplacer;
import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.StringReader;

import static com.appdynamics.testappserver.TestSupport.loadFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoadConfigParserTest {
    @Test
    public void parsesWhatTheJobsReadFromTheExample() throws Exception {
        LoadConfigParser parser = new LoadConfigParser("examples/load.xml");
        parser.parse();
        LoadConfiguration config = parser.getLoadConfiguration();
        assertEquals(2, config.getTimesExecution());
        assertEquals(1, config.getSecondsBetweenRequests());

        ServletLoadPatternConfiguration checkout = config.getServletLoadConfig()[0];
        assertEquals(SupportedType.SUPPORTED, checkout.getServletSupportedType());
        assertEquals("session-1", checkout.getSessionID());
        assertFalse(checkout.isSlowRequestsScheduled());
        assertTrue(checkout.isStalledRequestsScheduled());
        URLRequestConfig url = checkout.getUrlConfig()[0];
        assertEquals("POST", url.getMethod());
        assertEquals("iPad", url.getParameters().get("item"));
        assertEquals("testappserver", url.getHeaders().get("User-Agent"));
        assertEquals("west", url.getCookies().get("region"));
        assertEquals("3 items", url.getSessionObjects().get("cart"));
        assertEquals(3, checkout.getUrlConfig()[1].getCounterEnd());
        assertEquals(QueryType.STATEMENT, checkout.getQueries()[0].getQueryType());
        assertEquals(20, checkout.getQueries()[0].getDelay());
        assertEquals(QueryType.CALLABLE, checkout.getQueries()[2].getQueryType());
        assertFalse(checkout.getHttpBackends()[0].isFork());
        assertTrue(checkout.getHttpBackends()[1].isFork());
        assertEquals(SupportedType.UNSUPPORTED, config.getServletLoadConfig()[1].getQuerySupportedType());

        ServletEndPointConfig endPoint = config.getServletEndPointConfig()[0];
        // The end point's filter accepts /http/orders/7 and rejects /http/other, so it does not
        // match every /http path.
        assertTrue(endPoint.getMatchString().matchString("/http/orders/7"));
        assertFalse(endPoint.getMatchString().matchString("/http/other"));
        assertEquals("jdbc:mysql://localhost:3306/orders", endPoint.getDbURL());
        assertEquals("MySQL", endPoint.getDbVendor());
        assertEquals("8.0", endPoint.getDbVersion());
        assertEquals(QueryType.PREPARED, endPoint.getSqlConfig()[0].getQueryType());
        assertEquals("http://localhost:8081/shipping", endPoint.getHttpBackends()[0].getUrl());

        // Parsing also registers the file's {ORDER_ID} marker with TokenReplacer, and its first
        // value here is 100.
        assertEquals("id=100", TokenReplacer.replaceAllMarkers("id={ORDER_ID}"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownTypeAbortsTheParse() throws Exception {
        // A type attribute that is neither supported nor unsupported makes parse throw
        // IllegalArgumentException instead of falling back to a default.
        new LoadConfigParser(loadFile("<load-patterns><servlet-end-point type=\"maybe\"/></load-patterns>")).parse();
    }

    private static MatchString filter(String type, String value) throws Exception {
        // A null type gives an element with no url-filter child, which the last assertion shows
        // matches any URI.
        String xml = type == null ? "<e/>" : "<e><url-filter type=\"" + type + "\" value=\"" + value + "\"/></e>";
        Element holder = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        return MatchString.convertNode(holder, ConfigTagNames.URL_FILTER);
    }

    @Test
    public void matchStringKinds() throws Exception {
        assertTrue(filter("equals", "/http/a").matchString("/http/a"));
        assertFalse(filter("equals", "/http/a").matchString("/http/ab"));
        assertTrue(filter("starts_with", "/http/a").matchString("/http/ab"));
        // starts_with is anchored: /x/http/a contains the prefix but does not start with it.
        assertFalse(filter("starts_with", "/http/a").matchString("/x/http/a"));
        assertTrue(filter("ends_with", ".do").matchString("/http/a.do"));
        // ends_with rejects /http/a.dox because the suffix must come last.
        assertFalse(filter("ends_with", ".do").matchString("/http/a.dox"));
        assertTrue(filter("contains", "orders").matchString("/http/orders/1"));
        // contains is a plain substring test, and /http/order/1 lacks "orders".
        assertFalse(filter("contains", "orders").matchString("/http/order/1"));
        assertTrue(filter("regex", "/http/\\d+").matchString("/http/42"));
        // A regex must match the whole URI: /http/42a fails even though it begins with a match.
        assertFalse(filter("regex", "/http/\\d+").matchString("/http/42a"));
        assertTrue(filter(null, null).matchString("/anything"));
    }
}
