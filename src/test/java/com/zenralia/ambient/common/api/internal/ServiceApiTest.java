/*
 * Tests ServiceApi end to end against Robolectric's bound-service shadow. Calls queued before
 * connect run after the bind, and a refused bind tells each client API_UNAVAILABLE. Clients that
 * connect later learn the connected state at once, and a disconnect reaches every client and holds
 * new calls until a reconnect. A RemoteException leaves the caller's failure result in place with
 * the error status. PluginApi binds to the PLUGIN component, RecordingClient logs what the Api
 * tells it, and callFor submits one getRideDetail call whose results collect in results.
 */
package com.zenralia.ambient.common.api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.Api;
import com.zenralia.ambient.common.api.Status;
import com.zenralia.ambient.ridesharing.core.RideDetail;
import com.zenralia.ambient.ridesharing.core.RideId;
import com.zenralia.ambient.ridesharing.internal.RideSharingPluginResult.PluginRideDetailResult;
import com.zenralia.ambient.stubs.IRideSharingPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceApiTest {

    private static final ComponentName PLUGIN = new ComponentName("com.provider", "com.provider.Plugin");

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Binds by explicit component, and asInterface wraps the bound IBinder into the remote that
     * each call runs against.
     */
    static class PluginApi extends ServiceApi<IRideSharingPlugin, Api.ApiOptions> {
        @Override
        protected Intent getServiceIntent() {
            return new Intent().setComponent(PLUGIN);
        }

        @Override
        protected IRideSharingPlugin getInterface(IBinder binder) {
            return IRideSharingPlugin.Stub.asInterface(binder);
        }
    }

    /** Records what the Api told it, in order. */
    static class RecordingClient extends AmbientApiClient {
        /**
         * Holds status enum names, or DISCONNECTED, in the order the Api reported them.
         */
        final List<String> told = new ArrayList<>();

        RecordingClient() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public synchronized void onApiConnectedOrUnavailable(Api api, ApiConnectionStatus status) {
            // Calling super first keeps isConnected in step with what was recorded.
            super.onApiConnectedOrUnavailable(api, status);
            told.add(status.name());
        }

        @Override
        public synchronized void onApiDisconnected(Api api) {
            super.onApiDisconnected(api);
            told.add("DISCONNECTED");
        }
    }

    private final List<PluginRideDetailResult> results = new ArrayList<>();

    /**
     * failure is the result given to ServiceCall's constructor; the RemoteException test shows it
     * is the object the callback gets when the remote throws.
     */
    private void callFor(PluginApi api, AmbientApiClient client, String rideId,
            PluginRideDetailResult failure) {
        // api.new is required because ServiceCall is an inner class of ServiceApi, bound to this
        // Api instance.
        api.new ServiceCall<PluginRideDetailResult>(client, failure) {
            @Override
            protected PluginRideDetailResult execute(IRideSharingPlugin remote) throws RemoteException {
                return remote.getRideDetail(new RideId(rideId));
            }
        }.submit().setResultCallback(results::add);
    }

    /**
     * Recovers the detail from the written form: the status code int and message string are
     * skipped, then the payload is read with readValue.
     */
    private static RideDetail detailOf(PluginRideDetailResult result) {
        Parcel p = Parcel.obtain();
        result.writeToParcel(p, 0);
        p.setDataPosition(0);
        p.readInt();
        p.readString();
        return (RideDetail) p.readValue(RideDetail.class.getClassLoader());
    }

    private void idle() {
        // Result callbacks are posted to the main Looper, so they run only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callQueuedBeforeConnectRunsAfterItAndReachesTheCallback() {
        shadowOf(app).setComponentNameAndServiceForBindService(PLUGIN,
                new IRideSharingPlugin.StandInPlugin());
        PluginApi api = new PluginApi();
        RecordingClient client = new RecordingClient();
        callFor(api, client, "ride-7", new PluginRideDetailResult());
        idle();
        // Before connect, the call waits in ApiExecutor, so idling delivers nothing.
        assertTrue(results.isEmpty());

        api.connect(client, null);
        // After connect and an idle, the queued call has run, and its callback must have fired
        // exactly once with SUCCESS.
        idle();

        assertTrue(client.isConnected(api));
        assertEquals(1, results.size());
        assertSame(Status.SUCCESS, results.get(0).getStatus());
        // The expected text is what the bound plugin returns for the requested id, with pickup,
        // dropoff and location printing null.
        assertEquals("{rideId=ride-7,rideType={rideTypeId=standard,name=Standard},status=accepted,"
                        + "pickup=null,dropoff=null,location=null,bearing=90.0}",
                detailOf(results.get(0)).toString());
    }

    @Test
    public void refusedBindTellsUnavailableToEachClient() {
        // Making the component unbindable makes the bind fail, which is the path that reports
        // API_UNAVAILABLE.
        shadowOf(app).declareComponentUnbindable(PLUGIN);
        PluginApi api = new PluginApi();
        RecordingClient client = new RecordingClient();
        api.connect(client, null);
        assertEquals(List.of("API_UNAVAILABLE"), client.told);
        assertFalse(client.isConnected(api));

        // A client connecting after the refusal is told unavailable as well, once.
        RecordingClient later = new RecordingClient();
        api.connect(later, null);
        assertEquals(List.of("API_UNAVAILABLE"), later.told);
    }

    @Test
    public void laterClientsAreToldAtOnceAndEveryClientHearsOfADisconnect() {
        IRideSharingPlugin.StandInPlugin plugin = new IRideSharingPlugin.StandInPlugin();
        shadowOf(app).setComponentNameAndServiceForBindService(PLUGIN, plugin);
        PluginApi api = new PluginApi();
        RecordingClient first = new RecordingClient();
        RecordingClient second = new RecordingClient();
        api.connect(first, null);
        idle();
        // There is no idle after this connect, so the second client must be told API_CONNECTED at
        // once because the service is already bound.
        api.connect(second, null);

        assertEquals(List.of("API_CONNECTED"), second.told);
        List<ServiceConnection> connections = shadowOf(app).getBoundServiceConnections();
        // A single bound connection shows that the second connect reused the first bind.
        assertEquals(1, connections.size());

        // Calling the ServiceConnection directly acts as the service going away and must reach
        // both clients.
        connections.get(0).onServiceDisconnected(PLUGIN);
        assertFalse(first.isConnected(api));
        assertFalse(second.isConnected(api));
        assertEquals("DISCONNECTED", second.told.get(second.told.size() - 1));

        // A call made while disconnected waits for the next connect.
        callFor(api, first, "ride-9", new PluginRideDetailResult());
        idle();
        assertTrue(results.isEmpty());
        // Reconnecting through the same ServiceConnection must run the held call; ApiExecutor is
        // one shared instance keyed by Api, so each test's new PluginApi keeps its calls apart.
        connections.get(0).onServiceConnected(PLUGIN, plugin);
        idle();
        assertTrue(detailOf(results.get(0)).toString().startsWith("{rideId=ride-9,"));
    }

    @Test
    public void remoteExceptionKeepsTheGivenResultWithTheErrorStatus() {
        // An anonymous Stub whose getRideDetail throws drives BaseServiceCall into its
        // RemoteException branch.
        shadowOf(app).setComponentNameAndServiceForBindService(PLUGIN, new IRideSharingPlugin.Stub() {
            @Override
            public PluginRideDetailResult getRideDetail(RideId rideId) throws RemoteException {
                throw new RemoteException("plugin failed");
            }
        });
        PluginApi api = new PluginApi();
        AmbientApiClient client = new AmbientApiClient(app);
        api.connect(client, null);
        idle();
        PluginRideDetailResult failure = new PluginRideDetailResult();
        callFor(api, client, "ride-1", failure);
        idle();

        // The callback receives the very object passed as failure, now carrying REMOTE_EXCEPTION,
        // and detailOf finds a null payload in it.
        assertSame(failure, results.get(0));
        assertSame(Status.REMOTE_EXCEPTION, failure.getStatus());
        assertNull(detailOf(failure));
    }
}
