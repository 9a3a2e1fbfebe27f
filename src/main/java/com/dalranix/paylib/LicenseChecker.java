/*
 * Decides whether this device holds a pro license. A successful check is cached in
 * SharedPreferences as a DES-encrypted timestamp, keyed with a value derived from the device id.
 * If that entry is less than a day old, the caller gets allow at once, but a full check always
 * runs afterwards: Google Play licensing first, then Alipay when Google denies or asks to retry.
 * The wrapping callback refreshes or clears the cache on each result. It forwards the result only
 * while the caller's state is still NONE, so a caller that already got the cached allow is not
 * told again.
 */
package com.dalranix.paylib;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.alipay.android.pay.ListenerForCheckPay;
import com.alipay.android.pay.PayUtil;
import com.dalranix.core.ExActivity;
import com.dalranix.core.util.DESUtils;
import com.dalranix.core.devid.MobileInfoUtil;
import com.dalranix.core.util.MD5Utils;

import java.util.Locale;

/**
 * Check if user buy the pro version or not
 *
 */
public class LicenseChecker {

	public static class Callback {
		/**
		 * The base methods set this state, and the wrapper reads it to drop late results. A
		 * subclass that overrides them without calling super leaves it at NONE and can get two
		 * outcomes.
		 */
		public CallbackState state = CallbackState.NONE;

		public void allow() {
			state = CallbackState.ALLOW;
		}

		public void dontAllow(String reason) {
			state = CallbackState.DONT_ALLOW;
		}
		
		public void count(String reason,int count) {
			state = CallbackState.DONT_ALLOW;
		}

		public void retry(String reason) {
			state = CallbackState.RETRY;
		}
	}

	public enum CallbackState{
		NONE,
		ALLOW,
		DONT_ALLOW,
		COUNT,
		RETRY
	}
	
	/**
	 * Added so that you don't have to verify the license on every launch
	 */
	private static final String SHARED_KEY = "license";
	/**
	 * Active time
	 */
	private static final long ACTIVE_TIME = 86400000L;

	/**
	 * @param context
	 *            activity context
	 * @param callback
	 *            the result
	 */
	public static void check(final ExActivity context, final Callback callback) {
		// Package and product id default to the values in Pay.init's config.
		check(context, Pay.getProPackageName(), Pay
				.getAlipayProductId(), callback);
	}

	/**
	 * @param context
	 *            activity context
	 * @param packageName
	 *            the power version package name
	 * @param productId
	 *            in your app info,there is a 'Product ID' field
	 * @param callback
	 *            the result
	 */
	public static void check(final ExActivity context, String packageName,
			String productId, final Callback callback) {
		// Construct the fingerprint
		final String uniqueIdentification = MobileInfoUtil
				.GetDeviceID(context);
		// (1) if is in the active time, allow at once
		if (1 == isInActiveTime(context, uniqueIdentification)) {
			// This sets the caller's state to ALLOW. The check below still refreshes or clears the
			// cache, but its result is no longer forwarded.
			callback.allow();
		}
		
		// Wraps the caller's callback so that every final result also updates the cache before it
		// is forwarded.
		Callback listenerCallback = new Callback() {
			@Override
			public void allow() {
				// Each allow rewrites the timestamp, so the one-day window restarts from the
				// latest successful check.
				allowToSharedPreferences();
				if(callback.state == CallbackState.NONE){
					callback.allow();
				}
			}
			
			@Override
			public void dontAllow(String reason) {
				// clear() removes every entry in the license preferences file, so a denial erases
				// the cached allow.
				removeSharedPreferences();
				if(callback.state == CallbackState.NONE){
					callback.dontAllow(reason);
				}
			}
			
			@Override
			public void count(String reason,int count) {
				removeSharedPreferences();
				if(callback.state == CallbackState.NONE){
					callback.count(reason,count);
				}
			}

			@Override
			public void retry(String reason) {
				// A retry leaves the cache untouched, so an earlier cached allow survives a
				// temporary failure.
				if(callback.state == CallbackState.NONE){
					callback.retry(reason);
				}
			}
			
			/**
			 * save allow status to (@link SharedPreferences) <br>
			 * KEY: the DES key as a string<br>
			 * VALUE: DES(desKey+"_1_"+System.currentTimeMillis()) with the device derived key
			 */
			private void allowToSharedPreferences(){
				/**
				 * get the key
				 */
				String randomDES = getRealKey(uniqueIdentification);
				// The configured key bytes, turned into a String with the platform charset, serve
				// both as the preference key and as the prefix of the stored value.
				final String packageDES = new String(Pay.getAlipayDesKey());
				/**
				 * get the value
				 */
				String value;
				try {
					// The stored plaintext has the form key + "_1_" + millis; isInActiveTime
					// parses only the part after the last underscore.
					value = DESUtils.encryptDES(packageDES
							+ "_1_" + System.currentTimeMillis(), randomDES);
				} catch (Exception e) {
					// An encryption failure becomes an unchecked exception inside the result
					// callback.
					throw new RuntimeException(e);
				}
				/**
				 * save to [(@link SharedPreferences]
				 */
				context.getSharedPreferences(SHARED_KEY, 0).edit()
						.putString(packageDES, value).commit();
			}
			
			/**
			 * save allow status to (@link SharedPreferences) <br>
			 * remove all
			 */
			private void removeSharedPreferences(){
				context.getSharedPreferences(SHARED_KEY, 0).edit().clear().commit();
			}
		};
		// Always verify the license again
		ck(context, packageName, uniqueIdentification, productId, listenerCallback);

	}

