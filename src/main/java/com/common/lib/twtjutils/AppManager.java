/*
 * Holds one process-wide list of activities so callers can finish those of one class, or all of
 * them.
 */
package com.common.lib.twtjutils;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's open activities, added and removed by BaseActivity.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    /**
     * Copy-on-write lets the loops below iterate while the list is changed, since each loop walks
     * a snapshot.
     */
    private final List<Activity> activities = new CopyOnWriteArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : activities) {
            // Exact class match: subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
