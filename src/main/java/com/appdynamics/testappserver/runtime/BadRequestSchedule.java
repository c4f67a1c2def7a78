/*
 * Runs as a timer task that executes the configured servlet load pattern totalRequests times in a
 * row whenever it fires. Each run builds a fresh ServletPatternExecutor from the stored
 * configuration and execution type, and logs a one-based counter labelled with typeStr.
 */
package com.appdynamics.testappserver.runtime;

import com.appdynamics.testappserver.client.ServletPatternExecutor;
import com.appdynamics.testappserver.client.config.ExecutionType;
import com.appdynamics.testappserver.client.config.ServletLoadPatternConfiguration;

import java.util.TimerTask;

public class BadRequestSchedule extends TimerTask {
    private int totalRequests;
    private ServletLoadPatternConfiguration servletLoadPattern;
    private ExecutionType type;
    private String typeStr;
    private int secondsBetweenRequests;

    public BadRequestSchedule(int totalRequests, ServletLoadPatternConfiguration servletLoadPatternConfiguration, ExecutionType type, String typeStr, int secondsBetweenRequests) {
        this.totalRequests = totalRequests;
        this.servletLoadPattern = servletLoadPatternConfiguration;
        this.type = type;
        this.typeStr = typeStr;
        this.secondsBetweenRequests = secondsBetweenRequests;
    }

    @Override
    public void run() {
        runBadRequests();
    }

    private void runBadRequests() {
        // A totalRequests of zero or below makes the run do nothing; each execute call returns
        // before the next one starts.
        for (int i = 0; i < totalRequests; i++) {
            ServletPatternExecutor servletPatternExecutor = new ServletPatternExecutor(servletLoadPattern, type);
            servletPatternExecutor.execute();
            // The pattern name is optional; without it the log line drops the bracketed name, for
            // example Executed Servlet plus typeStr followed by Load Pattern Counter [3].
            if (servletLoadPattern.getName() != null) {
                System.out.println("Executed Servlet" + typeStr + " Load Pattern [" + servletLoadPattern.getName() + "] Counter [" + (i + 1) + "]");
            } else {
                System.out.println("Executed Servlet" + typeStr + " Load Pattern Counter [" + (i + 1) + "]");
            }
        }
    }
}
