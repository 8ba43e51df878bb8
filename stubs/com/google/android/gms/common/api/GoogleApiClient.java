// Stand-in for Google Play services' GoogleApiClient, which is not served here. There is no
// sign-in: connect() always succeeds at once and tells the registered callbacks.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * The API is ignored, unlike the real builder.
         */
        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }

    private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
    private boolean connected;

    public boolean isConnected() {
        return connected;
    }

    /**
     * No onConnected call when already connected, unlike the real client.
     */
    public void registerConnectionCallbacks(ConnectionCallbacks listener) {
        callbacks.add(listener);
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks listener) {
        callbacks.remove(listener);
    }

    public void connect() {
        connected = true;
        for (ConnectionCallbacks listener : new ArrayList<ConnectionCallbacks>(callbacks)) {
            listener.onConnected(null);
        }
    }
}
