/*
 * Describes a requested ride (pickup, optional destination, ride type and optional string options)
 * and passes it across processes as a Parcelable. writeToParcel and the private Parcel constructor
 * behind CREATOR handle the fields in the same order inside a ParcelableUtil version frame, and
 * the constructor rejects a negative version. equals and hashCode use all four fields, with
 * null-safe checks only for the destination and options.
 */
package com.zenralia.ambient.ridesharing.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/** Ride request data. */
public class RideRequest implements Parcelable {

    /** Pickup location */
    @NonNull
    private final Location startLocation;

    /** Target destination location. */
    @Nullable
    private final Location endLocation;

    /** Type of ride to request. */
    @NonNull
    private final RideType rideType;

    /** Options to customize the Ride Request. */
    @Nullable
    private final HashMap<String, String> rideOptions;

    @Override
    public boolean equals( Object o ) {
        if ( this == o ) return true;
        if ( o == null || getClass() != o.getClass() ) return false;

        RideRequest that = (RideRequest) o;

        // startLocation and rideType are compared without null checks, so both must be non-null as
        // annotated.
        if ( !startLocation.equals(that.startLocation ) ) return false;
        if ( endLocation == null ? that.endLocation != null : !endLocation.equals(that.endLocation ) ) return false;
        if ( !rideType.equals(that.rideType ) ) return false;
        if ( rideOptions == null ? that.rideOptions != null : !rideOptions.equals(that.rideOptions ) ) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A null destination or null options contribute 0, and the fields match those in equals,
        // so equal requests hash alike.
        int result = startLocation.hashCode();
        result = 31 * result + ( endLocation == null ? 0 : endLocation.hashCode() );
        result = 31 * result + rideType.hashCode();
        result = 31 * result + ( rideOptions != null ? rideOptions.hashCode() : 0 );
        return result;
    }

    @Override
    public String toString() {
        // Options print as key->value pairs, each followed by a comma, in the map's iteration
        // order, for example options=[a->1,b->2,]; a null map prints options=[].
        StringBuilder sb = new StringBuilder().append("{")
                .append("rideType=").append(rideType)
                .append(",startLocation=").append(startLocation)
                .append(",endLocation=").append(endLocation)
                .append(",options=[");
        if (rideOptions != null) {
            for ( Map.Entry<String, String> e : rideOptions.entrySet() ) {
                sb.append(e.getKey())
                        .append("->").append(e.getValue())
                        .append(",");
            }
        }
        sb.append("]}");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        final ParcelableUtil.Writer writer = ParcelableUtil.getWriter(dest);
        writer.start(0);
        // writeParcelable stores the class name with each object, so a null endLocation writes a
        // null marker that readParcelable returns as null.
        dest.writeParcelable(startLocation, 0);
        dest.writeParcelable(endLocation, 0);
        dest.writeParcelable(rideType, 0);
        // writeMap writes a null map as -1 and readHashMap returns null for it, so absent options
        // stay absent.
        dest.writeMap(rideOptions);
        writer.finish();

    }

    public static final Creator<RideRequest> CREATOR = new Creator<RideRequest>() {
        @Override
        public RideRequest createFromParcel(Parcel source) {
            return new RideRequest(source);
        }

        @Override
        public RideRequest[] newArray(int size) {
            return new RideRequest[size];
        }
    };

    private RideRequest(Parcel in) {
        final ParcelableUtil.Reader reader = ParcelableUtil.getReader(in);
        int parcelableVersion = reader.start();
        if (parcelableVersion < 0) {
            throw new IllegalArgumentException("Invalid version number");
        }
        // Reads follow the write order exactly: start, end, type, then options.
        startLocation = in.readParcelable(Location.class.getClassLoader());
        endLocation = in.readParcelable(Location.class.getClassLoader());
        rideType = in.readParcelable(RideType.class.getClassLoader());
        // Keys and values are plain strings, which Parcel reads without loading any app class.
        rideOptions = in.readHashMap(String.class.getClassLoader());

        reader.finish();
    }
}
