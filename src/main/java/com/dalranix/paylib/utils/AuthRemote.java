/*
 * Limits how many times a free build may be used by counting uses. add increments a count kept in
 * preferences, with its digits hidden between random letters, and execute or isAuth compare that
 * count against MAX_USE. Excluded device IDs and the pro package always pass. When execute sees
 * the count over the limit, it writes a marker file on external storage, and later execute calls
 * then fail even if the preferences are cleared; isAuth checks only the count.
 */
package com.dalranix.paylib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.alipay.android.pay.PayUtil;
import com.dalranix.paylib.Pay;
import com.dalranix.core.devid.MobileInfoUtil;
import com.dalranix.paylib.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class AuthRemote {
	private static int MAX_USE;
	private static boolean isProVersion() {
		return Pay.getContext().getPackageName().equals(Pay.getProPackageName());
	}
	
	static {
		// The pro build is effectively unlimited; otherwise counts 0 through 2 are allowed, since
		// only a count above MAX_USE fails.
		if(isProVersion())MAX_USE=Integer.MAX_VALUE;
		else MAX_USE=2;
	}
	
	private static final String USE_COUNT_KEY = "acs_ds_23_adf_aad";
	
	public static interface AuthListener {
		public void onAuthLoad(String id, int expres, boolean auth);
	}

	public static void execute(Context cxt, AuthListener l) {
		String mKey = MobileInfoUtil.GetDeviceID(cxt);
		boolean isBreak = false;
		// A matching excluded device passes with count 0 before any pro or count check runs.
		for (String s : Pay.getExcludeDeviceIds()) {
			if (s.equals(mKey)) {
				l.onAuthLoad(s, 0, true);
				isBreak = true;
				break;
			}
		}

		if (!isBreak) {
			if (isProVersion()){
				l.onAuthLoad("", 1, true);
			} else {
                if (isAuthFromMobile()){
                	// Stripping lowercase letters recovers the digits, so a stored "x1ab2c" parses
                	// to 12 and the default parses to 0.
                	int useCount = Integer.valueOf(Pay_SharedPreferencesUtils.getMinJieKaiFaPreferences(cxt).getString(USE_COUNT_KEY, "a0c0x").replaceAll("[a-z]", "").trim());
                    if (useCount > MAX_USE) {
                        // Marks the device so that later execute calls fail through
                        // isAuthFromMobile without reading the count.
                        writeNoAuthToMobile();
                        l.onAuthLoad("", useCount, false);
                    } else {
                        l.onAuthLoad("", useCount, true);
                    }
                } else {
                    // Reports MAX_USE + 1 as the count so callers see a value past the limit.
                    l.onAuthLoad("", MAX_USE + 1, false);
                }
			}
		}
	}

    private static void writeNoAuthToMobile() {
        try {
            File boolFile = new File(Environment.getExternalStorageDirectory(), ".android_/srx.anth");
            if (!boolFile.exists()) {
                FileUtils.write(boolFile, "a");
            }
        } catch (IOException ex) {
            
        }
    }
    
    private static boolean isAuthFromMobile() {
        File boolFile = new File(Environment.getExternalStorageDirectory(), ".android_/srx.anth");
        return !boolFile.exists();
    }

	public static void add(Context cxt) {
		// Reads, increments and rewrites the count; for example, a stored 2 becomes 3, which
		// isAuth then rejects.
		Integer useCount=Integer.valueOf(Pay_SharedPreferencesUtils.getMinJieKaiFaPreferences(cxt).getString(USE_COUNT_KEY, "a0c0x").replaceAll("[a-z]", ""))+1;
		
		PayUtil.add(cxt, Pay.getProPackageName(), Pay.getAlipayProductId());
		update(cxt,useCount);
	}
	
	// Stores the count with each digit wrapped between two random lowercase letters.
	public static void update(Context context,int useCount){
		char[] cs = String.valueOf(useCount).toCharArray();
		StringBuilder sb = new StringBuilder();
		for (char c : cs)
			sb.append(getRandom()).append(c).append(getRandom());
		SharedPreferences sp=Pay_SharedPreferencesUtils.getMinJieKaiFaPreferences(context);
		// commit writes synchronously, so a read that follows sees the new count.
		sp.edit().putString(USE_COUNT_KEY, sb.toString()).commit();
	}

	final static String az = "abcdefghijklmnopqrstuvwxyz";

	private static char getRandom() {
		char[] ss = az.toCharArray();
		return ss[new Random().nextInt(ss.length)];
	}

	public static boolean isAuth(Context context) {
		String mKey = MobileInfoUtil.GetDeviceID(context);
		boolean isBreak = false;
		for (String s : Pay.getExcludeDeviceIds()) {
			if (s.equals(mKey)) {
				isBreak = true;
				break;
			}
		}

		if (!isBreak) {
			if (isProVersion()) {
				return true;
			} else {
				int useCount = Integer.valueOf(Pay_SharedPreferencesUtils.getMinJieKaiFaPreferences(context).getString(USE_COUNT_KEY, "a0c0x").replaceAll("[a-z]", "").trim());
                if (useCount > MAX_USE) {
                    return false;
                } else {
                    return true;
                }
			}
		} else {
			return true;
		}
	}

	/**
	 * Returns the decoded count without comparing it to MAX_USE.
	 */
	public static int recordCount(Context context) {
		return Integer.valueOf(Pay_SharedPreferencesUtils.getMinJieKaiFaPreferences(context).getString(USE_COUNT_KEY, "a0c0x").replaceAll("[a-z]", "").trim());
	}
}
