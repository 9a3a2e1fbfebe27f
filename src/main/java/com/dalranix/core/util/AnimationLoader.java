/*
 * Plays view animations, from an animation resource id or a ready Animation, and reacts when they
 * end. Every public overload funnels into the private Animation-based method, which makes the view
 * visible, attaches an end listener and starts the animation. A three-state isShow flag, fixed by
 * which public method was called, decides whether the view is set GONE afterwards.
 */
package com.dalranix.core.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationLoader {

    /**
     * Passes a null isShow, so the view stays visible after the animation and only the callback
     * runs.
     */
    public static void startAnimation(final View view, final int animId, final DoneListener doneListener) {
        startAnimation(view, animId, null, doneListener);
    }

    public static void startAnimation(final View view, final Animation animation, final DoneListener doneListener) {
        startAnimation(view, animation, null, doneListener);
    }

    /**
     * Loads animId through the view's own context before delegating; an id that cannot be resolved
     * throws here, before the view's visibility is touched.
     */
    private static void startAnimation(final View view, final int animId, final Boolean isShow, final DoneListener doneListener) {
        final Animation animation = AnimationUtils.loadAnimation(view.getContext(), animId);
        startAnimation(view, animation, isShow, doneListener);
    }

    /**
     * isShow meaning: null plays without hiding, true plays as a show, false hides the view once
     * the animation ends.
     */
    private static void startAnimation(final View view, final Animation animation, final Boolean isShow, final DoneListener doneListener) {
        // The view is made visible even for a hide animation, because a GONE view is not drawn and
        // its animation would not be seen.
        ViewUtils.setVisibility(view, View.VISIBLE);
        // An Animation holds a single listener, so reusing one Animation object for several views
        // reports only to the latest caller.
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The callback runs before any hiding, so it still finds the view visible.
                if (doneListener != null)
                    doneListener.onDone(view);
                // Only an explicit false hides; both null and true leave the view visible.
                if (isShow != null && !isShow) {
                    ViewUtils.setVisibility(view, View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    public static void startAnimationShow(final View view, final Animation animation) {
        startAnimation(view, animation, true, null);
    }

    public static void startAnimationShow(final View view, final int animId) {
        startAnimation(view, animId, true, null);
    }

    public static void startAnimationHide(final View view, final int animId) {
        startAnimation(view, animId, false, null);
    }

    public static void startAnimationHide(final View view, final Animation animation) {
        startAnimation(view, animation, false, null);
    }

    public static void startAnimationHide(final View view, final int animId, DoneListener doneListener) {
        startAnimation(view, animId, false, doneListener);
    }

    public static void startAnimationHide(final View view, final Animation animation, DoneListener doneListener) {
        startAnimation(view, animation, false, doneListener);
    }

    public interface DoneListener {
        void onDone(View view);
    }
}
