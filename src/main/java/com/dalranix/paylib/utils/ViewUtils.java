/*
 * Shows a short toast of a string resource, using the Context from Pay rather than an activity.
 */
package com.dalranix.paylib.utils;

import android.widget.Toast;

import com.dalranix.paylib.Pay;

public class ViewUtils {
	public static void toastString(int resId) {
		Toast.makeText(Pay.getContext(), resId, Toast.LENGTH_SHORT).show();
	}
}
