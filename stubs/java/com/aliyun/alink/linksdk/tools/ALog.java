/*
 * Stand-in for the Aliyun IoT SDK's ALog (the SDK is not served here): its log calls go to Android's
 * log.
 */
package com.aliyun.alink.linksdk.tools;

import android.util.Log;

public final class ALog {

    private ALog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
