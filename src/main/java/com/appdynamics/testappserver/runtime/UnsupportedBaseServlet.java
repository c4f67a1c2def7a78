/*
 * Declares an HttpServlet subclass that adds nothing, inheriting all request handling unchanged.
 */
package com.appdynamics.testappserver.runtime;

import javax.servlet.http.HttpServlet;

public class UnsupportedBaseServlet extends HttpServlet {

}
