/*
 * Holds a latitude and longitude pair with an optional address as an immutable Parcelable value.
 * The only constructor reads from a Parcel, so instances come from CREATOR. writeToParcel and that
 * constructor must handle the fields in the same order, inside ParcelableUtil's version-and-size
 * frame. That frame lets a reader skip bytes it does not know. equals and hashCode cover all three
 * fields, and two null addresses count as equal.
 */
package com.zenralia.ambient.ridesharing.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

/**
 * A Location object represents the latitude, longitude and address.
 */
public class Location implements Parcelable {

    private final double mLatitude;
    private final double mLongitude;

    //if address is not available, this location will be bare coordinates
    @Nullable
    private final String mAddress;

    private Location(Parcel in) {
        final ParcelableUtil.Reader reader = ParcelableUtil.getReader(in);
        // Only a negative version is rejected; for any other version, finish() below skips
        // whatever a newer writer appended after the three fields read here.
        int parcelableVersion = reader.start();
        if (parcelableVersion < 0) {
            throw new IllegalArgumentException("Invalid version code");
        }
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mAddress = in.readString();
        reader.finish();
    }

    @Override
    public String toString() {
        return "{"
                + "lat=" + mLatitude
                + ",long=" + mLongitude
                + ",address=" + mAddress
                + "}";

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        final ParcelableUtil.Writer writer = ParcelableUtil.getWriter(dest);
        // Writes version 0 and a size placeholder, which finish() back-fills with the byte length
        // of the fields written in between.
        writer.start(0);
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        dest.writeString(mAddress);
        writer.finish();
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Location location = (Location) o;

        // Double.compare, unlike ==, treats NaN as equal to itself and tells 0.0 apart from -0.0,
        // matching the bit-based hashCode below.
        if (Double.compare(location.mLatitude, mLatitude) != 0) return false;
        if (Double.compare(location.mLongitude, mLongitude) != 0) return false;
        return mAddress != null ? mAddress.equals(location.mAddress) : location.mAddress == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(mLatitude);
        // Folds the 64-bit pattern into 32 bits by XORing its high and low halves, the same result
        // Double.hashCode gives.
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mLongitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (mAddress != null ? mAddress.hashCode() : 0);
        return result;
    }
}
