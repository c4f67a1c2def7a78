/*
 * Reads an optional filter element once and then tests request URIs against it. convertNode builds
 * the instance from the DOM. matchString answers each URI with one String comparison, picked by
 * the type.
 */
package com.appdynamics.testappserver.client.config;

import org.w3c.dom.Element;

/**
 * An end point's url-filter: how a request URI is compared with its value. No filter matches
 * every URI.
 */
public class MatchString {
    public enum MatchType {
        EQUALS,
        STARTS_WITH,
        ENDS_WITH,
        CONTAINS,
        REGEX
    }

    private MatchType type;
    private String value;

    private MatchString(MatchType type, String value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Reads the holder's child such as {@code <url-filter type="starts_with" value="/http"/>}. The
     * type is upper-cased for MatchType.valueOf, so an unknown name aborts the parse.
     */
    public static MatchString convertNode(Element holder, String childName) {
        Element filter = XMLUtility.getFirstDirectChildUnderWithName(holder, childName);
        if (filter == null) {
            // A null type marks the absent filter; matchString checks the type first, so the null
            // value is never compared.
            return new MatchString(null, null);
        }
        return new MatchString(MatchType.valueOf(filter.getAttribute(ConfigTagNames.TYPE).toUpperCase()),
                filter.getAttribute(ConfigTagNames.VALUE));
    }

    /**
     * The comparisons are case-sensitive: "/HTTP/a" fails STARTS_WITH "/http".
     */
    public boolean matchString(String uri) {
        if (type == null) {
            return true;
        }
        switch (type) {
            case EQUALS:
                return uri.equals(value);
            case STARTS_WITH:
                return uri.startsWith(value);
            case ENDS_WITH:
                return uri.endsWith(value);
            case CONTAINS:
                return uri.contains(value);
            default:
                // Reached only for REGEX, since every other type has its own case. String.matches
                // needs the whole URI to match, so "/http" matches only "/http" itself, while
                // "/http.*" also matches "/http/a".
                return uri.matches(value);
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("MatchString");
        sb.append("{type=").append(type);
        sb.append(", value='").append(value).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
