/*
 * Holds one HTTP backend call of a servlet pattern or end point, as read from the load
 * configuration.
 */
package com.appdynamics.testappserver.client.config;

/**
 * One backend url; fork runs the call on HTTPBackendExecuter's pool.
 */
public class HTTPBackendConfig {
    private String url;
    /**
     * False until setFork(true), so a backend is not forked unless the configuration sets it.
     */
    private boolean fork;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isFork() {
        return fork;
    }

    public void setFork(boolean fork) {
        this.fork = fork;
    }

    /**
     * Quotes the url and shows fork; it appears inside the toString of the configuration holding
     * this backend.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("HTTPBackendConfig");
        sb.append("{url='").append(url).append('\'');
        sb.append(", fork=").append(fork);
        sb.append('}');
        return sb.toString();
    }
}
