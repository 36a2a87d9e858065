package com.ai.ipu.server.util;

import java.io.File;

public class LibraryLoad {

	/**
	 * The folder that holds the compiled classes; for a jar, the folder that holds the jar.
	 */
	public static String getLibPath() throws Exception {
		File file = new File(LibraryLoad.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		// /app/lib/x.jar gives /app/lib; toURI turns %20 back into spaces.
		return file.isDirectory() ? file.getAbsolutePath() : file.getParent();
	}
}
