/*
 * Stand-in for outside code that can't be had: only error(String).
 */
package com.ailk.common.util;

public class Utility {

	/**
	 * Throws an exception carrying the message.
	 */
	public static void error(String message) {
		throw new RuntimeException(message);
	}
}
