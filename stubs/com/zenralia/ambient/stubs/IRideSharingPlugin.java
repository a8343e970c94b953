/*
 * Stand-in for a ride provider's plugin app, which these machines lack. It holds what a plugin's
 * AIDL would give: the interface for the one call it answers (a ride's details), the Binder that
 * answers it, and the proxy an app holds, so that request and answer cross Parcels through
 * transact. StandInPlugin answers for the RideId it is asked about, in the library's wire format.
 */
package com.zenralia.ambient.stubs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zenralia.ambient.internal.ParcelableHelpers;
import com.zenralia.ambient.ridesharing.core.ParcelableUtil;
import com.zenralia.ambient.ridesharing.core.RideDetail;
import com.zenralia.ambient.ridesharing.core.RideId;
import com.zenralia.ambient.ridesharing.core.RideType;
import com.zenralia.ambient.ridesharing.internal.RideSharingPluginResult.PluginRideDetailResult;

public interface IRideSharingPlugin extends IInterface {

    PluginRideDetailResult getRideDetail(RideId rideId) throws RemoteException;

    abstract class Stub extends Binder implements IRideSharingPlugin {

        static final String DESCRIPTOR = "com.zenralia.ambient.stubs.IRideSharingPlugin";
        static final int TRANSACTION_getRideDetail = IBinder.FIRST_CALL_TRANSACTION;

        /** Always a proxy, so every call goes through transact and Parcels. */
        public static IRideSharingPlugin asInterface(IBinder binder) {
            return binder == null ? null : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (code != TRANSACTION_getRideDetail) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            PluginRideDetailResult result = getRideDetail(RideId.CREATOR.createFromParcel(data));
            reply.writeNoException();
            result.writeToParcel(reply, 0);
            return true;
        }

        private static class Proxy implements IRideSharingPlugin {

            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public PluginRideDetailResult getRideDetail(RideId rideId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    rideId.writeToParcel(data, 0);
                    mRemote.transact(TRANSACTION_getRideDetail, data, reply, 0);
                    reply.readException();
                    return PluginRideDetailResult.CREATOR.createFromParcel(reply);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /** The plugin's answer: an accepted ride of its one ride type, with the id it was asked for. */
    class StandInPlugin extends Stub {

        @Override
        public PluginRideDetailResult getRideDetail(RideId rideId) {
            Parcel p = Parcel.obtain();
            try {
                ParcelableUtil.Writer type = ParcelableUtil.getWriter(p);
                type.start(0);
                p.writeString("Standard");
                p.writeString("standard");
                p.writeInt(1);
                p.writeInt(4);
                p.writeParcelable(null, 0);
                p.writeString(null);
                type.finish();
                p.setDataPosition(0);
                RideType rideType = RideType.CREATOR.createFromParcel(p);

                p.setDataSize(0);
                ParcelableUtil.Writer detail = ParcelableUtil.getWriter(p);
                detail.start(0);
                p.writeString(rideId.getId());
                p.writeParcelable(rideType, 0);
                p.writeInt(RideDetail.RideStatus.ACCEPTED.ordinal());
                p.writeInt(5);
                p.writeLong(-1);
                for (int i = 0; i < 6; i++) {
                    // pickup, dropoff, passenger, driver, vehicle and current location
                    p.writeParcelable(null, 0);
                }
                p.writeDouble(90.0);
                p.writeParcelable(null, 0);
                p.writeParcelable(null, 0);
                detail.finish();
                p.setDataPosition(0);
                RideDetail rideDetail = RideDetail.CREATOR.createFromParcel(p);

                p.setDataSize(0);
                p.writeInt(0);
                p.writeString(null);
                p.writeValue(rideDetail);
                ParcelableHelpers.writeVersionHeader(0, p, true).finish();
                p.setDataPosition(0);
                return PluginRideDetailResult.CREATOR.createFromParcel(p);
            } finally {
                p.recycle();
            }
        }
    }
}
