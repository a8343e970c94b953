/*
 * Bundles an estimate for one ride type: ETA in minutes, an optional cost range, duration,
 * distance and a list of charges, as an immutable Parcelable. The private constructor reads fields
 * in exactly the order writeToParcel writes them. They sit inside a ParcelableUtil frame whose
 * size prefix lets older readers skip fields added later. Nested objects travel through
 * writeParcelable and readParcelable, except the charges, which go as a typed list rebuilt through
 * Charge.CREATOR. equals and hashCode cover all six fields, while toString prints only type, ETA
 * and cost.
 */
package com.zenralia.ambient.ridesharing.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * Represents an estimate for a ride.
 *
 * This class includes Ride type, ETA, current cost estimate, cost breakdown, duration and distance
 * estimate.
 */
public class RideEstimate implements Parcelable {

    private RideEstimate(Parcel in) {
        final ParcelableUtil.Reader reader = ParcelableUtil.getReader(in);
        int parcelableVersion = reader.start();
        if (parcelableVersion < 0) {
            throw new IllegalArgumentException("Invalid version number");
        }
        this.rideType = in.readParcelable(RideType.class.getClassLoader());
        this.etaMinutes = in.readInt();
        this.rideCostEstimate = in.readParcelable(RideEstimateCost.class.getClassLoader());
        this.durationEstimate = in.readParcelable(Duration.class.getClassLoader());
        this.distanceEstimate = in.readParcelable(Distance.class.getClassLoader());
        // createTypedArrayList returns null when writeTypedList was given null; otherwise it
        // builds a new ArrayList, creating each element through Charge.CREATOR.
        this.charges = in.createTypedArrayList(Charge.CREATOR);
        // Skips anything past the charges that a newer version of this object wrote.
        reader.finish();
    }

    @NonNull
    private final RideType rideType;

    private final int etaMinutes;

    @Nullable
    private final RideEstimateCost rideCostEstimate;

    @Nullable
    private final Duration durationEstimate;

    @Nullable
    private final Distance distanceEstimate;

    @Nullable
    private final List<Charge> charges;

    @Override
    public String toString() {
        return "rideType=" + rideType
                + ",eta=" + etaMinutes
                + ",costEstimate=" + rideCostEstimate + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RideEstimate that = (RideEstimate) o;

        if (etaMinutes != that.etaMinutes) return false;
        if (!rideType.equals(that.rideType)) return false;
        if (rideCostEstimate != null
                ? !rideCostEstimate.equals(that.rideCostEstimate)
                : that.rideCostEstimate != null) return false;
        if (durationEstimate != null
                ? !durationEstimate.equals(that.durationEstimate)
                : that.durationEstimate != null) return false;
        if (distanceEstimate != null
                ? !distanceEstimate.equals(that.distanceEstimate)
                : that.distanceEstimate != null) return false;
        // List.equals compares elements pairwise in order, so the same charges in a different
        // order make two estimates unequal.
        return charges != null ? charges.equals(that.charges) : that.charges == null;

    }

    @Override
    public int hashCode() {
        int result = rideType.hashCode();
        result = 31 * result + etaMinutes;
        result = 31 * result + (rideCostEstimate != null ? rideCostEstimate.hashCode() : 0);
        result = 31 * result + (durationEstimate != null ? durationEstimate.hashCode() : 0);
        result = 31 * result + (distanceEstimate != null ? distanceEstimate.hashCode() : 0);
        result = 31 * result + (charges != null ? charges.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        final ParcelableUtil.Writer writer = ParcelableUtil.getWriter(dest);
        writer.start(0);
        dest.writeParcelable(this.rideType, 0);
        dest.writeInt(this.etaMinutes);
        dest.writeParcelable(this.rideCostEstimate, 0);
        dest.writeParcelable(this.durationEstimate, 0);
        dest.writeParcelable(this.distanceEstimate, 0);
        // writeTypedList writes each element without its class name, which is why the reader must
        // name Charge.CREATOR explicitly.
        dest.writeTypedList(this.charges);
        writer.finish();
    }

    public static final Creator<RideEstimate> CREATOR = new Creator<RideEstimate>() {
        @Override
        public RideEstimate createFromParcel(Parcel source) {
            return new RideEstimate(source);
        }

        @Override
        public RideEstimate[] newArray(int size) {
            return new RideEstimate[size];
        }
    };
}
