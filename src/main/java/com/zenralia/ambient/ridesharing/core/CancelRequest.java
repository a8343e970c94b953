/*
 * Carries a ride id and a Bundle of extras through a Parcel under a version-0 header, in the same
 * layout as CancelConfirmation minus the cancelled flag. Reading wraps the ride id string in a new
 * RideId, and equality compares the extras entry by entry.
 */
package com.zenralia.ambient.ridesharing.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.Set;

public class CancelRequest implements Parcelable {

    @NonNull
    private final RideId mRideId;

    @NonNull
    private final Bundle mExtras;

    /**
     * Reads fields in the order writeToParcel writes them, id string and then Bundle; a negative
     * header version throws before either is read.
     */
    protected CancelRequest(Parcel in) {
        ParcelableUtil.Reader headerReader = ParcelableUtil.getReader(in);
        int versionCode = headerReader.start();
        if (versionCode < 0) {
            throw new IllegalArgumentException("Invalid version code");
        }
        mRideId = new RideId(in.readString());
        mExtras = in.readBundle();

        headerReader.finish();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil.Writer headerWriter = ParcelableUtil.getWriter(dest);
        headerWriter.start(0);
        dest.writeString(mRideId.getId());
        dest.writeBundle(mExtras);
        headerWriter.finish();
    }

    public static final Creator<CancelRequest> CREATOR = new Creator<CancelRequest>() {
        public CancelRequest createFromParcel(Parcel source) {
            return new CancelRequest(source);
        }

        public CancelRequest[] newArray(int size) {
            return new CancelRequest[size];
        }
    };

    /**
     * Exports CancelRequest to String, RideId only
     * @return String representation rideId only
     */
    @Override
    public String toString() {
        return "{rideId=" + mRideId + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CancelRequest that = (CancelRequest) o;

        if (!mRideId.equals(that.mRideId)) return false;
        // Equal sizes plus a match for every key of this bundle mean that the other bundle holds
        // exactly the same keys.
        if (mExtras.size() != that.mExtras.size()) return false;

        Set<String> keys = mExtras.keySet();
        for (String key : keys ) {
            Object thisExtra = mExtras.get(key);
            Object thatExtra = that.mExtras.get(key);
            if (thisExtra != null) {
                if (!thisExtra.equals(thatExtra)) return false;
            } else {
                // A null from get can mean a stored null or an absent key, so containsKey is
                // needed: {x=null} only matches a bundle that also stores x as null.
                if (thatExtra != null || !that.mExtras.containsKey(key)) return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Starts from the ride id hash and folds in each extra value with the factor 31, ignoring
        // keys; a null value adds 0.
        int result = mRideId.hashCode();
        Set<String> keys = mExtras.keySet();
        for (String key : keys ) {
            Object extra = mExtras.get(key);
            result = 31 * result + (extra == null ? 0 : extra.hashCode());
        }
        return result;
    }
}
