package com.zenralia.ambient.common.api;

import android.content.Context;

import java.util.HashMap;

/**
 * An app's client of the APIs: it binds through the app context and records what each Api told
 * it about its connection.
 */
public class AmbientApiClient {

    public enum ApiConnectionStatus {
        API_CONNECTED,
        API_UNAVAILABLE
    }

    private final Context mAppContext;
    private final HashMap<Api, ApiConnectionStatus> mApiStatus = new HashMap<>();

    public AmbientApiClient(Context context) {
        mAppContext = context.getApplicationContext();
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public synchronized void onApiConnectedOrUnavailable(Api api, ApiConnectionStatus status) {
        mApiStatus.put(api, status);
    }

    public synchronized void onApiDisconnected(Api api) {
        mApiStatus.remove(api);
    }

    public synchronized boolean isConnected(Api api) {
        return mApiStatus.get(api) == ApiConnectionStatus.API_CONNECTED;
    }
}
