/*
 * Shows a non-cancelable retry dialog, with the given reason as its text, inside the ExActivity
 * that AlertInActivityUtil provides. The positive button opens Wi-Fi settings. The middle button
 * depends on the reason: if it equals the please_login_google_account string it calls
 * DownloadProVersionHandler.intoMarket, otherwise it fetches the pro version. The negative button
 * reruns UtilCheckIfPayProVersion.check, and the cancel listener finishes the activity only when
 * isNewActivity is true.
 */
package com.dalranix.paylib.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.dalranix.core.ExActivity;
import com.dalranix.paylib.AlertInActivityUtil;
import com.dalranix.paylib.DownloadProVersionHandler;
import com.dalranix.paylib.R;
import com.dalranix.paylib.UtilCheckIfPayProVersion;
import com.dalranix.paylib.utils.DialogUtils;

public class AlertUtilCheckIfPayProVersionRetryDialog {
	public static void alert(Context context, final String reason) {
		AlertInActivityUtil.alert(context, new AlertInActivityUtil.AlertReadyListener() {
			@Override
			public void onReady(final ExActivity activity, final boolean isNewActivity) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setMessage(reason)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.app_tip)

				.setPositiveButton(R.string.mjkf_setting_network, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Started from the activity itself, so no new-task flag is needed.
						activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
						DialogUtils.MakeNotCancelDialog(dialog);
					}
				});

				// An exact match against the resolved resource text is required; any other wording
				// of the reason falls to the get-pro-version branch.
				if (activity.getString(R.string.please_login_google_account).equals(reason)) {
					builder.setNeutralButton(R.string.login_google_market,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								DownloadProVersionHandler.intoMarket(activity);
							}
					});
				} else {
					builder.setNeutralButton(R.string.get_pro_version,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								DownloadProVersionHandler.getProVersion(activity);
								// The dialog goes through DialogUtils.MakeCanCancelDialog before
								// cancel(), the same order the retry button uses.
								DialogUtils.MakeCanCancelDialog(dialog);
								dialog.cancel();
							}
					});
				}
				builder.setNegativeButton(R.string.re_try,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									UtilCheckIfPayProVersion.check(activity);
									DialogUtils.MakeCanCancelDialog(dialog);
									dialog.cancel();
								}
							})
			.setOnCancelListener(new DialogInterface.OnCancelListener(){
				@Override
				public void onCancel(DialogInterface dialog) {
					// Back is blocked by setCancelable(false), so this runs only after the get-pro
					// or retry buttons call cancel(); the Wi-Fi and market-login buttons never
					// reach it.
					if(isNewActivity)activity.finish();
				}
			})
			.setCancelable(false).show();
			}
		});
	}
}
