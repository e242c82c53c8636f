package com.taltator.ibpct;

import android.app.Instrumentation;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;

/**
 * Robolectric's instrumentation with its activity check on, for every test (robolectric.properties):
 * starting a page that the manifest does not declare throws ActivityNotFoundException, as on a device.
 */
@Implements(Instrumentation.class)
public class CheckedInstrumentation extends ShadowInstrumentation {
    public CheckedInstrumentation() throws Exception {
        Field checkActivities = ShadowInstrumentation.class.getDeclaredField("checkActivities");
        checkActivities.setAccessible(true);
        checkActivities.setBoolean(this, true);
    }
}
