/*
 * Stand-in for Google Analytics v2 for Android, which no registry serves: only the members that
 * the app calls. Events go to the Android log under the tag "GAV2" instead of Google's servers.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * Only logs events with their tracking id; nothing is sent.
 */
public class Tracker {

    static final String TAG = "GAV2";

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void sendEvent(String category, String action, String label, Long value) {
        Log.i(TAG, trackingId + " event " + category + "/" + action + "/" + label + "/" + value);
    }
}
