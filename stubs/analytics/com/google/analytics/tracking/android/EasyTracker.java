/*
 * Stand-in for Google Analytics v2 for Android, which no registry serves: only the members that
 * the app calls. Activity starts and stops go to the Android log.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

/**
 * Only logs each activity start and stop under the GAV2 tag.
 */
public class EasyTracker {

    private static final EasyTracker instance = new EasyTracker();

    public static EasyTracker getInstance() {
        return instance;
    }

    public void activityStart(Activity activity) {
        Log.i(Tracker.TAG, "activityStart " + activity.getClass().getSimpleName());
    }

    public void activityStop(Activity activity) {
        Log.i(Tracker.TAG, "activityStop " + activity.getClass().getSimpleName());
    }
}
