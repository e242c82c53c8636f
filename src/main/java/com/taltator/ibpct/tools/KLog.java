/*
 * Writes debug and error lines under one tag. The message is passed through String.format only
 * when arguments are given.
 */
package com.taltator.ibpct.tools;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * The app's log: a message, formatted with String.format when arguments follow it.
 */
public final class KLog {
    private static final String TAG = "ibpct";

    private KLog() {
    }

    private static String format(String message, Object... args) {
        if (message == null || args == null || args.length == 0) {
            // With no arguments the message is logged as it is, so a message such as "100%" is not
            // read as a format; a null message logs "null".
            return String.valueOf(message);
        }
        try {
            return String.format(message, args);
        } catch (IllegalFormatException e) {
            // A message that does not match its arguments is logged raw instead of throwing.
            return message;
        }
    }

    public static void d(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void e(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }
}
