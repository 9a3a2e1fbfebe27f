/*
 * Looks up an installed package by exact name and returns its version code.
 */
package com.dalranix.core.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PackageManagerUtil {

    /**
     * 判断安装包是否存在
     */
    public static int contains(final PackageManager pm, final String pack) {
        // -1 is returned for a missing package, a null manager or a blank name.
        int flag = -1;
        // A null pack throws here; a name of only spaces counts as blank.
        if (pm != null && pack.trim().length() != 0) {
            List<PackageInfo> list = pm.getInstalledPackages(0);
            for (final PackageInfo packageInfo : list) {
                if (packageInfo.packageName.equals(pack)) {
                    flag = packageInfo.versionCode;
                    break;
                }
            }
        }
        return flag;
    }
}
