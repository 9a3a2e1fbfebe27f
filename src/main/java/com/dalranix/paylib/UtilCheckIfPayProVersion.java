/*
 * Runs a license check for an activity and turns each callback into a shared license flag and a
 * user-facing reaction. Outcomes are allowing, a usage count, refusal or retry. Refusal and retry
 * both set the flag false and show a dialog.
 */
package com.dalranix.paylib;

import com.dalranix.core.ExActivity;
import com.dalranix.paylib.alert.AlertUtilCheckIfPayProVersionRetryDialog;
import com.dalranix.paylib.alert.AlertUtilNoLicenseDialog;
import com.dalranix.paylib.utils.AuthRemote;

public class UtilCheckIfPayProVersion {

    /**
     * Null until a check callback has run, so callers can tell "not checked yet" from a true or
     * false result.
     */
    public static Boolean hasLicense = null;

    public static void check(final ExActivity context) {
        LicenseChecker.check(context, new LicenseChecker.Callback() {

            @Override
            public void allow() {
                hasLicense = true;
                super.allow();
                if (Pay.isTrailVersion()) AlipayUtil.onPaySuccess(context);
            }

            @Override
            public void count(String string, int count) {
                super.count(string, count);
                // Only trial builds forward the count remotely; any other build treats a count as
                // a refusal with the no-license message.
                if (Pay.isTrailVersion()) {
                    AuthRemote.update(context, count);
                } else {
                    dontAllow(DownloadProVersionHandler.getNoLicenseString(context));
                }
            }

            @Override
            public void dontAllow(String strReason) {
                super.retry(strReason);
                hasLicense = false;
                AlertUtilNoLicenseDialog.alert(context, strReason);
            }

            @Override
            public void retry(String strReason) {
                super.retry(strReason);
                hasLicense = false;
                AlertUtilCheckIfPayProVersionRetryDialog.alert(context,strReason);
            }
        });
    }
}
