/*
 * Chooses how a user gets the pro version from the device locale. Chinese locales start the Alipay
 * purchase, and all others open the pro package's Play Store page, or show a toast when the Play
 * Store app is missing. The same locale test picks the matching no-license message.
 */
package com.dalranix.paylib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.dalranix.core.util.PackageManagerUtil;
import com.dalranix.paylib.utils.ActivityAnimationSwitcherUtils;
import com.dalranix.paylib.utils.ViewUtils;

import java.util.Locale;

public class DownloadProVersionHandler {

	/**
	 * Download the pro version by it's program language
	 */
	public static void getProVersion(final Activity context) {
		// The purchase starts without killOnFailure, so a failed payment does not exit the app.
		if (isChinese(context)) {
			AlipayUtil.pay(context);
		} else {
			intoMarket(context);
		}
	}

	/**
	 * Download the version through market
	 */
	public static void intoMarket(Context context) {
		// Check for Google Play Market 
		if(PackageManagerUtil.contains(context.getPackageManager(), "com.android.vending")>0){ 
			Uri uri = Uri.parse("market://details?id=" + Pay.getProPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			intent.setPackage("com.android.vending");
			// Starting an activity from a context that is not an activity requires a new task.
			if(!(context instanceof Activity)){
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			// The transition animation is applied only after startActivity, and only when there is
			// an activity to animate.
			if(context instanceof Activity){
				ActivityAnimationSwitcherUtils.start((Activity) context);
			}
		}else{
			// Nothing is opened here; the user only sees the toast.
			ViewUtils.toastString( R.string.no_google_play_in_your_mobile);
		}
	}

	/**
	 * Determine the program language
	 */
	public static boolean isChinese(Context context) {
		final Configuration config = context.getResources().getConfiguration();
		// Locale.equals compares language, country and variant exactly. zh, zh_CN and zh_TW match,
		// while zh_HK or zh_SG return false and go to the Play Store.
		return config.locale.equals(Locale.CHINA)
				|| config.locale.equals(Locale.CHINESE)
				|| config.locale.equals(Locale.SIMPLIFIED_CHINESE)
				|| config.locale.equals(Locale.TRADITIONAL_CHINESE);
	}

	/**
	 * When user has no license for the app,show this message
	 */
	public static String getNoLicenseString(Context context) {
		return context.getString(isChinese(context) ? R.string.no_license_access_alipay
				: R.string.no_license_access_google);
	}
}
