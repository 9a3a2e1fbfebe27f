/*
 * Plays paired slide transitions: call start right after launching an activity, while finish
 * closes it and plays the mirrored slide.
 */
package com.dalranix.paylib.utils;

import android.app.Activity;

import com.dalranix.paylib.R;

public class ActivityAnimationSwitcherUtils {
	public static void start(Activity act) {
		act.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}

	public static void finish(Activity act) {
		act.finish();
		act.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
	}
}
