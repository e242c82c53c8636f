/*
 * Non-instantiable holder of static wrappers for Android APIs from newer platform levels, each
 * tagged with @RequiresApi so that callers must check Build.VERSION before calling.
 */
package com.taltator.ibpct.play;

import android.app.NotificationChannel;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.RequiresApi;

import com.taltator.ibpct.view.VerticalSeekBar;

import java.util.Locale;

public final class PlayerApiHelper {

    private PlayerApiHelper() {}

    @RequiresApi(Build.VERSION_CODES.O)
    public static NotificationChannel newNotificationChannel(String key, CharSequence name, int id) {
        return new NotificationChannel(key, name, id);
    }

    @RequiresApi(Build.VERSION_CODES.N)
    public static LocaleList newLocaleList(Locale[] locales) {
        return new LocaleList(locales);
    }

    /**
     * Empty body; calling it has no effect beyond the API-level lint requirement.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    public static void emptyOutline() {

    }

    /**
     * Forwards to the animated setProgress overload, which needs API 24 (N).
     */
    @RequiresApi(Build.VERSION_CODES.N)
    public static void setProgress(VerticalSeekBar verticalSeekBar, int value, boolean animate) {
        verticalSeekBar.setProgress(value, animate);
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static void emptyOutline1() {

    }
}
