/*
 * Lazily created singleton Handler on the main looper, so pay callbacks posted through it run on
 * the UI thread.
 */
package com.fenlenia.lsplat.basepay.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The pay modules' handler on the main thread.
 */
public class MainHandler extends Handler {
    private static volatile MainHandler instance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        // Double-checked locking: the volatile field plus the second null check under the lock
        // make concurrent first callers share one instance.
        if (instance == null) {
            synchronized (MainHandler.class) {
                if (instance == null) {
                    instance = new MainHandler();
                }
            }
        }
        return instance;
    }
}
