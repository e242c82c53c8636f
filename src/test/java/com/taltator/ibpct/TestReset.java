/*
 * Resets the app's singletons between Robolectric tests, by reflection where they offer no method
 * for it. reset is called after each test. It closes every RoomDatabase field of AppDatabaseIml,
 * drops the client's cookie, and closes and forgets WorkManager's instance. forgetDatabases later
 * writes null into the database fields that reset had only closed.
 */
package com.taltator.ibpct;

import androidx.room.RoomDatabase;
import androidx.work.impl.WorkManagerImpl;

import com.taltator.ibpct.model.remote.own.OwnOkHttpClientIml;
import com.taltator.ibpct.model.room.AppDatabaseIml;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new application and data folder, while the app's singletons live
 * on in the same class loader: this closes and forgets what they opened, WorkManager's instance
 * and the backend client's session too, so that the next test's application initialises its own.
 * <p>
 * The databases are forgotten only as the next test begins ({@link #forgetDatabases}): a test's
 * players and thread pools may still write after its end, and a database that they opened then
 * would be the next test's, with the refresh that Room had posted for their write dropped when
 * Robolectric clears the main looper; its tracker then waits for that refresh for good, and no
 * list of the next test sees a change. Until the next test begins they find the closed ones.
 */
public final class TestReset {
    private TestReset() {
    }

    public static void reset() throws Exception {
        // Database fields are found by their type rather than by name, so a database field added
        // to AppDatabaseIml is closed as well.
        for (Field field : AppDatabaseIml.class.getDeclaredFields()) {
            if (RoomDatabase.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                RoomDatabase database = (RoomDatabase) field.get(AppDatabaseIml.getInstance());
                // A field is null when that database was never opened during the test.
                if (database != null) {
                    database.close();
                }
            }
        }
        // Drops the cookie held by the client singleton, so the next test starts without the last
        // test's session.
        OwnOkHttpClientIml.getInstance().clearCookie();
        WorkManagerImpl workManager = WorkManagerImpl.getInstance();
        // getInstance answers null when no WorkManager was initialised during the test; there is
        // then nothing to close.
        if (workManager != null) {
            workManager.closeDatabase();
        }
        // Both the delegate and the default instance are cleared, since either can be what
        // getInstance answers. sDefaultInstance has no setter, hence the reflection below.
        WorkManagerImpl.setDelegate(null);
        Field defaultInstance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
    }

    /** Forgets the databases that the last test closed, so that this test's application opens its own. */
    static void forgetDatabases() throws Exception {
        for (Field field : AppDatabaseIml.class.getDeclaredFields()) {
            if (RoomDatabase.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                // Writes null into the fields of the existing singleton instead of replacing it,
                // so code holding AppDatabaseIml.getInstance() keeps the same object.
                field.set(AppDatabaseIml.getInstance(), null);
            }
        }
    }
}
