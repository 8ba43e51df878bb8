/*
 * The Application class loads every question before any activity runs, and lazily makes one
 * analytics tracker that the whole app shares.
 */
package com.sollelio.nxttrivia;

import android.app.Application;

import com.sollelio.generictrivia.data.DataFactory;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONException;

import java.io.IOException;

/**
 * Fills the questions when the app starts, and hands the one analytics tracker.
 */
public class TriviaApp extends Application {

    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            DataFactory.getInstance().loadQuestions(this);
        } catch (IOException | JSONException e) {
            // Rethrown unchecked, so the app fails at start instead of opening rounds with no
            // questions to pick.
            throw new IllegalStateException("The questions file can't be read", e);
        }
    }

    public Tracker getTracker() {
        // Made from ga_tracking_id on first use and reused on every call after that.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return tracker;
    }
}
