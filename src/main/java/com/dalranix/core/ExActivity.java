/*
 * Base Activity that gives subclasses a reference to themselves and a static helper that opens a
 * package's market page. It also holds a BroadcastReceiver base that carries a registered flag,
 * which the receiver's owner sets and checks.
 */
package com.dalranix.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Base activity of the screens and of the paylib alerts.
 */
public class ExActivity extends Activity {

    public ExActivity getExActivity() {
        return this;
    }

    /**
     * Opens the market page of the given package.
     */
    public static void intoMarketApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // An activity started from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK,
        // because there is no existing task to place it in.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A receiver that remembers whether it was registered, so it is unregistered only then.
     */
    public static abstract class ExBroadcastReceiver extends BroadcastReceiver {
        /**
         * Nothing in this class changes the flag except setRegistered, so whoever registers or
         * unregisters the receiver must keep it current.
         */
        private boolean registered = false;

        public void setRegistered(boolean registered) {
            this.registered = registered;
        }

        public boolean isRegistered() {
            return registered;
        }
    }
}
