package com.alipay.android.pay;

/**
 * commons-io's IOUtils under the name PayUtil calls.
 */
public class IOUtils extends org.apache.commons.io.IOUtils {
}
