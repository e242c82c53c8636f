package com.taltator.ibpct;

import androidx.room.RoomDatabase;

import com.taltator.ibpct.model.room.AppDatabaseIml;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new application and data folder, while the app's singletons live
 * on in the same class loader: this closes and forgets what they opened.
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
    }
}
