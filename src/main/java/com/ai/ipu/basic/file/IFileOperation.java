package com.ai.ipu.basic.file;

import java.io.File;

/**
 * What FileRecursion does with the files and folders it walks.
 */
public interface IFileOperation {

	public void fileDo(File file) throws Exception;

	public void dirDo(File file) throws Exception;

	public boolean fileFliter(File dir, String fileName);

	/**
	 * false skips the folder and everything beneath it; beforeDirDo and dirDo are then not called.
	 */
	public boolean dirFliter(File dir, String dirName);

	public void beforeDirDo(File dir) throws Exception;
}
