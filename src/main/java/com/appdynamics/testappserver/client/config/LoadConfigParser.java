/*
 * Reads a load XML file into a LoadConfiguration by walking the DOM from the root element. Each
 * servlet-pattern and servlet-end-point child becomes a config object with its URLs, SQL queries
 * and HTTP back ends, while values on the root supply the repeat count and the pause. Call parse()
 * before getLoadConfiguration(), which returns null until then. Counter elements are not stored in
 * the result; parse() hands them to TokenReplacer instead. Integer attributes that are missing or
 * not numeric become 0 through parseInteger.
 */
package com.appdynamics.testappserver.client.config;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import com.appdynamics.testappserver.runtime.TokenReplacer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoadConfigParser implements ConfigTagNames{
    private String xmlFilePath;
    /**
     * Set by parse(); every helper searches beneath it.
     */
    private Element rootElement;
    private LoadConfiguration loadConfiguration;

    public LoadConfigParser(String xmlFilePath){
        this.xmlFilePath = xmlFilePath;
    }

    public void parse() throws Exception{
        Document doc = XMLUtility.getXmlDocumentFromFile(new File(xmlFilePath));
        rootElement = doc.getDocumentElement();
        loadConfiguration =  new LoadConfiguration();
        // Patterns and end points are parsed first and counters last, so an exception in any
        // earlier step means no counter range is registered.
        loadConfiguration.setServletLoadConfig(parseServletLoadPatterns());
        loadConfiguration.setServletEndPointConfig(parseServletEndPoints());
        loadConfiguration.setSecondsBetweenRequests(XMLUtility.safeParseIntValue(rootElement, SECONDS_BETWEEN_REQUESTS));
        loadConfiguration.setTimesExecution(XMLUtility.safeParseIntValue(rootElement, TIMES_EXECUTED));
        //get all the tags that configure counter
        readCounters();
    }

    private void readCounters(){
        List<Element> counterElements = XMLUtility.getListOfDirectSiblingsUnderWithName(rootElement, COUNTER);
        for(Element counterElement : counterElements){
            int begin = parseInteger(counterElement.getAttribute(COUNTER_BEGIN));
            int end = parseInteger(counterElement.getAttribute(COUNTER_END));
            // For example, begin "1" and end "50" register the name with 1 to 50. A missing
            // attribute gives "", which becomes 0, so the element is skipped and a range can never
            // start or end at 0.
            if(begin != 0 && end != 0){
                TokenReplacer.addToMap(counterElement.getAttribute(NAME),begin,end);
            }
        }
    }
    public LoadConfiguration getLoadConfiguration() {
        return loadConfiguration;
    }

    private ServletLoadPatternConfiguration[] parseServletLoadPatterns(){
       //first get all the elements for servlet load pattern
        List<ServletLoadPatternConfiguration> servletLoadPatternConfigurations  = new ArrayList<>();
        List<Element> servletLoadPatternConfigList = XMLUtility.getListOfDirectSiblingsUnderWithName(rootElement, SERVLET_PATTERN);

            for(Element patternElement : servletLoadPatternConfigList){
                ServletLoadPatternConfiguration loadPatternConfig =  new ServletLoadPatternConfiguration();
                servletLoadPatternConfigurations.add(loadPatternConfig);
                //now type and session id
                SupportedType supportedType = SupportedType.valueOf(patternElement.getAttribute(TYPE).toUpperCase());
                String sessionID = patternElement.getAttribute(SESSION_ID);
                loadPatternConfig.setServletSupportedType(supportedType);
                loadPatternConfig.setSessionID(sessionID);
                loadPatternConfig.setName(patternElement.getAttribute(NAME));
                //now set the normal, slow, error and stalled requests
                loadPatternConfig.setNormalRequests(parseInteger(patternElement.getAttribute(NORMAL_REQUESTS)));
                loadPatternConfig.setSlowRequests(parseInteger(patternElement.getAttribute(SLOW_REQUESTS)));
                loadPatternConfig.setSlowReqScheduleIntervalMins(parseInteger(patternElement.getAttribute(SLOW_REQUESTS_SCHEDULE_MINS)));
                loadPatternConfig.setErrorRequests(parseInteger(patternElement.getAttribute(ERROR_REQUESTS)));
                loadPatternConfig.setErrorReqScheduleIntervalMins(parseInteger(patternElement.getAttribute(ERROR_REQUESTS_SCHEDULE_MINS)));
                loadPatternConfig.setStalledRequests(parseInteger(patternElement.getAttribute(STALLED_REQUESTS)));
                loadPatternConfig.setStalledReqScheduleIntervalMins(parseInteger(patternElement.getAttribute(STALLED_REQUESTS_SCHEDULE_MINS)));
                //now delay
                loadPatternConfig.setDelayInSeconds(parseInteger(patternElement.getAttribute(DELAY_IN_SECONDS)));
                //set the url patterns
                loadPatternConfig.setUrlConfig(parseURLConfig(patternElement));
                //now get the queries
                Element sqlQueriesElement = XMLUtility.getFirstDirectChildUnderWithName(patternElement, SQL_QUERIES);
                // As with the pattern type, the attribute is upper-cased before valueOf, so a
                // lower-case spelling in the XML selects the same constant as its upper-case form.
                SupportedType driverSupportedType = SupportedType.valueOf(sqlQueriesElement.getAttribute(TYPE).toUpperCase());
                loadPatternConfig.setQuerySupportedType(driverSupportedType);
                loadPatternConfig.setDbURL(sqlQueriesElement.getAttribute(DB_URL));
                loadPatternConfig.setDbVendor(sqlQueriesElement.getAttribute(DB_VENDOR));
                loadPatternConfig.setDbVersion(sqlQueriesElement.getAttribute(DB_VERSION));
                loadPatternConfig.setQueries(parseSQLConfig(sqlQueriesElement));
                // Uses the same helper as the end points, so this value is null if reading the
                // back ends threw.
                loadPatternConfig.setHttpBackends(parseHTTPBackendCalls(patternElement));
            }

        // With an array of exactly the list's size, toArray fills and returns it; no patterns
        // gives an empty array, never null.
        return servletLoadPatternConfigurations.toArray(new ServletLoadPatternConfiguration[servletLoadPatternConfigurations.size()]);
    }

    /**
     * Shared by patterns and end points: each sql-query element yields one SQLQueryConfig from its
     * value, its delay-in-millis (0 when missing) and its upper-cased type.
     */
    private SQLQueryConfig[] parseSQLConfig(Element sqlQueriesElement){
        //get all the sql queries
        List<Element> sqlQueryElements  = XMLUtility.getListOfDirectSiblingsUnderWithName(sqlQueriesElement, SQL_QUERY);
        //now parse each query
        List<SQLQueryConfig> queryConfigList = new ArrayList<SQLQueryConfig>();
        for(Element sqlQueryElement : sqlQueryElements){
            SQLQueryConfig queryConfig =  new SQLQueryConfig();
            queryConfigList.add(queryConfig);
            queryConfig.setQueryString(sqlQueryElement.getAttribute(VALUE));
            queryConfig.setDelay(parseInteger(sqlQueryElement.getAttribute(DELAY_IN_MILLIS)));
            queryConfig.setQueryType(QueryType.valueOf(sqlQueryElement.getAttribute(TYPE).toUpperCase()));
        }
        return queryConfigList.toArray(new SQLQueryConfig[queryConfigList.size()]);
    }

    /**
     * Each url under the urls child becomes one URLRequestConfig; its request-data child supplies
     * four name-value maps, one each for parameter, cookie, header and session-object elements.
     */
    private URLRequestConfig[] parseURLConfig(Element patternElement){
        List<URLRequestConfig> requestConfigList =  new ArrayList<URLRequestConfig>();
        Element urlsElement = XMLUtility.getFirstDirectChildUnderWithName(patternElement, URLS);
        List<Element> urlElements  = XMLUtility.getListOfDirectSiblingsUnderWithName(urlsElement, URL);
        for(Element urlElement : urlElements){
            URLRequestConfig requestConfig =  new URLRequestConfig();
            String value = urlElement.getAttribute(VALUE);
            String method = urlElement.getAttribute(METHOD);
            Element requestDataElement = XMLUtility.getFirstDirectChildUnderWithName(urlElement, REQUEST_DATA);
            Map<String, String> params = XMLUtility.getPropertiesForElementAsMap(requestDataElement, PARAMETER);
            Map<String, String> cookies = XMLUtility.getPropertiesForElementAsMap(requestDataElement, COOKIE);
            Map<String, String> headers = XMLUtility.getPropertiesForElementAsMap(requestDataElement, HEADER);
            Map<String, String> sessionObjects = XMLUtility.getPropertiesForElementAsMap(requestDataElement, SESSION_OBJECT);
            requestConfig.setCookies(cookies);
            requestConfig.setHeaders(headers);
            requestConfig.setMethod(method);
            requestConfig.setParameters(params);
            requestConfig.setSessionObjects(sessionObjects);
            requestConfig.setValue(value);
            // A missing or non-numeric counter bound becomes 0.
            requestConfig.setCounterBegin(parseInteger(urlElement.getAttribute(COUNTER_BEGIN)));
            requestConfig.setCounterEnd(parseInteger(urlElement.getAttribute(COUNTER_END)));
            requestConfigList.add(requestConfig);
        }
        return requestConfigList.toArray(new URLRequestConfig[requestConfigList.size()]);
    }

    private ServletEndPointConfig[] parseServletEndPoints(){
        //first get all the elements for servlet end points
        List<ServletEndPointConfig> servletEndPointConfigList  = new ArrayList<>();
        List<Element> servletEndPointList = XMLUtility.getListOfDirectSiblingsUnderWithName(rootElement, SERVLET_END_POINT);
        for(Element servletEndPointElement : servletEndPointList){
            SupportedType supportedType = SupportedType.valueOf(servletEndPointElement.getAttribute(TYPE).toUpperCase());
            MatchString matchString = MatchString.convertNode(servletEndPointElement, URL_FILTER);
            ServletEndPointConfig endPointConfig = new ServletEndPointConfig(supportedType, matchString);
            servletEndPointConfigList.add(endPointConfig);
            Element sqlQueriesElement = XMLUtility.getFirstDirectChildUnderWithName(servletEndPointElement, SQL_QUERIES);
            // Without sql-queries, the SQL config and database fields of the end point stay unset.
            if(sqlQueriesElement != null){
                endPointConfig.setSqlConfig(parseSQLConfig(sqlQueriesElement));
                endPointConfig.setDbURL(sqlQueriesElement.getAttribute(DB_URL));
                endPointConfig.setDbVendor(sqlQueriesElement.getAttribute(DB_VENDOR));
                endPointConfig.setDbVersion(sqlQueriesElement.getAttribute(DB_VERSION));
            }
            endPointConfig.setHttpBackends(parseHTTPBackendCalls(servletEndPointElement));
        }
        return servletEndPointConfigList.toArray(new ServletEndPointConfig[servletEndPointConfigList.size()]);
    }

    /**
     * Returns an empty array when the holder has no http-backends child; any exception is printed
     * and gives null instead of being thrown.
     */
    private HTTPBackendConfig[] parseHTTPBackendCalls(Element holder) {
        try {
            List<HTTPBackendConfig> urls = new ArrayList<>();
            Element httpBackendsElement = XMLUtility.getFirstDirectChildUnderWithName(holder, HTTP_BACKENDS);
            if(httpBackendsElement != null){
                List<Element> urlElements = XMLUtility.getListOfDirectSiblingsUnderWithName(httpBackendsElement, URL);
                for (Element urlElement : urlElements) {
                    String fork = urlElement.getAttribute("fork");
                    HTTPBackendConfig backend = new HTTPBackendConfig();
                    // getAttribute gives "" for a missing attribute and parseBoolean is true only
                    // for "true" in any case, so "yes" or no attribute leaves fork unset.
                    if(fork != null && Boolean.parseBoolean(fork)){
                        backend.setFork(true);
                    }
                    backend.setUrl(urlElement.getAttribute(VALUE));
                    urls.add(backend);
                }
            }
            return urls.toArray(new HTTPBackendConfig[urls.size()]);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Any input parseInt rejects becomes 0: "12" gives 12, while "", "abc" and the out-of-range
     * "3000000000" all give 0, so an explicit 0 looks the same as a missing value.
     */
    private static int parseInteger(String str){
        try{
            return Integer.parseInt(str);
        }catch(NumberFormatException e){
            return 0;
        }
    }

    /**
     * Stand-alone check that a file parses; prints the result's toString and needs the path as
     * args[0].
     */
    public static void main(String[] args) throws Exception{
        LoadConfigParser parser = new LoadConfigParser(args[0]);
        parser.parse();
        System.out.println("Config Parsed..."+parser.getLoadConfiguration());
    }
}
