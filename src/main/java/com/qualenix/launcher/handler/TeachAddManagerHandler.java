/*
 * Shows a two-step teaching overlay from a ViewStub. One second after execute, the stub is
 * inflated and zoomed in, and one second after that the first text zooms in. Each tap on the
 * overlay zooms out the text shown last. A tap while the first text is current brings in the
 * second; a tap while the second is current zooms the whole overlay out and fires the hide
 * callback.
 */
package com.qualenix.launcher.handler;

import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.dalranix.core.util.AnimationLoader;
import com.dalranix.core.util.RUtils;

public class TeachAddManagerHandler {

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must run on a thread
     * that has one, such as the main thread.
     */
    public static void execute(final ViewStub stub, final OnHideListener onHideListener) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showOverlay(stub, onHideListener);
            }
        }, 1000L);
    }

    private static void showOverlay(final ViewStub stub, final OnHideListener onHideListener) {

        // The listener is set before setVisibility(VISIBLE) because that call does the first
        // inflation and fires onInflate.
        stub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, final View inflated) {

                //显示
                AnimationLoader.startAnimationShow(inflated, RUtils.getRAnimID("zoom_in_500"));
                final TextView tv_teach_add_new = (TextView) inflated.findViewById(RUtils.getRID("tv_teach_add_new"));
                final TextView tv_teach_manager = (TextView) inflated.findViewById(RUtils.getRID("tv_teach_manager"));

                inflated.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // A tap during the first second, before any text is shown, finds
                        // currentView null and changes nothing.
                        if (currentView != null)
                            AnimationLoader.startAnimationHide(currentView, RUtils.getRAnimID("zoom_out_500"));

                        //已经点过了操作员管理，点击后要消失掉
                        if (currentView == tv_teach_manager) {
                            AnimationLoader.startAnimationHide(inflated, RUtils.getRAnimID("zoom_out_500"), new AnimationLoader.DoneListener() {
                                @Override
                                public void onDone(View view) {
                                    // After inflation the stub passes visibility on to the
                                    // inflated view, so this hides the overlay once the zoom-out
                                    // ends.
                                    stub.setVisibility(View.GONE);
                                }
                            });

                            // Runs at once, not in onDone, and is called without a null check, so
                            // callers must pass a listener.
                            onHideListener.onHide();
                        } else if (currentView == tv_teach_add_new)
                            showInAnimation(tv_teach_manager);
                    }
                });

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInAnimation(tv_teach_add_new);
                    }
                }, 1000L);
            }

            private View currentView;

            private void showInAnimation(TextView tv) {
                currentView = tv;
                AnimationLoader.startAnimationShow(tv, RUtils.getRAnimID("zoom_in_500"));
            }
        });

        stub.setVisibility(View.VISIBLE);
    }

    public interface OnHideListener {
        void onHide();
    }
}
