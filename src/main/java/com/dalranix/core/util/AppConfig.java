/*
 * Fills the package name and the version code and name from the PackageManager, and the device id
 * from MobileInfoUtil, in one static block run on first access. The values are fixed for the life
 * of the process. An exception thrown in the block surfaces as ExceptionInInitializerError, and
 * every later access to AppConfig fails.
 */
package com.dalranix.core.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalranix.core.ExApplication;
import com.dalranix.core.devid.MobileInfoUtil;

/**
 * The running app's version and package, and the device id. Read once, on first use, so
 * ExApplication must have started.
 */
public class AppConfig {

    public static final int VERSION_CODE;
    public static final String VERSION_NAME;
    public static final String PACKAGE_NAME;
    public static final String Device_ID;

    static {
        ExApplication app = ExApplication.get();
        PACKAGE_NAME = app.getPackageName();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
            VERSION_CODE = info.versionCode;
            VERSION_NAME = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // our own package is always installed
            throw new RuntimeException(e);
        }
        Device_ID = MobileInfoUtil.GetDeviceID(app);
    }
}
