/*
 * Sets Dialog's private mShowing field by reflection, to keep a dialog open after a button click
 * or to let it close again. The usual order is MakeNotCancelDialog inside the click handler to
 * refuse, then MakeCanCancelDialog before the dismiss that should close it.
 */
package com.dalranix.paylib.utils;

import android.app.Dialog;
import android.content.DialogInterface;

import java.lang.reflect.Field;

public class DialogUtils {
	/**
	 * The dialog stays open after the click of its button.
	 */
	public static void MakeNotCancelDialog(DialogInterface dialog) {
		setShowing(dialog, false);
	}

	/**
	 * The dialog may close again.
	 */
	public static void MakeCanCancelDialog(DialogInterface dialog) {
		setShowing(dialog, true);
	}

	// Dialog.dismiss does nothing while mShowing is false
	private static void setShowing(DialogInterface dialog, boolean showing) {
		try {
			Field field = Dialog.class.getDeclaredField("mShowing");
			field.setAccessible(true);
			// A DialogInterface that is not a Dialog, or a platform without this field, ends in
			// RuntimeException.
			field.set(dialog, showing);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
