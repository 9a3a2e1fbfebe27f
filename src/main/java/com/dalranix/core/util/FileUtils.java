package com.dalranix.core.util;

/**
 * commons-io's FileUtils under the name the code imports.
 */
public class FileUtils extends org.apache.commons.io.FileUtils {
}
