/*
 * Opens each database lazily with double-checked locking. The volatile field is first read without
 * the lock, and only callers that find it null take the lock. There the second null test stops a
 * caller that waited from building another instance. Repository.init must have run first, since
 * each builder takes its context from there.
 */
package com.taltator.ibpct.model.room;

import android.content.Context;

import androidx.room.Room;

import com.taltator.ibpct.model.Repository;

import kotlinx.coroutines.Dispatchers;

/**
 * Holds the app's two databases: AppDatabase for what the app keeps, AppRuntimeDatabase for the
 * state of the running app (login status, device lists, players). Both are opened on first use.
 * Pages read them on the UI thread too, so main-thread queries are allowed, and Room's own work runs
 * there as well, where the paged lists load: a paged source starts watching its table before its
 * first load and takes a change only once that load is done, so on Room's threads a row written
 * between the two went unseen.
 */
public class AppDatabaseIml {
    private static final AppDatabaseIml ourInstance = new AppDatabaseIml();
    /**
     * volatile, so a thread that sees the field non-null also sees the fully built database.
     */
    private volatile AppDatabase appDatabase;
    private volatile AppRuntimeDatabase appRuntimeDatabase;

    private AppDatabaseIml() {
    }

    public static AppDatabaseIml getInstance() {
        return ourInstance;
    }

    public AppDatabase getAppDatabase() {
        if (appDatabase == null) {
            synchronized (this) {
                if (appDatabase == null) {
                    Context context = Repository.getInstance().getContext();
                    // allowMainThreadQueries turns off Room's check that throws on queries from
                    // the main thread; the immediate main dispatcher runs Room's coroutine work at
                    // once when the caller is already on the main thread, without waiting for
                    // another turn of the loop.
                    appDatabase = Room.databaseBuilder(context, AppDatabase.class, "app_database")
                            .allowMainThreadQueries()
                            .setQueryCoroutineContext(Dispatchers.getMain().getImmediate()).build();
                }
            }
        }
        return appDatabase;
    }

    public AppRuntimeDatabase getAppRuntimeDatabase() {
        if (appRuntimeDatabase == null) {
            synchronized (this) {
                if (appRuntimeDatabase == null) {
                    Context context = Repository.getInstance().getContext();
                    // Same setup as the app database but a different file name, so the two are
                    // kept in separate files.
                    appRuntimeDatabase = Room.databaseBuilder(context, AppRuntimeDatabase.class, "app_runtime_database")
                            .allowMainThreadQueries()
                            .setQueryCoroutineContext(Dispatchers.getMain().getImmediate()).build();
                }
            }
        }
        return appRuntimeDatabase;
    }
}
