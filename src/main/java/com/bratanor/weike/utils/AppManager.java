/*
 * Keeps one shared list of the activities passed to addActivity and not yet passed to
 * removeActivity, so that finishAllActivity can close them all at once.
 */
package com.bratanor.weike.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, so that all of them can be closed at once (log in, log out).
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public Activity getActivity(Class<?> cls) {
        for (Activity activity : activities) {
            // Only the exact class matches, not a subclass; the first one registered wins, and the
            // result is null when none matches.
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    public void finishAllActivity() {
        // Iterates over a copy so the list may change during the finish calls; the list is emptied
        // afterwards.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
