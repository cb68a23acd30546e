/*
 * Sets up one app-wide analytics tracker from R.xml.analytics, with activity reports, exception
 * reporting and advertising ID collection on; getTracker returns null until init has run.
 */
package com.cynetia.pw.data;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.cynetia.pw.R;

public class Analytics {

    private static Tracker tracker;

    public static synchronized Tracker getTracker() {
        return tracker;
    }

    public static void init(final Application app) {
        // Repeat calls return here, so the tracker is configured only once per process.
        if (tracker != null)
            return;

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(app);
        analytics.enableAutoActivityReports(app);

        tracker = analytics.newTracker(R.xml.analytics);
        tracker.enableAutoActivityTracking(true);
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
    }

}
