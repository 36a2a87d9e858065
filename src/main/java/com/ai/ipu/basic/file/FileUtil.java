package com.ai.ipu.basic.file;

import java.io.File;

public class FileUtil {

	/**
	 * Whether the classpath holds the named resource.
	 */
	public static boolean checkFileInClasspath(String fileName) {
		return FileUtil.class.getClassLoader().getResource(fileName) != null;
	}

	/**
	 * Joins the parts with the file separator.
	 */
	public static String connectFilePath(String[] paths) {
		// {"a","b"} gives a/b on Unix; an empty array gives ""; empty parts still add separators.
		StringBuilder path = new StringBuilder();
		for (String part : paths) {
			if (path.length() > 0) {
				path.append(File.separator);
			}
			path.append(part);
		}
		return path.toString();
	}
}
