/*
 * Gives the locale of the app's resources, so dates and numbers can be formatted in the language
 * of its texts.
 */
package com.taltator.ibpct.tools;

import android.content.Context;

import com.taltator.ibpct.model.Repository;

import java.util.Locale;

/**
 * The language the app shows, for formatting dates and numbers the same way as its texts.
 */
public final class LanguageManager {
    private LanguageManager() {
    }

    /**
     * The first locale of the app's configuration, or the default locale before the app starts.
     */
    public static Locale getAppLocal() {
        Context context = Repository.getInstance().getContext();
        if (context == null) {
            return Locale.getDefault();
        }
        // Reads the resources' current configuration on each call, so a locale change is seen at
        // once.
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
