/*
 * Process-wide singleton that routes posted tasks to one of two handlers by queue number and keeps
 * the application context given to init. The background HandlerThread starts when the instance is
 * created, and this class never quits it.
 */
package com.fenlenia.lsplat;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The players' threads: post(task, 1) runs device commands in order on the control thread,
 * post(task, 3) runs view work on the main thread; init gives the application context.
 */
public class HsPlayerControl {
    private static final HsPlayerControl instance = new HsPlayerControl();

    private final Handler controlHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context applicationContext;

    private HsPlayerControl() {
        HandlerThread thread = new HandlerThread("HsPlayerControl");
        thread.start();
        controlHandler = new Handler(thread.getLooper());
    }

    public static HsPlayerControl getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so the static instance does not
        // hold an Activity. getApplicationContext returns null until init has run.
        applicationContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void post(Runnable runnable, int queue) {
        // Only queue 3 goes to the main thread. Every other value, including 1 and any unknown
        // number, runs on the control thread, one task at a time in post order.
        if (queue == 3) {
            mainHandler.post(runnable);
        } else {
            controlHandler.post(runnable);
        }
    }

    /**
     * Whether live players ask for the stream again when the device reports a P2P change; the
     * device SDK here reports none.
     */
    public boolean isSupportP2pStatus() {
        return false;
    }
}
