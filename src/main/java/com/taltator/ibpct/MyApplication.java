/*
 * Sets up the repository and the player control once per process and supplies WorkManager's
 * configuration on demand. It also tracks live activities through lifecycle callbacks, so
 * checkActivity can answer whether a screen of a given class is still open.
 */
package com.taltator.ibpct;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Configuration;

import com.fenlenia.lsplat.HsPlayerControl;
import com.taltator.ibpct.model.Repository;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MyApplication extends Application implements Configuration.Provider {
    /**
     * Activities that are created and not yet destroyed, oldest first.
     */
    private final List<Activity> activityList = new CopyOnWriteArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Both inits run before any activity exists, since Application.onCreate precedes every
        // activity's creation; the repository is set up before the player control.
        Repository.getInstance().init(this);
        HsPlayerControl.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Added on create and removed only on destroy, so a stopped or backgrounded
                // activity still counts as alive.
                activityList.add(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                activityList.remove(activity);
            }
        });
    }

    /**
     * WorkManager's settings: the defaults, as its startup initializer would use. The library's
     * manifest is not merged here, so WorkManager initialises itself from this on first use.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    /**
     * Whether an activity of the given class is alive and not finishing.
     */
    public boolean checkActivity(Class<? extends Activity> activityClass) {
        // The copy-on-write list lets this loop run while the lifecycle callbacks change the list.
        for (Activity activity : activityList) {
            // isInstance also matches subclasses. isFinishing filters out an activity that is
            // closing but not yet destroyed, and so still listed.
            if (activityClass.isInstance(activity) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
