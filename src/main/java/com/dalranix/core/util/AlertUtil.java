/*
 * Builds the app's AlertDialogs and short toasts on a given Activity. Each method is one builder
 * chain ending in show(), so the dialog appears at once and nothing is kept between calls.
 * Messages pass through Html.fromHtml, and item lists report the tapped index through the caller's
 * OnClickListener. input() adds an EditText whose OK button closes the dialog only when the
 * caller's OnInputListener agrees.
 */
package com.dalranix.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The app's dialogs and toasts. Messages may hold simple HTML such as <br/>.
 */
public class AlertUtil {

    /**
     * Called on every OK tap with the EditText's current text, which may be empty; the dialog is
     * passed so the listener can also close it itself.
     */
    public interface OnInputListener {
        /**
         * Returns true to close the dialog; false keeps it open.
         */
        boolean onInput(DialogInterface dialog, String input);
    }

    /**
     * A null listener on OK still closes the dialog, so this shows a message with a single dismiss
     * button.
     */
    public static void alert(Activity activity, String msg) {
        new AlertDialog.Builder(activity)
                .setMessage(Html.fromHtml(msg))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * A confirmation: onOk runs only on OK.
     */
    public static void alert(Activity activity, String msg, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(activity)
                .setMessage(Html.fromHtml(msg))
                .setPositiveButton(android.R.string.ok, onOk)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * There is no Cancel button here; with cancelable false, neither back nor an outside tap
     * closes the dialog, so OK is the only way out.
     */
    public static void alert(Activity activity, String msg, DialogInterface.OnClickListener onOk,
                             String okText, boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setMessage(Html.fromHtml(msg))
                .setPositiveButton(okText, onOk)
                .setCancelable(cancelable)
                .show();
    }

    public static void toast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * listener receives the index into items of the tapped row, and tapping an item closes the
     * dialog.
     */
    public static void show(Activity activity, String[] items, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setItems(items, listener)
                .show();
    }

    public static void show(Activity activity, String title, String[] items,
                            DialogInterface.OnClickListener listener, String cancelText) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, listener)
                .setNegativeButton(cancelText, null)
                .show();
    }

    public static void input(Activity activity, String title, String hint,
                             final OnInputListener listener, boolean cancelable) {
        final EditText editText = new EditText(activity);
        editText.setHint(hint);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(cancelable)
                .show();
        // Set after show, so a refused input leaves the dialog open
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on the UI thread; when onInput returns false the dialog stays open with the
                // typed text kept, so the user can correct it.
                if (listener.onInput(dialog, editText.getText().toString())) {
                    dialog.dismiss();
                }
            }
        });
    }
}
