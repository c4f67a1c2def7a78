/*
 * Wraps the request data of one load-pattern url in an HttpServletRequest, so a servlet can be
 * called without a container. The constructor keeps the parameter, cookie and session-object maps
 * as given and copies the headers. setMethod and setSessionID must follow it before the request is
 * served. The getters read those maps on each call. getSession builds an inner Session lazily; it
 * starts from a copy of the session objects and takes its id from the outer request.
 */
package com.appdynamics.testappserver;

import java.security.Principal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

/**
 * The fake request a ServletTransaction hands to HttpServlet.service. It answers the URI, method,
 * parameters, headers (names in any case), cookies and session it was given; every other method
 * answers a plain default and opens nothing.
 */
public class ServletRequest implements HttpServletRequest {
	private String uri;
	private String method;
	/**
	 * Held by reference, not copied, so a later change to the caller's map shows in getParameter
	 * and the other parameter getters.
	 */
	private Map<String, String> parameters;
	private Map<String, String> cookies;
	private Map<String, String> sessionObjects;
	/**
	 * Keys compare without case, so getHeader("content-type") finds "Content-Type". If the given
	 * map holds two names that differ only in case, the spelling inserted first is kept with the
	 * value inserted last.
	 */
	private Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private String sessionID;
	/**
	 * Null until getSession(true) or getSession() builds it; that one Session then serves every
	 * later call on this request.
	 */
	private Session session;

	public ServletRequest(String uri, Map<String, String> parameters, Map<String, String> cookies,
			Map<String, String> sessionObjects, Map<String, String> headers) {
		this.uri = uri;
		this.parameters = parameters;
		this.cookies = cookies;
		this.sessionObjects = sessionObjects;
		// putAll copies the headers into the case-insensitive map instead of keeping the given
		// map, whose keys may compare with case.
		this.headers.putAll(headers);
	}

	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * The id of the session that getSession gives, such as the load pattern's session-id.
	 */
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getRequestURI() { return uri; }
	public String getMethod() { return method; }

	public String getParameter(String name) { return parameters.get(name); }
	public Enumeration<String> getParameterNames() { return Collections.enumeration(parameters.keySet()); }
	public String[] getParameterValues(String name) {
		String value = parameters.get(name);
		// Each parameter holds one value, so a present name gives a one-element array and an
		// absent name gives null, never an empty array.
		return value == null ? null : new String[] { value };
	}
	public Map<String, String[]> getParameterMap() {
		// Builds a new map on every call, filled through getParameterValues, so each value is a
		// fresh one-element array and edits to it never reach parameters.
		Map<String, String[]> map = new HashMap<String, String[]>();
		for (String name : parameters.keySet()) {
			map.put(name, getParameterValues(name));
		}
		return map;
	}

	public String getHeader(String name) { return headers.get(name); }
	public Enumeration<String> getHeaders(String name) {
		String value = headers.get(name);
		// Gives at most one value, since the map keeps one value per name; an absent header gives
		// an empty enumeration instead of null.
		return Collections.enumeration(value == null ? Collections.<String>emptyList() : Collections.singletonList(value));
	}
	public Enumeration<String> getHeaderNames() { return Collections.enumeration(headers.keySet()); }
	/**
	 * -1 when the header is absent; a value that is not a number throws NumberFormatException.
	 */
	public int getIntHeader(String name) {
		String value = headers.get(name);
		return value == null ? -1 : Integer.parseInt(value);
	}
	/**
	 * Always -1, the answer for an absent header, whatever the headers hold.
	 */
	public long getDateHeader(String name) { return -1; }

	public Cookie[] getCookies() {
		// Makes one Cookie per map entry, in the map's iteration order; an empty map gives an
		// empty array, not null.
		Cookie[] result = new Cookie[cookies.size()];
		int i = 0;
		for (Map.Entry<String, String> cookie : cookies.entrySet()) {
			result[i++] = new Cookie(cookie.getKey(), cookie.getValue());
		}
		return result;
	}

