/*
 * Opens one fixed-name private SharedPreferences file, so every caller reads and writes the same
 * store.
 */
package com.dalranix.core.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    public static SharedPreferences getMinJieKaiFaPreferences(Context context) {
        return context.getSharedPreferences("com_dalranix_core_minjiekaifa.properties", Context.MODE_PRIVATE);
    }

}
