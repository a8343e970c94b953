package com.zenralia.ambient.common.api.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import com.zenralia.ambient.common.Util;
import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.Api;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Provides the base connection capabilities for other services. It defines a
 * connection that provides access to the Binder from another service.
 *
 * This binder provides access to the service that is targeted.
 */

public abstract class ServiceApi<I extends IInterface, O extends Api.ApiOptions> extends
        AbstractAsynchronousApi<O> {

    private final AtomicBoolean mServiceIsBound = new AtomicBoolean(false);


    protected abstract Intent getServiceIntent();
    protected abstract I getInterface(IBinder binder);
    private I mRemote;
    private final HashSet<AmbientApiClient> mClients = new HashSet<>();

    /**
     * Binds to the service for the first client; later clients are notified right away.
     */

    @Override
    public void connect(AmbientApiClient client, O options) {
        // Read before adding, so only a connect on an empty set starts the bind.
        boolean hasNoClients = mClients.isEmpty();
        mClients.add(client);

        final Intent i = getServiceIntent();

        // Later clients get API_CONNECTED here without waiting for onServiceConnected.
        if (!hasNoClients) {
            if (Util.DEBUGLOG) {
                Log.d("MOD.ServiceApi-Base", "Already bound to service." + i.toString());
            }
            client.onApiConnectedOrUnavailable(this, AmbientApiClient.ApiConnectionStatus.API_CONNECTED);
        } else {
            // BIND_AUTO_CREATE creates the service if needed. The stored flag records whether
            // bindService accepted the request.
            mServiceIsBound.set(client.getAppContext().bindService(i, mServiceConnection, Context.BIND_AUTO_CREATE));
            if (!mServiceIsBound.get()) {
                Log.w("MOD.ServiceApi-Base", "Failed to bind to service: " + i.toString());
                // Dropped, so the next client tries the bind again instead of being told connected.
                mClients.remove(client);
                client.onApiConnectedOrUnavailable(this, AmbientApiClient.ApiConnectionStatus.API_UNAVAILABLE);
            }
        }
    }

    /**
     * A service call that uses the currently bound remote interface.
     *
     * @param <R> the result type
     */
    public abstract class ServiceCall<R extends BaseResult> extends BaseServiceCall<I, R> {

        protected ServiceCall(AmbientApiClient apiClient, R result) {
            super(ServiceApi.this, apiClient, result);
        }

        @Override
        protected I getInterface() {
            // Null before onServiceConnected and after onServiceDisconnected.
            return mRemote;
        }
    }



    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (Util.DEBUGLOG) {
                Log.d("MOD.ServiceApi-Base", "Successfully bound to service: " + name.flattenToString());
            }
            // Set before the executor and clients are told, so their calls see the new interface.
            mRemote = getInterface(binder);

            ApiExecutor.INSTANCE.connected(ServiceApi.this);
            // Every registered client is told, including ones already notified in connect.
            for (AmbientApiClient client : mClients) {
                client.onApiConnectedOrUnavailable(ServiceApi.this,
                        AmbientApiClient.ApiConnectionStatus.API_CONNECTED);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (Util.DEBUGLOG) {
                Log.d("MOD.ServiceApi-Base", "Service disconnected: " + name.flattenToString());
            }
            for (AmbientApiClient client : mClients) {
                client.onApiDisconnected(ServiceApi.this);
            }
            ApiExecutor.INSTANCE.disconnected(ServiceApi.this);
            // Cleared only after clients and the executor are told. Until then getInterface still
            // returns the old interface.
            mRemote = null;
        }
    };

}
