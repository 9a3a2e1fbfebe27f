/*
 * Builds a device id by hashing ANDROID_ID together with the build's brand, model and device names
 * through MD5Utils.
 */
package com.dalranix.core.devid;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.dalranix.core.util.MD5Utils;

/**
 * The one device id of the app: the sync's uid, the request's machine_code, the licence's and
 * the pay server's fingerprint.
 */
public class MobileInfoUtil {

    /**
     * MD5 of ANDROID_ID with the brand, model and device names, so it stays the same for one
     * device (also one without ANDROID_ID) and no raw id leaves it.
     */
    public static String GetDeviceID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // If ANDROID_ID is null, string concatenation writes "null" in its place, so the hash
        // still comes out the same on every call for that device.
        return MD5Utils.MD5(androidId + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.DEVICE);
    }
}
