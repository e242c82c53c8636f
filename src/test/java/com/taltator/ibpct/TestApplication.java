package com.taltator.ibpct;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;

/**
 * The app as the tests start it (robolectric.properties). A paged list's Room source loads its
 * first page and starts watching its table on Room's threads, one beside the other: a row written
 * between the two is never shown, as a busy machine showed. Here Room's work runs on the thread
 * that asks for it, so a source watches its table before it loads.
 */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        ArchTaskExecutor.getInstance().setDelegate(new DefaultTaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }
        });
        super.onCreate();
    }
}
