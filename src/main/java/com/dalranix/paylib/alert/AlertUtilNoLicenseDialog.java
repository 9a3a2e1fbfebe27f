/*
 * Picks which licensing dialog to show once AlertInActivityUtil supplies an ExActivity. In Pay's
 * pro package, users for whom DownloadProVersionHandler.isChinese is true get
 * AlertUtilAlipayToPayDialog. Other users in that package get a dialog showing the given reason,
 * with a market purchase button and a trial download button. In any other package,
 * AlertUtilNoAuthDialog appears only when AuthRemote.isAuth is false, and nothing is shown
 * otherwise.
 */
package com.dalranix.paylib.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalranix.core.ExActivity;
import com.dalranix.paylib.AlertInActivityUtil;
import com.dalranix.paylib.DownloadProVersionHandler;
import com.dalranix.paylib.Pay;
import com.dalranix.paylib.R;
import com.dalranix.paylib.utils.AuthRemote;
import com.dalranix.paylib.utils.Pay_ExitAppUtil;

public class AlertUtilNoLicenseDialog {
	public static void alert(Context context, final String reason){
		AlertInActivityUtil.alert(context, new AlertInActivityUtil.AlertReadyListener() {
			@Override
			public void onReady(final ExActivity activity, final boolean isNewActivity) {
				// The check compares the running package name, so the outcome depends only on
				// which package hosts the library.
				if(activity.getPackageName().equals(Pay.getProPackageName())) {
					if (DownloadProVersionHandler.isChinese(activity)) {
						AlertUtilAlipayToPayDialog.alert(activity);
					} else {
						new AlertDialog.Builder(activity).setTitle(R.string.app_tip)
								.setMessage(reason)
								.setPositiveButton(R.string.buy_from_market,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// Opens the pro version and at once shows the retry
												// dialog with the same reason; this dialog is
												// dismissed by the click without onCancel running.
												DownloadProVersionHandler.getProVersion(activity);
												AlertUtilCheckIfPayProVersionRetryDialog.alert(activity, reason);
											}
										}
								).setNegativeButton(R.string.download_free_version,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// Reuses the trial-page helper, then cancels so the
												// cancel listener runs before the app exits.
												AlertUtilAlipayToPayDialog.downloadTrailVersion(activity);
												dialog.cancel();
												Pay_ExitAppUtil.exitAppImmediately(activity);
											}
										})
								.setOnCancelListener(new DialogInterface.OnCancelListener() {

									@Override
									public void onCancel(DialogInterface dialog) {
										// Finishes the activity only when AlertInActivityUtil
										// created it for this dialog.
										if (isNewActivity) activity.finish();
									}
								})
								.setCancelable(false)
								.show();
					}
				} else if (!AuthRemote.isAuth(activity)) {
					AlertUtilNoAuthDialog.alert(activity);
				}
			}
		});
	}
}
