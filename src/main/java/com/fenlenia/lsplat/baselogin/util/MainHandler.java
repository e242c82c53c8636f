/*
 * Eagerly created singleton Handler bound to the main looper, so work posted through it runs on
 * the UI thread whichever thread posts it.
 */
package com.fenlenia.lsplat.baselogin.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main thread, shared by the login modules to call back on it.
 */
public class MainHandler extends Handler {
    private static final MainHandler handler = new MainHandler();

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        return handler;
    }
}
