/*
 * Carries a ride id, a cancelled flag and a Bundle of extras through a Parcel under a version-0
 * header, and compares instances by value. The ride id travels as its string and is wrapped in a
 * new RideId on read. The flag travels as an int. Equality compares the extras entry by entry.
 */
package com.zenralia.ambient.ridesharing.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.Set;

public class CancelConfirmation implements Parcelable {

    @NonNull
    private final RideId mRideId;

    private final boolean mIsCancelled;

    @NonNull
    private final Bundle mExtras;

    protected CancelConfirmation(Parcel in) {
        ParcelableUtil.Reader headerReader = ParcelableUtil.getReader(in);
        int versionCode = headerReader.start();
        if (versionCode < 0) {
            throw new IllegalArgumentException("Invalid version code");
        }
        mRideId = new RideId(in.readString());
        // Only an int of exactly 1 reads back as true; 0 or any other value becomes false.
        mIsCancelled = (in.readInt() == 1);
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
        dest.writeInt(mIsCancelled ? 1 : 0);
        dest.writeBundle(mExtras);
        headerWriter.finish();
    }

    public static final Creator<CancelConfirmation> CREATOR = new Creator<CancelConfirmation>() {
        public CancelConfirmation createFromParcel(Parcel source) {
            return new CancelConfirmation(source);
        }

        public CancelConfirmation[] newArray(int size) {
            return new CancelConfirmation[size];
        }
    };

    /**
     * Exports CancelConfirmation to String, RideId only
     *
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

        CancelConfirmation that = (CancelConfirmation) o;

        if (!mRideId.equals(that.mRideId)) return false;
        if (mIsCancelled != that.mIsCancelled) return false;
        // With the sizes equal, finding every key of this bundle in the other one proves that the
        // key sets match, so one loop is enough.
        if (mExtras.size() != that.mExtras.size()) return false;

        Set<String> keys = mExtras.keySet();
        for (String key : keys ) {
            Object thisExtra = mExtras.get(key);
            Object thatExtra = that.mExtras.get(key);
            if (thisExtra != null) {
                if (!thisExtra.equals(thatExtra)) return false;
            } else {
                // Bundle.get returns null both for a stored null and for a missing key, so
                // containsKey tells them apart. For example, {a=null} against {b=null} passes the
                // size check but fails here on a.
                if (thatExtra != null || !that.mExtras.containsKey(key)) return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = mRideId.hashCode();
        result = 31 * result + (mIsCancelled ? 1 : 0);
        // Only extra values feed the hash, not their keys, so {a=1} and {b=1} hash alike. Equal
        // objects still get equal hashes, because equals also requires equal values.
        Set<String> keys = mExtras.keySet();
        for (String key : keys ) {
            Object extra = mExtras.get(key);
            result = 31 * result + (extra == null ? 0 : extra.hashCode());
        }
        return result;
    }
}
