/*
 * Describes a provider's ride category (id, name, optional description, a passenger capacity range
 * and an optional image URI) and flattens it for Parcel transport. writeToParcel and the private
 * constructor behind CREATOR exchange the fields inside a ParcelableUtil version frame and must
 * agree on their order. equals and hashCode use all six fields and treat two nulls as equal.
 */
package com.zenralia.ambient.ridesharing.core;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/** Type of ride data. */
public class RideType implements Parcelable {

    /** Service provider's type ID. */
    @NonNull
    private final String rideTypeId;

    /** Service provider's type name. */
    @NonNull
    private final String name;

    /** Service provider's description. */
    @Nullable
    private final String description;

    /** Service provider's minimum passenger capacity. */
    private final int minCapacity;

    /** Service provider's maximum passenger capacity. */
    private final int capacity;

    /** Service provider's image URL. */
    @Nullable
    private final Uri imageUrl;

    @Override
    public String toString() {
        // Prints only the id and name, so types that differ in capacity, image or description look
        // the same in logs.
        return new StringBuilder().append("{")
                .append("rideTypeId=").append(rideTypeId)
                .append(",name=").append(name)
                .append("}")
                .toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        final ParcelableUtil.Writer writer = ParcelableUtil.getWriter(dest);
        writer.start(0);
        // The name is written before the id, not in declaration order; the constructor reads in
        // this same order, and changing only one side would swap the two strings.
        dest.writeString(name);
        dest.writeString(rideTypeId);
        dest.writeInt(minCapacity);
        dest.writeInt(capacity);
        // Uri is itself Parcelable, so a null image writes a null marker that reads back as null.
        dest.writeParcelable(imageUrl, 0);
        dest.writeString(description);
        writer.finish();

    }

    public static final Creator<RideType> CREATOR = new Creator<RideType>() {
        @Override
        public RideType createFromParcel(Parcel source) {
            return new RideType(source);
        }

        @Override
        public RideType[] newArray(int size) {
            return new RideType[size];
        }
    };

    private RideType(Parcel in) {
        final ParcelableUtil.Reader reader = ParcelableUtil.getReader(in);
        // A negative version is refused with IllegalArgumentException before any field is read.
        int parcelableVersion = reader.start();
        if (parcelableVersion < 0) {
            throw new IllegalArgumentException("Invalid version number");
        }
        name = in.readString();
        rideTypeId = in.readString();
        minCapacity = in.readInt();
        capacity = in.readInt();
        imageUrl = in.readParcelable(Uri.class.getClassLoader());
        description = in.readString();
        reader.finish();
    }

    @Override
    public boolean equals( Object o ) {
        if ( this == o ) return true;
        if ( o == null || getClass() != o.getClass() ) return false;

        RideType rideType = (RideType) o;

        if ( minCapacity != rideType.minCapacity ) return false;
        if ( capacity != rideType.capacity ) return false;
        if ( description == null ? rideType.description != null : !description.equals(rideType.description ) )
            return false;
        if ( imageUrl == null ? rideType.imageUrl != null : !imageUrl.equals(rideType.imageUrl ) ) return false;
        // name and rideTypeId are compared without null checks, so both must be non-null as
        // annotated.
        if ( !name.equals(rideType.name ) ) return false;
        if ( !rideTypeId.equals(rideType.rideTypeId ) ) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + rideTypeId.hashCode();
        // The int capacities are added directly into the 31-based hash, while a null URI or null
        // description adds 0.
        result = 31 * result + minCapacity;
        result = 31 * result + capacity;
        result = 31 * result + ( imageUrl == null ? 0 : imageUrl.hashCode() );
        result = 31 * result + ( description != null ? description.hashCode() : 0 );
        return result;
    }
}
