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
 */
public final class TestReset {
    private TestReset() {
    }

    public static void reset() throws Exception {
        for (Field field : AppDatabaseIml.class.getDeclaredFields()) {
            if (RoomDatabase.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                RoomDatabase database = (RoomDatabase) field.get(AppDatabaseIml.getInstance());
                if (database != null) {
                    database.close();
                }
                field.set(AppDatabaseIml.getInstance(), null);
            }
        }
        OwnOkHttpClientIml.getInstance().clearCookie();
        WorkManagerImpl workManager = WorkManagerImpl.getInstance();
        if (workManager != null) {
            workManager.closeDatabase();
        }
        WorkManagerImpl.setDelegate(null);
        Field defaultInstance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
    }
}
