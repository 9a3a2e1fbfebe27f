/*
 * Runs the Alipay purchase of the pro product through PayUtil and reports the outcome in dialogs
 * shown by AlertInActivityUtil. On failure the dialog shows the returned reason and, when
 * requested, exits the app once it is dismissed. On success the license flag is set first. Then
 * the trial build offers to download and install the pro APK or to exit, while other builds only
 * confirm the purchase. Every dialog is non-cancelable and finishes its host activity when that
 * activity was created just for the dialog.
 */
package com.dalranix.paylib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alipay.android.pay.ListenerForPay;
import com.alipay.android.pay.PayUtil;
import com.alipay.android.pay.PayUtilConstants;
import com.dalranix.core.ExActivity;
import com.dalranix.paylib.notify.NotificationBarDownloader;
import com.dalranix.paylib.utils.Pay_ExitAppUtil;

public class AlipayUtil {
	
	public static void pay(final Activity context){
		// By default a failed payment leaves the app running.
		pay(context, false);
	};
	
	public static void pay(final Activity context, final boolean killOnFailure) {
		// The product data comes from Pay, so Pay.init must have run or these getters throw
		// NullPointerException on the null config.
		PayUtil.pay(context, Pay.getProPackageName(),
				Pay.getAlipayProductId(), new ListenerForPay() {
					@Override
					public void success() {
						AlipayUtil.onPaySuccess(context);
					}

					@Override
					public void failure(final String reason) {
						// The alert reuses the activity only when it is an ExActivity; for any
						// other Activity it starts a separate host activity.
						AlertInActivityUtil.alert(context,
								new AlertInActivityUtil.AlertReadyListener() {
									@Override
									public void onReady(
											final ExActivity activity,
											final boolean isNewActivity) {
										new AlertDialog.Builder(activity)
												.setTitle(
														PayUtilConstants.AUTH_CHK_FAIL_TIP)
												.setMessage(reason)
												.setPositiveButton(
														R.string.mjkf_sure,
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																// The host activity is finished before any exit, so
																// a temporary activity never outlives the dialog.
																if (isNewActivity) {
																	activity.finish();
																}
																// When exit is requested, both the button and the
																// cancel path lead to it, so no path keeps the app
																// running without a license.
																if(killOnFailure){
																	// should exit app or some function are unavailable
																	Pay_ExitAppUtil.exitAppImmediately(activity);
																}
															}
														})
												.setOnCancelListener(
														new DialogInterface.OnCancelListener() {
															@Override
															public void onCancel(
																	DialogInterface dialog) {
																// Mirrors the button handler so that cancelling the
																// dialog from code cleans up the same way.
																if (isNewActivity) {
																	activity.finish();
																}
																if(killOnFailure){
																	// should exit app or some function are unavailable
																	Pay_ExitAppUtil.exitAppImmediately(activity);
																}
															}
														})
												.setCancelable(false).show();
									}
								});
					}
				});
	}

	public static void onPaySuccess(final Context context) {
		// The license flag is set before any dialog is shown, so it stays set even if the user
		// never answers.
		UtilCheckIfPayProVersion.hasLicense = true;
		// The running package name decides which dialog is used: only the configured trial package
		// gets the download offer.
		if (context.getPackageName().equals(Pay.getTrailPackageName())) {
			AlertInActivityUtil.alert(context, new AlertInActivityUtil.AlertReadyListener() {
						@Override
						public void onReady(final ExActivity activity,
								final boolean isNewActivity) {
							new AlertDialog.Builder(activity)
									.setTitle(R.string.app_tip)
									.setMessage(R.string.buyer_please_download)
									.setPositiveButton(
											R.string.download_pro_version,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													if (isNewActivity) {
														activity.finish();
													}
													// This uses the outer context for the progress text
													// and the configured pro APK URL. The temporary host
													// activity is already finished at this point, so the
													// download is passed an activity that is finishing.
													NotificationBarDownloader
															.downloadAndInstallApk(
																	activity,
																	Pay.getProApkUrl(),
																	context.getString(R.string.pro_version_is_downloading),
																	5000);
												}
											})
									.setNegativeButton(
											R.string.exit_app,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// cancel() rather than dismiss() runs the
													// OnCancelListener below, which finishes a temporary
													// host activity before the app exits.
													dialog.cancel();
													// should exit app or some
													// function are unavailable
													Pay_ExitAppUtil
															.exitAppImmediately(activity);
												}
											})
									.setOnCancelListener(
											new DialogInterface.OnCancelListener() {
												@Override
												public void onCancel(
														DialogInterface dialog) {
													// The cancel path only closes a temporary host
													// activity and leaves the app running.
													if (isNewActivity) {
														activity.finish();
													}
												}
											}).setCancelable(false).show();
						}
					});

		} else {
			// Any other package, such as the pro build itself, only sees a confirmation with a
			// single button.
			AlertInActivityUtil.alert(context, new AlertInActivityUtil.AlertReadyListener() {
						@Override
						public void onReady(final ExActivity activity,
								final boolean isNewActivity) {
							new AlertDialog.Builder(activity)
									.setTitle(R.string.app_tip)
									.setMessage(R.string.con_buy_success)
									.setPositiveButton(
											R.string.mjkf_sure,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													if (isNewActivity) {
														activity.finish();
													}
												}
											})
									.setOnCancelListener(
											new DialogInterface.OnCancelListener() {
												@Override
												public void onCancel(
														DialogInterface dialog) {
													if (isNewActivity) {
														activity.finish();
													}
												}
											}).setCancelable(false).show();
						}
					});
		}
	}

}
