/*
 * Shows a non-cancelable tip dialog once AlertInActivityUtil hands over an ExActivity. Its message
 * and button labels are the auth-failure texts from PayUtilConstants. One button starts
 * AlipayUtil.pay; the other opens the market page of Pay's trial package and exits the app. The
 * isNewActivity flag decides whether cancelling also finishes that activity, and
 * downloadTrailVersion is reused by AlertUtilNoLicenseDialog.
 */
package com.dalranix.paylib.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alipay.android.pay.PayUtilConstants;
import com.dalranix.core.ExActivity;
import com.dalranix.paylib.AlertInActivityUtil;
import com.dalranix.paylib.AlipayUtil;
import com.dalranix.paylib.Pay;
import com.dalranix.paylib.R;
import com.dalranix.paylib.utils.Pay_ExitAppUtil;

public class AlertUtilAlipayToPayDialog{
	public static void alert(Context context){
		AlertInActivityUtil.alert(context, new AlertInActivityUtil.AlertReadyListener() {
			@Override
			public void onReady(final ExActivity activity, final boolean isNewActivity) {
				new AlertDialog.Builder(activity).setTitle(R.string.app_tip)
				.setMessage(PayUtilConstants.AUTH_CHK_FAIL_MSG)
				.setPositiveButton(PayUtilConstants.AUTH_CHK_FAIL_BTN_1,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The button click dismisses the dialog without calling onCancel,
								// so the activity is neither finished nor exited on this path.
								AlipayUtil.pay(activity, true);
							}
						}
				).setNegativeButton(PayUtilConstants.AUTH_CHK_FAIL_BTN_2,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Opens the trial page before exiting; the cancel() after it also
								// runs the cancel listener below.
								downloadTrailVersion(activity);
								Pay_ExitAppUtil.exitAppImmediately(activity);
								dialog.cancel();
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener(){
		
							@Override
							public void onCancel(DialogInterface dialog) {
								// setCancelable(false) blocks Back, so this runs only from an
								// explicit cancel(), and it finishes the host activity only when
								// isNewActivity is true.
								if(isNewActivity)activity.finish();
								Pay_ExitAppUtil.exitAppImmediately(activity);
							}})
						.setCancelable(false)
				.show();
			}
		});
	}
	
	public static void downloadTrailVersion(Context context) {
		// Opens the market entry for Pay.getTrailPackageName(), using the given context as is.
		ExActivity.intoMarketApp(context, Pay.getTrailPackageName());
	}
}
