/*
 * Static holder for the application context and the PayConfig passed to init; the other classes
 * read their settings from here. init must run first, or every getter and version test throws
 * NullPointerException on the null config or context.
 */
package com.dalranix.paylib;

import android.content.Context;

import java.util.Set;

public class Pay {

	private static Context mContext;
	private static PayConfig mConfig;

	/**
	 * A later call replaces both values for every caller.
	 */
	public static void init(Context context, PayConfig config) {
		mContext = context;
		mConfig = config;
	}

	public static Context getContext() {
		return mContext;
	}
	
	public static String getTrailApkUrl(){
		return mConfig.trailApkUrl;
	}
	
	public static String getProApkUrl(){
		return mConfig.proApkUrl;
	}

	public static String getProPackageName() {
		return mConfig.proPackageName;
	}

	public static String getTrailPackageName() {
		return mConfig.trailPackageName;
	}

	public static String getAlipayProductId() {
		return mConfig.alipayProductId;
	}

	public static byte[] getAlipayDesKey() {
		return mConfig.alipayDesKey;
	}

	public static int[] getAlipayDesKeySort() {
		return mConfig.alipayDesKeySort;
	}

	public static String getGooglePublicKey() {
		return mConfig.googlePublicKey;
	}

	public static byte[] getGoogleRandomSalt() {
		return mConfig.googleRandomSalt;
	}
	
	public static Set<String> getExcludeDeviceIds(){
		// The config's own set is returned, so changes made through it change the config.
		return mConfig.mExcludeDeviceIds;
	}

	/**
	 * Compares the running package with the configured trial name. If the trial and pro names are
	 * equal, both tests are true; for any other package, both are false.
	 */
	public static boolean isTrailVersion() {
		return mContext.getPackageName().equals(mConfig.trailPackageName);
	}

	public static boolean isProVersion() {
		return mContext.getPackageName().equals(mConfig.proPackageName);
	}

}