	/**
	 * Is in the active time?
	 *
	 * @param context
	 * @param uniqueIdentification
	 * @return 1:yes -1:error 0:time is invalid,go on TEST
	 */
	private static int isInActiveTime(final Context context, final String uniqueIdentification) {

		// Any exception in reading, decrypting or parsing returns -1. The caller treats -1 and 0
		// alike, since it only checks for 1.
		try {
			String randomDES = getRealKey(uniqueIdentification);
			String packageDES = new String(Pay.getAlipayDesKey());
			// get the value from sharedPreferences
			String value = context.getSharedPreferences(SHARED_KEY, 0)
					.getString(packageDES, "");
			try {
				// An inner failure is rethrown unchecked, and the outer catch turns it into -1.
				value = DESUtils.decryptDES(value, randomDES);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// With no underscore, lastIndexOf gives -1, so +1 parses the whole string.
			Long lastTime = Long.valueOf(value.substring(value
					.lastIndexOf("_") + 1));
			// ACTIVE_TIME is 86,400,000 ms, which is 24 hours. For example, an entry saved
			// 3,600,000 ms ago gives 3,600,000 < 86,400,000, so the result is 1.
			if (System.currentTimeMillis() - lastTime < ACTIVE_TIME) {
				return 1;
			}
		} catch (Exception e) {
			return -1;
		}
		// A readable entry that is at least one day old gives 0.
		return 0;
	}

	/**
	 * MD5(uniqueIdentification+desKey), taking the characters at the indexes
	 * given by Pay.getAlipayDesKeySort()
	 *
	 * @param uniqueIdentification
	 * @return
	 */
	private static String getRealKey(final String uniqueIdentification) {
		// The key depends on both the device id and the configured DES key, so a cache entry
		// copied to another device does not decrypt there.
		String md5Key = MD5Utils.MD5(uniqueIdentification
				+ new String(Pay.getAlipayDesKey()));
		String trueKey = "";
		// Characters are taken in the order of the index array, and repeats are allowed. For the
		// array {3, 0, 3}, the key is the characters at 3, 0 and 3. An index past the end of the
		// MD5 string throws.
		for (int i : Pay.getAlipayDesKeySort()) {
			trueKey += md5Key.charAt(i);
		}
		return trueKey;
	}

	/**
	 * check the licence
	 *
	 * @param context
	 * @param packageName
	 * @param uniqueIdentification
	 * @param callback
	 */
	private static void ck(final ExActivity context,
			final String packageName, final String uniqueIdentification,
			final String productID, final Callback callback) {
		// --------------------check License--------------------
		GoogleLicenseChecker.check(context, packageName, uniqueIdentification,
				new GoogleLicenseChecker.Callback() {
					@Override
					public void allow() {
						// A Google allow ends the check and never reaches Alipay.
						Log.d("GoogleLicenseChecker", "allow");
						callback.allow();
					}

					@Override
					public void dontAllow() {
						Log.d("GoogleLicenseChecker", "dontAllow");
						// A null reason marks a plain denial, so a later Alipay denial reports the
						// no-license message.
						chkAlipay(null);
					}

					@Override
					public void retry(final String reason) {
						Log.d("GoogleLicenseChecker", "retry\uff0creason:"
								+ reason);
						// The Google retry reason is kept, so a later Alipay denial is reported as
						// a retry with that reason.
						chkAlipay(reason);
					}

					// --------------------check Alipay--------------------
					void chkAlipay(final String reTryReason) {
						// The fallback checks the purchase through Alipay with the same package
						// and product id.
						PayUtil.chk(context, packageName, productID,
								new ListenerForCheckPay() {
									@Override
									public void allow() {
										Log.d("AlipayLicenseChecker", "allow");
										callback.allow();
									}
									
									@Override
									public void count(int count) {
										Log.d("AlipayLicenseChecker", "count:" + count);
										// The Google retry reason is passed along with the count,
										// and it is null after a plain denial.
										callback.count(reTryReason,count);
									}

									@Override
									public void dontAllow() {
										Log.d("AlipayLicenseChecker",
												"dontAllow");
										// A pending Google retry means Google gave no answer, so
										// the Alipay denial is reported as a retry.
										if (null != reTryReason) {
											callback.retry(reTryReason);
										} else {
											final Configuration config = context
													.getResources()
													.getConfiguration();
											// This is the same exact-match locale test as
											// DownloadProVersionHandler.isChinese.
											if (config.locale.equals(Locale.CHINA)
													|| config.locale
															.equals(Locale.CHINESE)
													|| config.locale
															.equals(Locale.SIMPLIFIED_CHINESE)
													|| config.locale
															.equals(Locale.TRADITIONAL_CHINESE)) {
												callback.dontAllow(context
														.getString(R.string.no_license_access_alipay));
											} else {
												callback.dontAllow(context
														.getString(R.string.no_license_access_google));
											}
										}
									}

									@Override
									public void retry(final String reason) {
										Log.d("AlipayLicenseChecker", "reason");
										// Alipay's own retry reason replaces any Google reason.
										callback.retry(reason);
									}
								});
					}
				});
	}

}
