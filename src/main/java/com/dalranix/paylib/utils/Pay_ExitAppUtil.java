/*
 * finish only requests the close, and the process is killed right after, so the activity's later
 * lifecycle callbacks may never run.
 */
package com.dalranix.paylib.utils;

import android.app.Activity;
import android.os.Process;

public class Pay_ExitAppUtil {
	/**
	 * Finishes the activity and ends the app's process.
	 */
	public static void exitAppImmediately(Activity activity) {
		activity.finish();
		Process.killProcess(Process.myPid());
	}
}
