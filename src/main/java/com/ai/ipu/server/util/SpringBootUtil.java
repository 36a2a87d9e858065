package com.ai.ipu.server.util;

public class SpringBootUtil {

	/**
	 * The classpath folder that holds the pages when productType=boot.
	 */
	public static String getWebRoot() {
		// The trailing slash lets callers append the path directly, e.g. static/page.html.
		return "static/";
	}
}
