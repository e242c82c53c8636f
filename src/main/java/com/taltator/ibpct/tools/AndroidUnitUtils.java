/*
 * Static helpers: a dp to pixel conversion by the display density, and checks of whether two epoch
 * times share a local calendar day or hour.
 */
package com.taltator.ibpct.tools;

import android.content.Context;

import java.util.Calendar;

/**
 * Screen unit conversion and calendar comparisons of epoch times in the local time zone.
 */
public final class AndroidUnitUtils {
    private AndroidUnitUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel, e.g. 10 dp at density 2.75 is 27.5, which becomes 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Both year and day of year must match, read in the default time zone, so the same day of
        // a different year does not count.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Whether both times fall in the same hour of the same day.
     */
    public static boolean isSameHours(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // The day check runs first, so the same hour on different days is false.
        return isSameDay(time1, time2) && c1.get(Calendar.HOUR_OF_DAY) == c2.get(Calendar.HOUR_OF_DAY);
    }
}
