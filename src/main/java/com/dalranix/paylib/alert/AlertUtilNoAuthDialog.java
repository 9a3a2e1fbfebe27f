/*
 * Shows a non-cancelable tip dialog, once AlertInActivityUtil supplies an ExActivity, with the
 * tril_count_is_over resource rendered as HTML. One button fetches the pro version through
 * DownloadProVersionHandler; the other exits the app. Both call dialog.cancel(), so the cancel
 * listener can finish an activity created for the dialog.
 */
package com.dalranix.paylib.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

import com.dalranix.core.ExActivity;
import com.dalranix.paylib.AlertInActivityUtil;
import com.dalranix.paylib.DownloadProVersionHandler;
import com.dalranix.paylib.R;
import com.dalranix.paylib.utils.Pay_ExitAppUtil;

public class AlertUtilNoAuthDialog{
	public static void alert(Context context){
		AlertInActivityUtil.alert(context, new AlertInActivityUtil.AlertReadyListener() {
			@Override
			public void onReady(final ExActivity activity, final boolean isNewActivity) {
				new AlertDialog.Builder(activity).setTitle(R.string.app_tip)
				.setMessage(Html.fromHtml(context.getString(R.string.tril_count_is_over)))
				.setPositiveButton(R.string.get_pro_version,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								DownloadProVersionHandler.getProVersion(activity);
								// An explicit cancel() is used, rather than the default dismissal,
								// so the cancel listener runs.
								dialog.cancel();
							}
						}
				).setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Cancelling first lets the listener finish a newly created
								// activity before the exit call.
								dialog.cancel();
								Pay_ExitAppUtil.exitAppImmediately(activity);
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener(){
		
							@Override
							public void onCancel(DialogInterface dialog) {
								if(isNewActivity)activity.finish();
							}})
						.setCancelable(false)
				.show();
			}
		});
	}
}
