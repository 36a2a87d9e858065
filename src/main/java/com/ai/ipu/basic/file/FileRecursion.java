package com.ai.ipu.basic.file;

import java.io.File;

/**
 * Walks a folder and its subfolders, handing what the filters pass to the IFileOperation.
 */
public class FileRecursion {

	private IFileOperation operation;

	public FileRecursion(IFileOperation operation) {
		this.operation = operation;
	}

	/**
	 * A path that does not exist is walked as empty.
	 */
	public void recursion(String path) throws Exception {
		recursion(new File(path));
	}

	private void recursion(File dir) throws Exception {
		// listFiles is null for a plain file or an unreadable folder; that level is then walked as
		// empty.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (!file.isDirectory()) {
				if (operation.fileFliter(dir, file.getName())) {
					operation.fileDo(file);
				}
			} else if (operation.dirFliter(dir, file.getName())) {
				// beforeDirDo runs before the folder's contents and dirDo after; a refused
				// folder's whole subtree is skipped.
				operation.beforeDirDo(file);
				recursion(file);
				operation.dirDo(file);
			}
		}
	}
}
