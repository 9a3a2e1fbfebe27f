package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for the licensing library's LicenseChecker and the licence server behind it: it always
 * refuses, with dontAllow(561), not licensed.
 */
public class LicenseChecker {
    private static final int NOT_LICENSED = 561;

    public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        // Answers at once on the caller's thread, where the library answers asynchronously.
        callback.dontAllow(NOT_LICENSED);
    }

    public void onDestroy() {
    }
}
