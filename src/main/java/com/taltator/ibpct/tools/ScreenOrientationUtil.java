/*
 * Keeps one activity's orientation in step with the phone's pose through an
 * OrientationEventListener. start replaces any earlier activity, stop lets the activity go, and
 * stop2 only halts listening. On each sensor event the angle is mapped to an orientation, and
 * nothing changes when the pose is unclear, no activity is held or auto-rotate is off.
 */
package com.taltator.ibpct.tools;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

/**
 * Turns the watched activity between portrait and landscape as the phone is turned, unless the
 * system's auto-rotate is off. Only a clear turn (within 30 degrees of an upright or sideways
 * pose) changes the orientation.
 */
public final class ScreenOrientationUtil {
    /**
     * A singleton, so only one activity is followed at a time; it holds that activity until stop.
     */
    private static final ScreenOrientationUtil INSTANCE = new ScreenOrientationUtil();
    private Activity activity;
    private OrientationEventListener listener;

    private ScreenOrientationUtil() {
    }

    public static ScreenOrientationUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Starts following the phone's pose for this activity, replacing the one watched before.
     */
    public void start(Activity activity) {
        // Any earlier listener is disabled first, so two listeners never drive one activity.
        stop();
        this.activity = activity;
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                int orientation = orientationFor(degrees);
                // The field is read on each event, so the activity set by the latest start is
                // used.
                Activity current = ScreenOrientationUtil.this.activity;
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED || current == null || !autoRotate(current)) {
                    return;
                }
                // Skips the call when the activity already has this orientation; the sensor
                // reports often.
                if (current.getRequestedOrientation() != orientation) {
                    current.setRequestedOrientation(orientation);
                }
            }
        };
        listener.enable();
    }

    /**
     * Stops following and lets the activity go.
     */
    public void stop() {
        stop2();
        activity = null;
    }

    /**
     * Stops following but keeps the activity's current orientation, as while talking.
     */
    public void stop2() {
        if (listener != null) {
            listener.disable();
            // The activity stays referenced after this; start or stop clears it.
            listener = null;
        }
    }

    private static boolean autoRotate(Activity activity) {
        // A missing setting reads as 0 and counts as auto-rotate off.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /**
     * The orientation for a sensor angle, or unspecified when the pose is not clear.
     */
    static int orientationFor(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        // Within 30 degrees of 0 counts as upright; angles run through 359, so 330 and above wrap
        // to upright too.
        if (degrees <= 30 || degrees >= 330) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        if (degrees >= 60 && degrees <= 120) {
            // Around 90 degrees gives reverse landscape and around 270 gives landscape. Angles in
            // the gaps, such as 45 or 150, give unspecified, so the current orientation stays.
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
        if (degrees >= 240 && degrees <= 300) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
