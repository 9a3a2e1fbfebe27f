/*
 * Inherits every commons-io FileUtils method; getFileSize returns sizeOf, which adds up the
 * contents when given a directory.
 */
package com.dalranix.paylib.io;

import java.io.File;

/**
 * commons-io's FileUtils, with the size of a file under the name the code calls.
 */
public class FileUtils extends org.apache.commons.io.FileUtils {
	public static long getFileSize(File file) {
		return sizeOf(file);
	}
}
