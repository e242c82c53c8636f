/*
 * Tells the screens which build they run in; this build always answers false.
 */
package com.taltator.ibpct.tools;

/**
 * Answers which build of the app this is, for the screens that differ between builds.
 */
public final class AppBuildUtils {
    private AppBuildUtils() {
    }

    /**
     * False: this app is the build that the screens' !isLongse() branches serve (see README).
     */
    public static boolean isLongse() {
        return false;
    }
}
