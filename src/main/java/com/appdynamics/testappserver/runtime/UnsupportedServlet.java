/*
 * Serves an unsupported transaction in the same way, through UnsupportedBaseServlet.
 */
package com.appdynamics.testappserver.runtime;

import com.appdynamics.testappserver.spring.SpringBean1;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet of an unsupported transaction; it serves as SupportedServlet does, from
 * UnsupportedBaseServlet.
 */
public class UnsupportedServlet extends UnsupportedBaseServlet {

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) {
		// Overrides service outright and does not call super.service.
		new SpringBean1().businessMethod("", "", "");
	}
}