	public HttpSession getSession(boolean create) {
		// Builds the session only when asked to create one; getSession(false) before any creating
		// call returns null.
		if (session == null && create) {
			session = new Session();
		}
		return session;
	}
	public HttpSession getSession() { return getSession(true); }
	public String getRequestedSessionId() { return sessionID; }
	/**
	 * True whenever an id was set, with no further check of it.
	 */
	public boolean isRequestedSessionIdValid() { return sessionID != null; }
	public boolean isRequestedSessionIdFromCookie() { return false; }
	public boolean isRequestedSessionIdFromURL() { return false; }
	public boolean isRequestedSessionIdFromUrl() { return false; }

	public String getAuthType() { return null; }
	public String getPathInfo() { return null; }
	public String getPathTranslated() { return null; }
	public String getContextPath() { return null; }
	public String getQueryString() { return null; }
	public String getRemoteUser() { return null; }
	public boolean isUserInRole(String role) { return false; }
	public Principal getUserPrincipal() { return null; }
	public StringBuffer getRequestURL() { return null; }
	public String getServletPath() { return null; }
	public Object getAttribute(String name) { return null; }
	public Enumeration<String> getAttributeNames() { return Collections.emptyEnumeration(); }
	public String getCharacterEncoding() { return null; }
	public void setCharacterEncoding(String env) {}
	public int getContentLength() { return 0; }
	public String getContentType() { return null; }
	public ServletInputStream getInputStream() { return null; }
	public String getProtocol() { return null; }
	public String getScheme() { return null; }
	public String getServerName() { return null; }
	public int getServerPort() { return 0; }
	public java.io.BufferedReader getReader() { return null; }
	public String getRemoteAddr() { return null; }
	public String getRemoteHost() { return null; }
	public void setAttribute(String name, Object o) {}
	public void removeAttribute(String name) {}
	public Locale getLocale() { return null; }
	public Enumeration<Locale> getLocales() { return Collections.emptyEnumeration(); }
	public boolean isSecure() { return false; }
	public RequestDispatcher getRequestDispatcher(String path) { return null; }
	public String getRealPath(String path) { return null; }
	public int getRemotePort() { return 0; }
	public String getLocalName() { return null; }
	public String getLocalAddr() { return null; }
	public int getLocalPort() { return 0; }

	/**
	 * The request's session: its id and the session objects as attributes.
	 */
	private class Session implements HttpSession {
		/**
		 * A copy taken when the session is built, so setAttribute and removeAttribute change only
		 * this request's session. They never touch the sessionObjects map, which
		 * ServletPatternExecutor hands to every request built from the same url.
		 */
		private Map<String, Object> attributes = new HashMap<String, Object>(sessionObjects);

		/**
		 * Read from the outer request on each call, so calling setSessionID after getSession still
		 * changes the id this session reports.
		 */
		public String getId() { return sessionID; }
		public Object getAttribute(String name) { return attributes.get(name); }
		public Object getValue(String name) { return getAttribute(name); }
		public Enumeration<String> getAttributeNames() { return Collections.enumeration(attributes.keySet()); }
		public String[] getValueNames() { return attributes.keySet().toArray(new String[0]); }
		public void setAttribute(String name, Object value) { attributes.put(name, value); }
		public void putValue(String name, Object value) { setAttribute(name, value); }
		public void removeAttribute(String name) { attributes.remove(name); }
		public void removeValue(String name) { removeAttribute(name); }
		public long getCreationTime() { return 0; }
		public long getLastAccessedTime() { return 0; }
		public ServletContext getServletContext() { return null; }
		public void setMaxInactiveInterval(int interval) {}
		public int getMaxInactiveInterval() { return 0; }
		public HttpSessionContext getSessionContext() { return null; }
		public void invalidate() {}
		public boolean isNew() { return false; }
	}
}
