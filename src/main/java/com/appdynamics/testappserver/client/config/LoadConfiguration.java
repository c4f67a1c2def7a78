/*
 * Holds the parsed result of a load XML file: the repeat count and pause for pattern runs, plus
 * the arrays of servlet patterns and end points. LoadConfigParser fills it and
 * TransactionGenerator reads it.
 */
package com.appdynamics.testappserver.client.config;

import java.util.Arrays;

public class LoadConfiguration {
    /**
     * A value of 0 makes TransactionGenerator repeat the patterns without end.
     */
    private int timesExecution;
    /**
     * Pause after each request, in seconds; TransactionGenerator multiplies it by 1000 to get
     * milliseconds.
     */
    private int secondsBetweenRequests;
    /**
     * Null until the parser sets it; TransactionGenerator skips pattern runs when it is null.
     */
    private ServletLoadPatternConfiguration[] servletLoadConfig;
    private ServletEndPointConfig[] servletEndPointConfig;

    public int getTimesExecution() {
        return timesExecution;
    }

    public void setTimesExecution(int timesExecution) {
        this.timesExecution = timesExecution;
    }

    public int getSecondsBetweenRequests() {
        return secondsBetweenRequests;
    }

    public void setSecondsBetweenRequests(int secondsBetweenRequests) {
        this.secondsBetweenRequests = secondsBetweenRequests;
    }

    public ServletLoadPatternConfiguration[] getServletLoadConfig() {
        return servletLoadConfig;
    }

    public void setServletLoadConfig(ServletLoadPatternConfiguration[] servletLoadConfig) {
        this.servletLoadConfig = servletLoadConfig;
    }

    public ServletEndPointConfig[] getServletEndPointConfig() {
        return servletEndPointConfig;
    }

    public void setServletEndPointConfig(ServletEndPointConfig[] servletEndPointConfig) {
        this.servletEndPointConfig = servletEndPointConfig;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("LoadConfiguration");
        sb.append("{timesExecution=").append(timesExecution);
        sb.append(", secondsBetweenRequests=").append(secondsBetweenRequests);
        // Each array is wrapped in a list, so its elements print with their own toString rather
        // than as an array identity.
        sb.append(", servletLoadConfig=").append(servletLoadConfig == null ? "null" : Arrays.asList(servletLoadConfig).toString());
        sb.append(", servletEndPointConfig=").append(servletEndPointConfig == null ? "null" : Arrays.asList(servletEndPointConfig).toString());
        sb.append('}');
        return sb.toString();
    }


}
