/*
 * Stores a distance value with its unit and sends both through a Parcel under a version-0 header,
 * writing the unit as an enum ordinal ahead of the double. Equality uses Double.compare on the
 * value and identity on the unit, and hashCode uses the same two fields.
 */
package com.zenralia.ambient.ridesharing.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class Distance implements Parcelable {

    public enum DistanceUnit {
        MILES("miles"),
        KILOMETERS("kms");

        /**
         * Short label returned by toString, so KILOMETERS prints as kms, giving for example
         * {distance=5.0,units=kms}.
         */
        private final String unit;

        private DistanceUnit(String unit) {
            this.unit = unit;
        }

        @Override
        public String toString() {
            return unit;
        }
    }

    private final double distance;

    @NonNull
    private final DistanceUnit distanceUnit;

    private Distance(Parcel in) {
        ParcelableUtil.Reader headerReader = ParcelableUtil.getReader(in);
        int versionCode = headerReader.start();
        if (versionCode < 0) {
            throw new IllegalArgumentException("Invalid version number");
        }
        int tmpDistanceUnit = in.readInt();
        // -1 maps to null. Ordinals follow declaration order, MILES 0 and KILOMETERS 1, so an int
        // of 2 throws ArrayIndexOutOfBoundsException.
        this.distanceUnit = tmpDistanceUnit == -1 ? null : DistanceUnit.values()[tmpDistanceUnit];
        this.distance = in.readDouble();
        headerReader.finish();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Distance distance1 = (Distance) o;

        // Unlike ==, Double.compare treats NaN as equal to NaN and treats 0.0 as different from
        // -0.0.
        if (Double.compare(distance1.distance, distance) != 0) return false;
        return distanceUnit == distance1.distanceUnit;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = distanceUnit.hashCode();
        // Folds the 64-bit pattern into 32 bits by XOR of its high and low halves, the same way
        // Double.hashCode does.
        temp = Double.doubleToLongBits(distance);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "{distance=" + distance + ",units=" + distanceUnit + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil.Writer headerWriter = ParcelableUtil.getWriter(dest);
        headerWriter.start(0);
        dest.writeInt(distanceUnit != null ? distanceUnit.ordinal() : -1);
        dest.writeDouble(distance);
        headerWriter.finish();
    }

    public static final Creator<Distance> CREATOR = new Creator<Distance>() {
        public Distance createFromParcel(Parcel source) {
            return new Distance(source);
        }

        public Distance[] newArray(int size) {
            return new Distance[size];
        }
    };
}
