/*
 * Reports whether the app's current configuration locale equals one of four Chinese Locale
 * constants.
 */
package com.dalranix.core.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LanguageUtil {

    public static boolean isChinese(final Context context) {
        Configuration cfg = context.getResources().getConfiguration();
        // Locale.equals compares every part, so zh_HK matches none of these and returns false.
        return cfg.locale.equals(Locale.CHINA) || cfg.locale.equals(Locale.CHINESE) || cfg.locale.equals(Locale.SIMPLIFIED_CHINESE) || cfg.locale.equals(Locale.TRADITIONAL_CHINESE);
    }

}
