/*
 * Keeps one Play Games client for the whole process and lets callers run work that needs it
 * connected. When the client is already connected, runGoogleApiTask runs the work at once.
 * Otherwise it builds the client if there is none, queues the work as a one-shot connection
 * callback and starts connecting.
 */
package com.sollelio.generictrivia.playservices;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Holds the one Play Games client and runs tasks once it is connected.
 */
public class PlayServicesHelper {

    /**
     * Shared by every activity, and null until runGoogleApiTask is first called.
     */
    private static GoogleApiClient googleApiClient;

    public static GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    /**
     * Runs the task at once when the client is connected; otherwise connects it, building it
     * first when there is none, and runs the task once it is connected.
     */
    public static void runGoogleApiTask(Activity activity, final Runnable task) {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            task.run();
            return;
        }
        if (googleApiClient == null) {
            // Built from the application context, so the shared client holds on to no activity.
            googleApiClient = new GoogleApiClient.Builder(activity.getApplicationContext())
                    .addApi(Games.API)
                    .build();
        }
        // Each call made while the client isn't connected adds its own callback, so every waiting
        // task runs on the next connect.
        googleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle connectionHint) {
                // Removed before the task runs, so a later reconnect does not run it again.
                googleApiClient.unregisterConnectionCallbacks(this);
                task.run();
            }

            @Override
            public void onConnectionSuspended(int cause) {
            }
        });
        googleApiClient.connect();
    }
}
