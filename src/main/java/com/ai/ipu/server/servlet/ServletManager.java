package com.ai.ipu.server.servlet;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Filter mapped in front of the pages: keeps the request for the current thread while the chain
 * runs.
 */
public class ServletManager implements Filter {

	private static final ThreadLocal<HttpServletRequest> REQUEST = new ThreadLocal<HttpServletRequest>();

	/**
	 * null outside a request that passed through this filter.
	 */
	public static HttpServletRequest getRequest() {
		return REQUEST.get();
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		REQUEST.set((HttpServletRequest) request);
		try {
			chain.doFilter(request, response);
		} finally {
			// Removed in finally so that a pooled thread never hands this request to the next one,
			// even after an exception.
			REQUEST.remove();
		}
	}
}
