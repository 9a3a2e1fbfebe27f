/*
 * Gives PayUtil a foreground Activity to show its dialogs on. ready() calls the listener at once
 * when the context is already an Activity. Otherwise it stores the listener in the static field
 * and starts this activity. onCreate then hands itself over with isNewActivity true, which tells
 * the caller to finish it when the work is done.
 */
package com.alipay.android.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public class PayActivity extends Activity {
	public static ReadyListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener is handed on once and let go; an activity restored after the process died
		// has none and closes. A rotation keeps the activity (configChanges in the manifest).
		if (listener == null) {
			finish();
			return;
		}
		listener.onReady(this, true);
		listener = null;
	}

	public static interface ReadyListener {
		public void onReady(Activity activity, boolean isNewActivity);
	}

	public static void ready(Context context, ReadyListener listener) {
		if (context instanceof Activity) {
			listener.onReady((Activity) context, false);
		} else {
			PayActivity.listener = listener;
			Intent intent = new Intent();
			intent.setClass(context, PayActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Back is swallowed so the user cannot leave this blank host while the pay dialogs run;
	 * PayUtil's handler finishes it instead.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
