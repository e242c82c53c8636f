/*
 * Static wrapper over android.util.Log with one fixed tag. d and e always write, whatever enable
 * returns.
 */
package com.fenlenia.lsplat.core.sapi.log;

import android.util.Log;

/**
 * The player layer's log.
 */
public final class HSLog {
    private static final String TAG = "HSLog";

    private HSLog() {
    }

    /**
     * Whether the player layer logs; the players pass it on to the media player's own log.
     */
    public static boolean enable() {
        // True only when the HSLog tag is loggable at DEBUG. Android's default level is INFO, so
        // it is false until that level is lowered.
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
