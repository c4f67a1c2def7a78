/*
 * Serves a supported transaction by running SpringBean1.businessMethod on a new bean.
 */
package com.appdynamics.testappserver.runtime;

import com.appdynamics.testappserver.spring.SpringBean1;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet of a supported transaction. It runs the bean chain for every method, and leaves the
 * response alone, since ServletTransaction passes none.
 */
public class SupportedServlet extends HttpServlet {

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) {
		// A new bean on each call. The request and response are never read, so every request makes
		// the same call.
		new SpringBean1().businessMethod("", "", "");
	}
}
