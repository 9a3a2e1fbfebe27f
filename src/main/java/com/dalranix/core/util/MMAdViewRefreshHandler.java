/*
 * Keeps at most one refresh message queued on a Handler tied to the creating thread's Looper,
 * replacing any pending one on each refresh.
 */
package com.dalranix.core.util;

import android.os.Handler;

public class MMAdViewRefreshHandler {

    private static final int REFRESH_INTERVAL = 10000;
    private static final int WHAT_FOR_REFRESH_AD = 1010102;

    private Handler mHandler = new Handler();
    private boolean mStop = false;

    public void start() {
        mStop = false;
        refresh(0);
    }

    public void refresh() {
        refresh(0);
    }

    /**
     * Removing before sending leaves a single pending message; after stop() this throws until
     * start() clears the flag.
     */
    public void refresh(int delayed) {
        if (mStop) {
            throw new RuntimeException("the handler is stoped");
        }
        mHandler.removeMessages(WHAT_FOR_REFRESH_AD);
        mHandler.sendEmptyMessageDelayed(WHAT_FOR_REFRESH_AD, delayed);
    }

    public void stop() {
        mHandler.removeMessages(WHAT_FOR_REFRESH_AD);
        mStop = true;
    }


}
