/*
 * Stand-in for Google Analytics v2 for Android, which no registry serves: only the members that
 * the app calls. It keeps one Tracker for each tracking id.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * One shared instance ignores the context and caches one Tracker per tracking id.
 */
public class GoogleAnalytics {

    private static final GoogleAnalytics instance = new GoogleAnalytics();

    private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();

    public static GoogleAnalytics getInstance(Context context) {
        return instance;
    }

    public synchronized Tracker getTracker(String trackingId) {
        Tracker tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker(trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }
}
