package com.dalranix.paylib;

import android.os.Handler;
import android.os.Message;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.dalranix.core.ExActivity;

public class GoogleLicenseChecker {

	public void onDestroy() {
	}

	public static class Callback {
		public void allow() {

		}

		public void dontAllow() {

		}

		public void retry(final String reason) {

		}
	}

	public static void check(final ExActivity context,
			final String packageName, final String randomDeviceID,
			final Callback callback) {
		// Each call builds its own checker, which the handler releases when the result arrives.
		final com.google.android.vending.licensing.LicenseChecker mChecker = new com.google.android.vending.licensing.LicenseChecker(
				context,
				new ServerManagedPolicy(context, new AESObfuscator(
						Pay.getGoogleRandomSalt(), packageName,
						randomDeviceID)), Pay.getGooglePublicKey());

		// Delivers the result to the callback on the thread that started the check
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The checker is released before the callback runs, so a callback may start a new
				// check at once.
				mChecker.onDestroy();
				// Codes: 0 licensed, 1 not licensed, 2 server asked to retry, 3 general
				// application error, 4 application error code 7.
				switch (msg.what) {
				case 0:
					callback.allow();
					break;
				case 1:
					callback.dontAllow();
					break;
				case 2:
					callback.retry(context
							.getString(R.string.the_license_server_unable));
					break;
				case 3:
					callback.retry(context
							.getString(R.string.check_license_error));
					break;
				case 4:
					callback.retry(context
							.getString(R.string.please_login_google_account));
					break;
				}
			}
		};

		// Construct the LicenseCheckerCallback. The library calls this when
		// done.
		LicenseCheckerCallback mLicenseCheckerCallback = new LicenseCheckerCallback() {
			@Override
			public void allow(int reason) {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void dontAllow(int reason) {
				// 561: not licensed, 291: retry
				if (561 == reason) {
					// The reason is passed as arg1, but the handler reads only what.
					handler.sendMessage(Message.obtain(handler, 1, reason, 0));
				} else if (291 == reason) {
					handler.sendEmptyMessage(2);
				}
			}

			@Override
			public void applicationError(int errorCode) {
				// Written to standard output rather than the Android log.
				System.out.println("GoogleLicenseChecker errCode:" + errorCode);
				// Only error code 7 shows the please_login_google_account text; every other code
				// shows check_license_error.
				if (errorCode != 7) {
					handler.sendEmptyMessage(3);
				} else {
					handler.sendEmptyMessage(4);
				}
			}
		};

		// Returns immediately; the result comes later through the callback and the handler.
		mChecker.checkAccess(mLicenseCheckerCallback);
	}
}
