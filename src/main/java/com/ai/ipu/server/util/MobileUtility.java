/*
 * Turns an error message into a thrown RuntimeException.
 */
package com.ai.ipu.server.util;

public class MobileUtility {

	/**
	 * 抛出带有该信息的异常，从不正常返回
	 */
	public static void error(String message) {
		// Unchecked, so callers need no throws clause.
		throw new RuntimeException(message);
	}
}
