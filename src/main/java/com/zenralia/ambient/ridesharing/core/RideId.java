/*
 * Wraps a ride identifier string as an immutable Parcelable, built either from a string or from a
 * parcel holding a versioned, size-prefixed frame around that string. equals, hashCode and
 * toString all delegate to the string, so two ids with the same text behave the same as map keys.
 */
package com.zenralia.ambient.ridesharing.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class RideId implements Parcelable {

    @NonNull
    private final String id;

    /**
     * Stores the string as given, with no null or format check.
     */
    public RideId(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public static final Creator<RideId> CREATOR = new Creator<RideId>() {
        @Override
        public RideId createFromParcel(Parcel source) {
            return new RideId(source);
        }

        @Override
        public RideId[] newArray(int size) {
            return new RideId[size];
        }
    };

    private RideId(Parcel source) {
        final ParcelableUtil.Reader reader = ParcelableUtil.getReader(source);
        int parcelableVersion = reader.start();
        if (parcelableVersion < 0) {
            throw new IllegalArgumentException("Invalid version code");
        }
        id = source.readString();
        // Skips any fields a newer writer added after the id string.
        reader.finish();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        final ParcelableUtil.Writer writer = ParcelableUtil.getWriter(dest);
        writer.start(0);
        // RideDetail does not use this method; it writes getId() as a bare string, so the two
        // encodings of an id differ.
        dest.writeString(id);
        writer.finish();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RideId rideId = (RideId) o;

        return id.equals(rideId.id);

    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
