package com.dalranix.core.util;

/**
 * commons-io's IOUtils under the name the code imports.
 */
public class IOUtils extends org.apache.commons.io.IOUtils {
}
