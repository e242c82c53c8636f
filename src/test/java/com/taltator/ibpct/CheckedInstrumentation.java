/*
 * Sets a private Robolectric flag by reflection whenever an instrumentation is built. It also
 * offers a helper that registers a system page with an intent filter, so tests can start actions
 * the app does not declare.
 */
package com.taltator.ibpct;

import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;

/**
 * Robolectric's instrumentation with its activity check on, for every test (robolectric.properties):
 * starting a page that the manifest does not declare throws ActivityNotFoundException, as on a device.
 * Made as each test begins, before its application, it also forgets the last test's databases
 * (TestReset).
 */
@Implements(Instrumentation.class)
public class CheckedInstrumentation extends ShadowInstrumentation {
    public CheckedInstrumentation() throws Exception {
        // checkActivities is a private field of ShadowInstrumentation; if it were renamed,
        // getDeclaredField would throw and every test would fail while starting.
        Field checkActivities = ShadowInstrumentation.class.getDeclaredField("checkActivities");
        checkActivities.setAccessible(true);
        checkActivities.setBoolean(this, true);
        TestReset.forgetDatabases();
    }

    /** Declares a page of the system (a device has it; the app's manifest does not) that answers the action. */
    public static void systemActivity(String action) throws Exception {
        ComponentName page = new ComponentName("android", action);
        IntentFilter filter = new IntentFilter(action);
        // startActivity adds CATEGORY_DEFAULT to implicit intents, so a filter without it would
        // not match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The page is added before its filter, which refers to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(page);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(page, filter);
    }
}
