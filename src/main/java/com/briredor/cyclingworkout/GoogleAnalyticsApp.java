package com.briredor.cyclingworkout;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The app's Application. Screens report their views through the tracker it hands out, one per
 * TrackerName, created on first use and kept for the life of the process.
 */
public class GoogleAnalyticsApp extends Application {

    /**
     * The trackers the app uses.
     */
    public enum TrackerName {
        APP_TRACKER
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Returns the tracker for trackerId. No analytics property is configured, so each tracker is
     * created under its TrackerName.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = analytics.newTracker(trackerId.name());
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }
}
