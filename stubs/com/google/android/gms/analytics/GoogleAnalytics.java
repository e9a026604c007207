// Stand-in for Google Analytics (play-services-analytics, not served as a jar): records nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        // Ignores the tracking id, which the library's tracker reports under.
        return new Tracker();
    }

    public void reportActivityStart(Activity activity) {
    }

    public void dispatchLocalHits() {
    }
}
