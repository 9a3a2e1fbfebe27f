/*
 * Shows an alert on an ExActivity, whatever kind of context the caller has. If the context already
 * is an ExActivity, the listener runs on it at once with isNewActivity false. Otherwise the
 * listener is parked in a static field and an activity of this class is started in a new task; its
 * onCreate then hands itself to the listener with isNewActivity true. The back key is swallowed,
 * so the listener's dialog must finish that activity itself.
 */
package com.dalranix.paylib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dalranix.core.ExActivity;

/**
 * Show an alert in a new activity if necessary,
 * if 'context' is not an instance of {@link ExActivity},it will pop up a new and transparent activity to show alert<br>
 * <br>i.e.:
 * <pre>
 * AlertInActivityUtil.alert(context, new AlertInActivityUtil.AlertReadyListener() {
 * 			@Override
 * 			public void onReady(final ExActivity context, boolean isNewActivity) {
 * 				new AlertDialog.Builder(context)
 * 				.setTitle("zh")
 * 				.setMessage("ok")
 * 				.setPositiveButton("我知道了", null)
 * 				.setOnCancelListener(new OnCancelListener() {
 * 						@Override
 * 						public void onCancel(DialogInterface dialog) {
 * 							if(isNewActivity){
 * 								// !!! Remember finish activity
 * 								context.finish();
 * 							}
 * 						}
 * 				})
 * 				.setCancelable(false)
 * 				.show();
 *				}
 *		});
 * </pre>  	
 */
public class AlertInActivityUtil extends ExActivity {
	/**
	 * Static hand-off slot shared by every instance and never reset. A second alert made before
	 * the first activity is created replaces the first listener, and each later onCreate reuses
	 * the last one.
	 */
	public static AlertReadyListener listener ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An activity restored after the process died has no listener and closes; one recreated
		// by a rotation shows its alert again.
		if (listener == null) {
			finish();
			return;
		}
		// The true flag tells the listener that this activity exists only for the alert and must
		// be finished when the dialog closes.
		listener.onReady(this, true);
		
	}
	/**
	 *	if 'ctx' is not an instance of {@link ExActivity},it will pop up a new and transparent activity to show alert 
	 * @param ctx A Context
	 * @param listener {@link AlertReadyListener}
	 */
	public static void alert(Context ctx , AlertReadyListener listener){
		// Reusing an existing ExActivity avoids starting an extra activity, so the caller must not
		// finish this context.
		if (ctx instanceof ExActivity) {
			listener.onReady((ExActivity) ctx, false);
		}else {
			// Must be stored before startActivity, because onCreate reads it when the new activity
			// starts.
			AlertInActivityUtil.listener = listener;
			Intent intent = new Intent();
			intent.setClass(ctx, AlertInActivityUtil.class);
			// A context that is not an activity can only start an activity with
			// FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		}
	}
	
	public interface AlertReadyListener{
		/**
		 * If context is an instance of {@link ExActivity}, isNewActivity=false ,if {@link #alert} pop up a new activity to show alert, isNewActivity=true
		 * @param context	If {@link #alert} pop up a new activity, it will be the instance of new activity,can finish it if necessary
		 * @param isNewActivity	Indicate if {@link #alert} pop up a new activity to show dialog
		 */
		public void onReady(final ExActivity context,final boolean isNewActivity);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the user cannot leave an empty host activity on screen; it closes
		// only through the listener's finish call.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
