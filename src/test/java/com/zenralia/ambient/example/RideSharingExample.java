/*
 * The library's example, not a test: an app connects to a ride provider's plugin (the stand-in
 * from stubs/), asks it for a ride's details and prints what came back. Robolectric stands in for
 * the device. Run it with: mvn -B test -Dtest=RideSharingExample
 */
package com.zenralia.ambient.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.Api;
import com.zenralia.ambient.common.api.internal.ServiceApi;
import com.zenralia.ambient.ridesharing.core.RideDetail;
import com.zenralia.ambient.ridesharing.core.RideId;
import com.zenralia.ambient.ridesharing.internal.RideSharingPluginResult.PluginRideDetailResult;
import com.zenralia.ambient.stubs.IRideSharingPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RideSharingExample {

    static final ComponentName PLUGIN = new ComponentName("com.provider", "com.provider.RidePlugin");

    /** The provider's plugin service, as the app sees it. */
    static class RidePluginApi extends ServiceApi<IRideSharingPlugin, Api.ApiOptions> {
        @Override
        protected Intent getServiceIntent() {
            return new Intent().setComponent(PLUGIN);
        }

        @Override
        protected IRideSharingPlugin getInterface(IBinder binder) {
            return IRideSharingPlugin.Stub.asInterface(binder);
        }

        /** Asks the plugin for one ride's details. */
        class RideDetailCall extends ServiceCall<PluginRideDetailResult> {
            private final RideId mRideId;

            RideDetailCall(AmbientApiClient client, RideId rideId) {
                super(client, new PluginRideDetailResult());
                mRideId = rideId;
            }

            @Override
            protected PluginRideDetailResult execute(IRideSharingPlugin remote) throws RemoteException {
                return remote.getRideDetail(mRideId);
            }
        }
    }

    @Test
    public void run() {
        // The host: the provider's plugin app answers binds to its component.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(PLUGIN,
                new IRideSharingPlugin.StandInPlugin());

        AmbientApiClient client = new AmbientApiClient(app);
        RidePluginApi api = new RidePluginApi();

        // Submitted before connecting: the call waits until the plugin is bound.
        api.new RideDetailCall(client, new RideId("ride-42")).submit()
                .setResultCallback(RideSharingExample::print);
        api.connect(client, null);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("connected: " + client.isConnected(api));

        api.new RideDetailCall(client, new RideId("ride-77")).submit()
                .setResultCallback(RideSharingExample::print);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void print(PluginRideDetailResult result) {
        // The result has no getter: its ride detail is read back out of its Parcel.
        Parcel p = Parcel.obtain();
        result.writeToParcel(p, 0);
        p.setDataPosition(0);
        p.readInt();
        p.readString();
        RideDetail detail = (RideDetail) p.readValue(RideDetail.class.getClassLoader());
        p.recycle();
        System.out.println("status code: " + result.getStatus().getStatusCode());
        System.out.println("ride detail: " + detail);
    }
}
